/*
 * Runs an audio-effects screen whose controls act on Equalizer, PresetReverb, BassBoost and
 * Virtualizer objects taken from the bound music service. onCreate binds and starts the service,
 * and almost all setup waits for onServiceConnected. That callback fills the preset and reverb tab
 * strips, sizes and seeds the seek bars, attaches listener objects built with this activity, and
 * applies the saved on/off state. The toolbar switch, enableEqualizer and disableEqualizer keep
 * the effects and the controls in step with the "s" flag in the "eq" preferences. Ad banners show
 * unless the pro purchase is made, and a VolumeController observer is registered only between
 * onPostResume and onPause.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.VolumeListener;
import app.core.VolumeObserver;
import app.core.VolumeController;
import app.listeners.EqBand0SeekListener;
import app.listeners.EqBand1SeekListener;
import app.listeners.EqBand2SeekListener;
import app.listeners.EqBand3SeekListener;
import app.listeners.BandSeekListener;
import app.listeners.BandTabListener;
import app.listeners.StrengthSeekListener;
import app.listeners.RestoreReverbRunnable;
import app.listeners.RestoreBandRunnable;
import app.listeners.RemoveBandClickListener;
import app.listeners.CustomBandNameListener;
import app.listeners.ReverbTabListener;
import app.listeners.SavePresetClickListener;
import app.listeners.VirtualizerSeekListener;
import app.listeners.VolumeSeekListener;
import app.model.BandLevels;
import app.equalizer.data.EqualizerPresetDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import java.util.ArrayList;

/**
 * Implements VolumeListener so the VolumeObserver built in onPostResume can be handed this
 * activity, and App.AppListener so it can join App.licenseListeners and receive onLicenseChanged.
 */
public class EqActivity extends AppCompatActivity implements VolumeListener, App.AppListener {
    public Equalizer equalizer;
    public PresetReverb presetReverb;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public ArrayList<String> presetNames = new ArrayList<>();
    public ArrayList<String> reverbNames = new ArrayList<>();
    public ArrayList<String> tabNames = new ArrayList<>();
    public TextView notSupportedText;
    public LinearLayout eqLayout;
    public SeekBar band1Seek, band2Seek, band3Seek, band4Seek, band5Seek, volumeSeek, virtualizerSeek, bassSeek;
    /**
     * Equalizer band numbers for the second to fifth bars, set to 1 to 4 once the service
     * connects; the first bar reads band 0 directly.
     */
    public short band2Index, band3Index, band4Index, band5Index;
    public Toolbar toolbar;
    public Switch eqSwitch;
    public SharedPreferences eqPrefs;
    public SharedPreferences extraPrefs;
    public SharedPreferences.Editor eqPrefsEditor, eqExtraPrefsEditor;
    public Button saveButton, deleteButton;
    public EqualizerPresetDatabase presetStore;
    public boolean serviceBound = false;
    public ArrayList<String> customPresetNames = new ArrayList<>();
    public ArrayList<BandLevels> customPresets = new ArrayList<>();
    public LinearLayout spinnerLayout;
    public LinearLayout reverbLayout;
    public AudioManager audioManager;
    public TabLayout bandTabs, reverbTabLayout;
    public boolean pendingFlag = false;
    /**
     * Both start at -1, which matches no tab position.
     */
    public int presetIndex = -1;
    public int reverbIndex = -1;
    /**
     * Set by onBackPressed after the first back press on tab 0, so that the next press finishes
     * the activity instead of prompting again.
     */
    public boolean savePromptShown = false;
    public VolumeController volumeController;
    public ServiceMusic musicService;
    public LinearLayout adContainer;
    public com.google.android.gms.ads.AdView adMobView;
    public AdView facebookAdView;
    /**
     * The effect objects exist only once the binder arrives, so the screen's setup lives here;
     * views and fields used later by the menu, back handling and enable/disable stay null until
     * this runs.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ServiceMusic.LocalBinder serviceBinder = (ServiceMusic.LocalBinder) iBinder;
            musicService = serviceBinder.getService();
            serviceBound = true;

            equalizer = musicService.getEqualizer();
            presetReverb = musicService.getPresetRev();
            bassBoost = musicService.getBassBoost();
            virtualizer = musicService.getVirtualizer();

            // With no equalizer only the notice is shown and nothing else is wired up; later
            // methods that test equalizer for null then do nothing or just finish.
            if (equalizer == null) {
                notSupportedText.setVisibility(View.VISIBLE);
                eqLayout.setVisibility(View.GONE);

            } else {
                eqLayout.setVisibility(View.VISIBLE);
                notSupportedText.setVisibility(View.GONE);

                band2Index = 1;
                band3Index = 2;
                band4Index = 3;
                band5Index = 4;

                eqPrefs = getSharedPreferences("eq", MODE_PRIVATE);
                extraPrefs = getSharedPreferences("eqExtra", MODE_PRIVATE);

                eqPrefsEditor = eqPrefs.edit();
                eqExtraPrefsEditor = extraPrefs.edit();

                spinnerLayout = findViewById(R.id.ll_spinner);
                reverbLayout = findViewById(R.id.eq_rev_ll);

                saveButton = findViewById(R.id.eq_save_btn);
                deleteButton = findViewById(R.id.eq_delete_btn);

                presetStore = EqualizerPresetDatabase.getInstance(EqActivity.this);

                // The list is cleared before refilling so that a repeated connection does not
                // duplicate names. Entry 0 is the Custom preset, which onBackPressed treats
                // specially.
                presetNames.clear();
                presetNames.add(getString(R.string._custom));
                presetNames.add(getString(R.string._normal));
                presetNames.add(getString(R.string._classical));
                presetNames.add(getString(R.string._dance));
                presetNames.add(getString(R.string._flat));
                presetNames.add(getString(R.string._folk));
                presetNames.add(getString(R.string._heavy_metal));
                presetNames.add(getString(R.string._hip_hop));
                presetNames.add(getString(R.string._jazz));
                presetNames.add(getString(R.string._pop));
                presetNames.add(getString(R.string._rock));

                reverbNames.clear();
                reverbNames.add(getString(R.string._none));
                reverbNames.add(getString(R.string._small_room));
                reverbNames.add(getString(R.string._medium_room));
                reverbNames.add(getString(R.string._large_room));
                reverbNames.add(getString(R.string._medium_hall));
                reverbNames.add(getString(R.string._large_hall));
                reverbNames.add(getString(R.string._plate));

                // Saved user presets are copied into new lists, names and band levels in separate
                // lists.
                customPresetNames = new ArrayList<>(presetStore.loadNames());
                customPresets = new ArrayList<>(presetStore.loadBands());

                audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                bandTabs = findViewById(R.id.tab_bands);
                reverbTabLayout = findViewById(R.id.tab_reverb);

                band1Seek = findViewById(R.id.seek_1);
                band2Seek = findViewById(R.id.seek_2);
                band3Seek = findViewById(R.id.seek_3);
                band4Seek = findViewById(R.id.seek_4);
                band5Seek = findViewById(R.id.seek_5);
                volumeSeek = findViewById(R.id.seek_volume);
                virtualizerSeek = findViewById(R.id.seek_virtu);
                bassSeek = findViewById(R.id.seek_bass);

                // Custom names are appended after the 11 built-in names only when both stored
                // lists are non-empty, so the first custom preset becomes tab 11.
                tabNames = new ArrayList<>(presetNames);

                if (customPresetNames.size() != 0 && customPresets.size() != 0) {
                    tabNames.addAll(customPresetNames);
                }
                for (int i = 0; i < tabNames.size(); i++) {
                    TabLayout.Tab tab = bandTabs.newTab();
                    tab.setText(tabNames.get(i));
                    bandTabs.addTab(tab);
                }
                for (int i = 0; i < reverbNames.size(); i++) {
                    TabLayout.Tab tab = reverbTabLayout.newTab();
                    tab.setText(reverbNames.get(i));
                    reverbTabLayout.addTab(tab);
                }

                // The device's band level range; the seek bars below span max minus min steps.
                final short minBandLevel = equalizer.getBandLevelRange()[0];
                final short maxBandLevel = equalizer.getBandLevelRange()[1];

                bandTabs.addOnTabSelectedListener(new BandTabListener(EqActivity.this));
                reverbTabLayout.addOnTabSelectedListener(new ReverbTabListener(EqActivity.this));

                // These runnables are posted 100 ms ahead rather than run now, so they execute
                // after this callback has finished attaching every listener below.
                new Handler().postDelayed(new RestoreBandRunnable(EqActivity.this), 100);

                new Handler().postDelayed(new RestoreReverbRunnable(EqActivity.this), 100);

                saveButton.setOnClickListener(new SavePresetClickListener(EqActivity.this));
                deleteButton.setOnClickListener(new RemoveBandClickListener(EqActivity.this));

                // The band bars stay locked until enableEqualizer runs, which happens below only
                // if the saved switch state is on.
                band1Seek.setEnabled(false);
                band2Seek.setEnabled(false);
                band3Seek.setEnabled(false);
                band4Seek.setEnabled(false);
                band5Seek.setEnabled(false);

                // For example, a range of -1500 to 1500 gives each band bar 3000 steps.
                band1Seek.setMax(maxBandLevel - minBandLevel);
                band2Seek.setMax(maxBandLevel - minBandLevel);
                band3Seek.setMax(maxBandLevel - minBandLevel);
                band4Seek.setMax(maxBandLevel - minBandLevel);
                band5Seek.setMax(maxBandLevel - minBandLevel);
                bassSeek.setMax(1000);
                virtualizerSeek.setMax(1000);
                volumeSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

                // The seek listeners are attached only further down, so these setProgress calls
                // move the bars without passing values back to the effects.
                band1Seek.setProgress(0);
                band2Seek.setProgress(0);
                band3Seek.setProgress(0);
                band4Seek.setProgress(0);
                band5Seek.setProgress(0);
                volumeSeek.setProgress(0);
                virtualizerSeek.setProgress(0);
                bassSeek.setProgress(0);

                // shift each band level into the seek bar's range
                band1Seek.setProgress(equalizer.getBandLevel((short) 0) + 1500);
                // With the fixed offset of 1500, a band level of -300 gives progress 1200.
                band2Seek.setProgress(equalizer.getBandLevel((short) 1) + 1500);
                band3Seek.setProgress(equalizer.getBandLevel((short) 2) + 1500);
                band4Seek.setProgress(equalizer.getBandLevel((short) 3) + 1500);
                band5Seek.setProgress(equalizer.getBandLevel((short) 4) + 1500);

                volumeSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                // These listeners are attached before the stored strengths are restored, so the
                // setProgress calls below reach them; a stored "0" equals the current progress and
                // triggers no callback.
                bassSeek.setOnSeekBarChangeListener(new StrengthSeekListener(EqActivity.this));
                virtualizerSeek.setOnSeekBarChangeListener(new VirtualizerSeekListener(EqActivity.this));

                // Strengths are stored as strings under "eqB" and "eqV" with default "0"; a
                // non-numeric value makes Short.parseShort throw, and values above 1000 are
                // clamped by the bar's max.
                String bassStrength = extraPrefs.getString("eqB", "0");
                bassSeek.setProgress(Short.parseShort(bassStrength));

                String virtualizerStrength = extraPrefs.getString("eqV", "0");
                virtualizerSeek.setProgress(Short.parseShort(virtualizerStrength));

                // Each band listener receives minBandLevel along with the activity.
                band1Seek.setOnSeekBarChangeListener(new EqBand0SeekListener(EqActivity.this, minBandLevel));
                band2Seek.setOnSeekBarChangeListener(new EqBand1SeekListener(EqActivity.this, minBandLevel));
                band3Seek.setOnSeekBarChangeListener(new EqBand2SeekListener(EqActivity.this, minBandLevel));
                band4Seek.setOnSeekBarChangeListener(new EqBand3SeekListener(EqActivity.this, minBandLevel));
                band5Seek.setOnSeekBarChangeListener(new BandSeekListener(EqActivity.this, minBandLevel));
                volumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(EqActivity.this));

                // This runs after every view lookup above, because enableEqualizer and
                // disableEqualizer touch those views.
                boolean eqEnabled = eqPrefs.getBoolean("s", false);
                if (eqEnabled) {
                    enableEqualizer();
                } else {
                    disableEqualizer();
                }

                //set admob baner
                adMobView = new com.google.android.gms.ads.AdView(EqActivity.this);
                adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adMobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                // Both banners go into one container, the Facebook view first; loadAds decides
                // which one loads or whether the container is hidden.
                adContainer = (LinearLayout) findViewById(R.id.ll_ad_eq);
                facebookAdView = new AdView(EqActivity.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.addView(facebookAdView);
                adContainer.addView(adMobView);
                loadAds();
                // Registered so a license change re-runs loadAds; onDestroy removes it through
                // App.removeListener.
                App.licenseListeners.add(EqActivity.this);
                // onCreateOptionsMenu returns false while equalizer is null, so the menu must be
                // rebuilt now for the switch to appear.
                invalidateOptionsMenu();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared; the effect references and views set up earlier are kept.
            serviceBound = false;
        }
    };

    /**
     * Asks for a name for a new preset; the false argument to input disallows empty input, and
     * CustomBandNameListener handles the entered name.
     */
    public void showSavePresetDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.new_present_title);
        builder.positiveText(R.string.create_action);
        builder.negativeText(android.R.string.cancel);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        builder.input(R.string.present_name_empty, 0, false, new CustomBandNameListener(EqActivity.this));

        builder.show();
    }

    /**
     * Does nothing until the service callback has created the AdMob banner. Without the pro
     * purchase it requests an AdMob ad; with it both banners are destroyed and the container is
     * hidden. The failure listener is attached in both branches and falls back to loading the
     * Facebook banner once the AdMob one fails.
     */
    public final void loadAds() {
        if (adMobView == null) return;
        if (!App.isProPurchased()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adMobView.loadAd(adRequest);
        } else {
            adMobView.destroy();
            facebookAdView.destroy();
            adContainer.setVisibility(View.GONE);
        }

        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                final BaseAdView bannerView = adMobView;
                if (bannerView != null) {
                    bannerView.destroy();
                }
                final AdView facebookBanner = facebookAdView;
                if (facebookBanner != null) {
                    facebookBanner.loadAd();
                }
            }

            public void x() {
            }
        });
    }

    /**
     * The checks run in order: before setup, or with no equalizer, back simply finishes. On tab 0
     * the first press offers to save the custom levels, and a second press schedules a band
     * restore and then finishes. Any other tab finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (equalizer == null) {
            finish();
            return;
        }
        if (bandTabs == null) {
            finish();
            return;
        }
        if (bandTabs.getSelectedTabPosition() == 0) {
            if (!savePromptShown) {
                showSavePresetDialog();
                savePromptShown = true;
            } else {
                new Handler().postDelayed(new RestoreBandRunnable(EqActivity.this), 100);
                finish();
            }
        } else finish();
    }

    /**
     * Binding is asynchronous and its callback runs on the main thread after onCreate returns, so
     * the two views looked up after bindService are ready when onServiceConnected uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq);

        toolbar = findViewById(R.id.eq_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent service = new Intent(this, ServiceMusic.class);
        service.setAction("get_service");
        // The service is also started, so unbinding in onDestroy does not by itself end it.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(service);

        notSupportedText = findViewById(R.id.eq_not_supported);
        eqLayout = findViewById(R.id.eq_ll_layout);
    }

    /**
     * Returns false, showing no menu, until the service callback has set equalizer and calls
     * invalidateOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (equalizer == null) return false;
        getMenuInflater().inflate(R.menu.eq_switch, menu);

        MenuItem switchItem = menu.findItem(R.id.eq_switch_toolbar);
        eqSwitch = (Switch) switchItem.getActionView();

        // The saved state is applied before the listener is attached, so restoring the check mark
        // does not re-run enable or disable.
        if (eqPrefs.getBoolean("s", false)) {
            eqSwitch.setChecked(true);
        }

        eqSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the "s" flag read by onServiceConnected and this
                // menu is up to date.
                eqPrefsEditor.putBoolean("s", isChecked);
                eqPrefsEditor.commit();
                if (isChecked) {
                    enableEqualizer();
                } else disableEqualizer();
            }
        });

        return true;
    }

    /**
     * Turns off all four effects and locks every control. The preset and reverb rows become
     * INVISIBLE, so they keep their space, and the buttons stay visible but unclickable. Only
     * equalizer is null-checked; the other effects and views are assumed set by
     * onServiceConnected.
     */
    public final void disableEqualizer() {
        if (equalizer == null) return;
        bassBoost.setEnabled(false);
        equalizer.setEnabled(false);
        presetReverb.setEnabled(false);
        virtualizer.setEnabled(false);
        band1Seek.setEnabled(false);
        band2Seek.setEnabled(false);
        band3Seek.setEnabled(false);
        band4Seek.setEnabled(false);
        band5Seek.setEnabled(false);
        volumeSeek.setEnabled(false);
        virtualizerSeek.setEnabled(false);
        bassSeek.setEnabled(false);
        spinnerLayout.setVisibility(View.INVISIBLE);
        reverbLayout.setVisibility(View.INVISIBLE);
        saveButton.setClickable(false);
        deleteButton.setClickable(false);
    }

    /**
     * Mirror of disableEqualizer: turns on the four effects, unlocks the controls, and shows the
     * preset and reverb rows again.
     */
    public final void enableEqualizer() {
        if (equalizer == null) return;
        equalizer.setEnabled(true);
        bassBoost.setEnabled(true);
        virtualizer.setEnabled(true);
        presetReverb.setEnabled(true);
        band1Seek.setEnabled(true);
        band2Seek.setEnabled(true);
        band3Seek.setEnabled(true);
        band4Seek.setEnabled(true);
        band5Seek.setEnabled(true);
        volumeSeek.setEnabled(true);
        virtualizerSeek.setEnabled(true);
        bassSeek.setEnabled(true);
        spinnerLayout.setVisibility(View.VISIBLE);
        reverbLayout.setVisibility(View.VISIBLE);
        saveButton.setClickable(true);
        deleteButton.setClickable(true);
    }

    /**
     * Destroys both banners, drops the license listener and unbinds; the service keeps running
     * because it was also started.
     */
    @Override
    public void onDestroy() {
        AdView facebookBanner = facebookAdView;
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        BaseAdView adView = adMobView;
        if (adView != null) {
            adView.destroy();
        }
        App.removeListener(this);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * GONE removes the buttons from the layout; this is separate from the clickable state that
     * enableEqualizer and disableEqualizer toggle.
     */
    public final void setButtonsVisibility(boolean showSave, boolean showDelete) {
        if (showSave) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        if (showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering and clearing the observer pairs with onPostResume, so volume changes are
     * watched only while the screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        VolumeController holder = volumeController;
        if (holder != null && holder.observer != null) {
            holder.context.getContentResolver().unregisterContentObserver(holder.observer);
            holder.observer = null;
        }
    }

    /**
     * The controller is created once, but each resume builds a new observer for the music stream
     * with this activity as its listener, registered on all Settings.System URIs including
     * descendants.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        if (volumeController == null) {
            volumeController = new VolumeController(this);
        }
        VolumeController holder = volumeController;
        holder.observer = new VolumeObserver(new Handler(), holder.audioManager, AudioManager.STREAM_MUSIC, this);
        holder.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, holder.observer);
    }

    /**
     * Runs loadAds again, so a purchase made while this screen is open hides the banners.
     */
    @Override
    public void onLicenseChanged() {
        refreshAds();
    }

    public void refreshAds() {
        loadAds();
    }

}
