/*
 * Runs the app's main screen: a navigation drawer, a toolbar whose options menu changes with the
 * current tab or selection mode, a sliding now-playing panel, banner ads and the home fragment. On
 * create it binds to ServiceMusic. When the binding connects, it plays whatever song, playlist,
 * album or artist the launch intent points at, then registers two broadcast receivers whose
 * callbacks are passed on to the listeners other screens add here. The static multiSelectMode and
 * selectionType fields are shared with the list screens. selectionType decides which list the
 * multi-select toolbar actions read their selection from, and each finished action clears that
 * selection and rebuilds the normal tab menu. onDestroy unregisters the receivers only if the
 * connection callback registered them, and then unbinds the service.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.google.android.exoplayer2.MediaItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.adapter.AlbumAdapter;
import app.application.AlbumSongsPage;
import app.application.AlbumsTab;
import app.application.ArtistSongsPage;
import app.application.FoldersTab;
import app.application.PlaylistSongsPage;
import app.application.SongsTab;
import app.application.ArtistsTab;
import app.core.PlayerPreferences;
import app.core.RateDialogFragment;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.CreatePlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.RemoveFromPlaylistDialog;
import app.dialogs.ScanFolderDialog;
import app.library.loader.AlbumSongsLoader;
import app.library.loader.AlbumTracksLoader;
import app.library.loader.ArtistSongsLoader;
import app.library.loader.ArtistTracksLoader;
import app.library.loader.SongLoader;
import app.library.loader.PlaylistMembersLoader;
import app.library.loader.SongSplitter;
import app.listeners.AppUpdateListener;
import app.listeners.ShowSliderRunnable;
import app.listeners.PanelStateListener;
import app.listeners.ResetDrawerFlagRunnable;
import app.listeners.SortMenuListener;
import app.model.QueueItem;
import app.model.Track;
import app.playback.MediaStoreReceiver;
import app.playback.MusicApplication;
import app.playback.PlaylistChangeReceiver;
import app.playback.listeners.MediaStoreListener;
import app.playback.listeners.PlaylistListener;
import app.songs.adapter.ArtistSongsAdapter;
import app.songs.adapter.FolderAdapter;
import app.songs.adapter.SongAdapter;
import app.songs.adapter.SongsAdapter;
import app.songs.ui.AddPlaylistListener;
import app.songs.ui.ArtistAddPlaylistAction;
import app.songs.ui.ArtistDeleteSongsAction;
import app.songs.ui.ArtistPlayAction;
import app.songs.ui.ArtistPlayNextAction;
import app.songs.ui.ArtistQueueLastAction;
import app.songs.ui.ArtistSongsFragment;
import app.songs.ui.DeleteSongsListener;
import app.songs.ui.EnqueueAlbumListener;
import app.songs.ui.FolderFragment;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.PlayAlbumListener;
import app.songs.ui.ArtistsFragment;
import app.songs.ui.AddNextAlbumListener;
import app.songs.ui.SongListFragment;
import app.songs.ui.SongsFragment;
import app.songs.ui.AllSongsFragment;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.ui.home.HomeFragment;
import app.nowplaying.SliderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrawerActivity extends AppCompatActivity implements MediaStoreListener, PlaylistListener, App.AppListener {
    /**
     * True while the toolbar shows the multi-select menu. enterMultiSelect sets it and
     * refreshCurrentFragment clears it. Because it is static, every instance shares it, and other
     * classes can read it without an activity reference.
     */
    public static boolean multiSelectMode;
    /**
     * Chooses which list the multi-select actions work on: 1 all songs, 2 artist songs page, 3
     * album songs page, 5 albums tab, 6 artists tab, 7 playlist songs page, 8 folders tab. Any
     * other value makes most action switches fall through to their default branch, which changes
     * nothing.
     */
    public static int selectionType;
    /**
     * Created once in the static initializer, on whatever thread loads the class. onCreate uses it
     * to post the slider runnable.
     */
    public static Handler handler;
    public static View lastView;
    /**
     * The action view of the btn_check item in the multi-select menu. It stays null until that
     * menu has been inflated, which is why setAllSelected checks it first.
     */
    public CheckBox selectAllCheckBox;
    /**
     * The sliding now-playing panel. onBackPressed collapses it before doing anything else.
     */
    public SlidingUpPanelLayout slidingPanel;
    /**
     * One-shot flag. When it is true, the next multi-select menu uses long_options_pl instead of
     * long_options, and then the flag is reset to false.
     */
    public boolean playlistOptionsPending = false;
    /**
     * Used as the support action bar. Its title shows either the app name or the "N Selected"
     * count.
     */
    public Toolbar toolbar;
    /*-------AD stuff------*/
    public com.google.android.gms.ads.AdView bannerAdView;
    /**
     * Second banner. It is loaded only from the AdMob failure callback in updateAds.
     */
    public AdView audienceAdView;
    /**
     * Holds both banner views; it is hidden once the pro version is purchased.
     */
    public LinearLayout adContainer;
    /**
     * Code of the screen being shown. Values 0 to 4 are the tabs; 311, 444 and 555 are inner
     * pages. It chooses both the options menu and the sort popup.
     */
    public int currentTab = 0;
    /**
     * When true, onCreateOptionsMenu inflates the tab menu for currentTab instead of the
     * multi-select menu. It is reset to false after each such inflation.
     */
    public boolean menuRefreshNeeded = false;
    /**
     * Used both as the preferences file name and as the boolean key inside it that selects the
     * list or grid icon.
     */
    public String viewKey = "key_is_list";

    /*-----navigation drawer------*/
    public DrawerLayout drawerLayout;
    /**
     * Connects the drawer to the toolbar's navigation button. Its indicator is turned off in
     * multi-select mode.
     */
    public ActionBarDrawerToggle drawerToggle;


    /*------preferences------*/
    public SharedPreferences keyPrefs, songPrefs, artistSongPrefs, albumSongPrefs, artistPrefs, albumPrefs;
    /**
     * Read only for the album view icon, through the viewKey entry.
     */
    public SharedPreferences viewPrefs;
    /**
     * Editors are created once in onCreate and kept for the lifetime of the activity.
     */
    public SharedPreferences.Editor songPrefsEditor, artistSongEditor, albumSongEditor, artistEditor, albumEditor;

    /*-------MultiSelect------*/
    public boolean allSelected = false;
    /**
     * Becomes true after the checkbox has selected everything. A later tap on the checkbox clears
     * the selection only when this flag is set.
     */
    public boolean selectionChanged = false;


    /*----Media SToreListener----*/
    public MediaStoreReceiver mediaStoreReceiver;
    //pass listener to update appropriate ui components
    public List<MediaStoreListener> mediaListeners = new ArrayList<>();


    /*----Playlist Changed Listener----*/

    public PlaylistChangeReceiver playlistReceiver;
    //pass listener to update appropriate ui components
    public List<PlaylistListener> playlistListeners = new ArrayList<>();


    /**
     * First half of the double-back-to-exit check in handleExitBack. It is set by the first press,
     * and ResetDrawerFlagRunnable is posted with this activity 2000 ms later.
     */
    public boolean backPressedOnce = false;

    static {
        // Runs once, when the class is loaded. It creates the shared MediaPlayer only if no other
        // code has created one yet.
        if (MusicApplication.mediaPlayer == null) {
            MusicApplication.mediaPlayer = new MediaPlayer();
        }
        handler = new Handler();
        /*-multi-*/
        multiSelectMode = false;
        // Starts on the all-songs list, so actions default to the songs tab until a screen changes
        // it.
        selectionType = 1;
    }

    /*-------app update API------*/
    public int updateRequestCode = 111;
    /**
     * Created in onCreate. The install-state listener checks it for null before using it.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Follows a flexible update from Play Core. When the download is complete it asks the manager
     * to install the update. Once the update is installed, the listener unregisters itself. Other
     * states are only logged.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {

                if (appUpdateManager != null) {
                    // completeUpdate triggers the install, which restarts the app.
                    appUpdateManager.completeUpdate();
                }

            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    // Unregistering here keeps the manager from calling back after the update has
                    // finished. onDestroy unregisters too, for cases where this branch is never
                    // reached.
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else {

                Log.i("DA", "InstallStateUpdatedListener: state: " + installState.installStatus());
            }
        }
    };

    public DrawerActivity() {
        new Handler();
        new Handler();
    }

    /**
     * Safe to call before the layout has been inflated, because a null panel is ignored.
     */
    public void hideSlidingPanel() {
        if (this.slidingPanel != null) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }

    /**
     * Sets the title from the pro-purchase state. It returns early when the toolbar does not exist
     * yet. It is also how the normal title comes back after multi-select ends.
     */
    public void updateTitle() {
        if (toolbar == null) {
            return;
        }
        if (App.isProPurchased()) {
            toolbar.setTitle(getResources().getString(R.string.app_name_pro));
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name_free));
        }
    }

    /**
     * Switches the screen into selection mode. The title starts at one selected item. The drawer
     * is locked closed and its hamburger icon is hidden, so the up arrow is shown. The menu is
     * invalidated so onCreateOptionsMenu builds the multi-select menu. This works only while
     * menuRefreshNeeded is false, because that flag takes priority.
     */
    public void enterMultiSelect() {
        DrawerActivity.multiSelectMode = true;
        setSelectedTitle(1);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        this.invalidateOptionsMenu();
    }

    /**
     * Writes the count into the toolbar title; for example, a count of 3 gives "3 Selected".
     * Nothing happens when there is no toolbar.
     */
    public void setSelectedTitle(int count) {
        if (this.toolbar == null) {
            return;
        }

        this.toolbar.setTitle(count + " " + "Selected");
    }

    /**
     * Back presses are handled in priority order: collapse an expanded panel, then leave
     * multi-select mode, then let the folders tab go up a directory, and only then navigate back
     * or exit.
     */
    @Override
    public void onBackPressed() {
        if (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (multiSelectMode) {
            //leave multi selection on back press
            clearCurrentSelection();
            // After the selection is cleared, this leaves multi-select mode and restores the tab
            // menu and the normal title.
            refreshCurrentFragment();
        } else if (currentTab == 4 && FoldersTab.get().goBack()) {
            // the fragment handled the back press
        } else {
            // Reached only when none of the earlier handlers used the press.
            handleExitBack();
        }

    }

    /**
     * With fragments on the back stack, the normal back behaviour pops one of them. Otherwise the
     * first press shows a toast and sets backPressedOnce, and a second press before the posted
     * runnable runs finishes the activity.
     */
    public void handleExitBack() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            super.onBackPressed();
        } else {
            // A second press while the flag is still set closes the activity at once.
            if (this.backPressedOnce) {
                this.finish();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, this.getString(R.string.exit_toast), Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new ResetDrawerFlagRunnable(this), 2000L);
        }

    }

    /**
     * The order matters. Night mode and the theme are applied before super.onCreate and
     * setContentView, so the inflated views pick them up. The service is bound before the views
     * exist, and its callback fills in the rest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the saved dark-mode flag, defaulting to false, and applies it to the whole app.
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences("key_dark_mode", MODE_PRIVATE).getBoolean("key_dark_mode", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        this.setTheme(R.style.AppThemeNormal);
        // Called after the theme is set, because the base class creates the window during this
        // call.
        super.onCreate(savedInstanceState);

        Log.i("DrawerAct", "onCreate");
        //instantiating Audience network
        AudienceNetworkAds.initialize(this);

        /*---bind service here---*/
        Intent musicIntent = new Intent(this, ServiceMusic.class);
        musicIntent.setAction("get_service");
        // BIND_AUTO_CREATE creates the service if it is not running. The result arrives later in
        // serviceConnection.onServiceConnected on the main thread.
        bindService(musicIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Starting the service as well as binding it keeps it running after onDestroy unbinds. A
        // service that is only bound would stop once its last client unbinds.
        startService(musicIntent);
        //init App update API
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        Log.i("DA", "inside in app update method");

        // Registered before the update check, so download progress is caught as soon as an update
        // flow starts.
        appUpdateManager.registerListener(installStateListener);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The update-info result is delivered to AppUpdateListener on the main thread, together
        // with this activity.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateListener(this));

        // Allows vector drawables from resources to be used in compat widgets on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        /*---Inflating Layout-----*/
        setContentView(R.layout.activity_drawer);
        // The toolbar must be found before updateTitle and setSupportActionBar use it.
        toolbar = findViewById(R.id.toolbar);

        /*---Setting base layout-----*/

        slidingPanel = findViewById(R.id.sliding_layout);

        //hide slidingPanel for music slider
        hideSlidingPanel();
        // PanelStateListener is told about every panel slide and state change, together with this
        // activity.
        slidingPanel.addPanelSlideListener(new PanelStateListener(this));

        /*--- initializing navigation properties -----*/
        updateTitle();
        // The title set just before becomes the action bar title once the toolbar is installed.
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null, so elevation is removed only when it exists.
        if (getSupportActionBar() != null) {
            DrawerActivity.this.getSupportActionBar().setElevation(0.0f);
        }

        // The drawer layout is needed by the toggle and by enterMultiSelect, which locks it.
        drawerLayout = findViewById(R.id.drawer_layout);

        //drawerToggle on the toolbar
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout
                , R.string.Open, R.string.Close);
        // Adding the toggle as a listener keeps the hamburger icon in step with the drawer's slide
        // state.
        drawerLayout.addDrawerListener(drawerToggle);

        /*-------Intializing constants-------*/
        new PlayerPreferences(this);


        /*--------Intializing and editing sharedPrefernces------*/
        keyPrefs = getSharedPreferences("keyS", Context.MODE_PRIVATE);
        // The files opened here hold sort order and ascending flags for songs, artist songs, album
        // songs, artists and albums. createSortPopup reads them to mark the current choices.
        songPrefs = getSharedPreferences("p_s", Context.MODE_PRIVATE);
        artistSongPrefs = getSharedPreferences(PlayerPreferences.artistPrefsName, Context.MODE_PRIVATE);
        albumSongPrefs = getSharedPreferences(PlayerPreferences.albumPrefsName, Context.MODE_PRIVATE);
        artistPrefs = getSharedPreferences(PlayerPreferences.artistGroupName, Context.MODE_PRIVATE);
        albumPrefs = getSharedPreferences(PlayerPreferences.albumGroupName, Context.MODE_PRIVATE);
        viewPrefs = getSharedPreferences(viewKey, Context.MODE_PRIVATE);
        // Each editor is opened once and kept, so other code can write sort settings through these
        // fields.
        songPrefsEditor = songPrefs.edit();
        artistSongEditor = artistSongPrefs.edit();
        albumSongEditor = albumSongPrefs.edit();
        artistEditor = artistPrefs.edit();
        albumEditor = albumPrefs.edit();

        //initial fragment
        showInitialFragment.run();
        // A zero delay still posts to the queue. The slider runnable therefore runs after onCreate
        // returns, once the initial fragment transaction has been committed.
        handler.postDelayed(new ShowSliderRunnable(this), 0);

        // Both banners go into the same container. The AdMob one is loaded by updateAds; the
        // Audience Network one loads only if AdMob fails.
        bannerAdView = new com.google.android.gms.ads.AdView(this);
        bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        bannerAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_drawer);
        // Created with a 50 dp banner height. It is added to the container first, so it sits above
        // the AdMob view.
        audienceAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(audienceAdView);
        adContainer.addView(bannerAdView);
        // Called after both views exist, because updateAds either loads them or destroys them.
        updateAds();


        /*---- App Rater -----------*/
        FragmentManager fm = getSupportFragmentManager();
        // The rating dialog appears once the stored launch count goes above 3, and the count then
        // restarts. For example, stored counts 0, 1, 2, 3 become 1, 2, 3, 4, and the fourth launch
        // shows the dialog and writes 0 back, so the eighth launch shows it again.
        int USES_UNTIL_PROMPT = 3;
        // With zero delay, the time check only needs the current time to be later than the stored
        // timestamp.
        long MSEC_UNTIL_PROMPT = 0;
        SharedPreferences prefs = getSharedPreferences("APP_RATER", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Get shared preference values
        long now = System.currentTimeMillis();
        // Holds the time of the first launch or of the last prompt. A value of 0 means nothing has
        // been stored yet, so the current time is saved.
        long firstLaunched = prefs.getLong("LAST_PROMPT", 0);
        if (firstLaunched == 0) {
            firstLaunched = now;
            editor.putLong("LAST_PROMPT", now);
        }
        // When DISABLED is true, the launch counter stops increasing and the dialog is never
        // shown.
        boolean disabled = prefs.getBoolean("DISABLED", false);

        boolean showDialog = false;
        if (!disabled) {
            // Incremented in memory first. The new count is compared before it is saved, so
            // reaching 4 triggers the dialog on that same launch.
            int launches = prefs.getInt("LAUNCHES", 0) + 1;
            if (launches > USES_UNTIL_PROMPT) {
                // On the very first launch firstLaunched equals now, so this is false. A prompt
                // therefore always needs an earlier stored timestamp.
                if (now > firstLaunched + MSEC_UNTIL_PROMPT) {
                    showDialog = true;
                }
            }
            editor.putInt("LAUNCHES", launches);
        }
        // When a prompt is due, the count and timestamp are reset before the dialog is shown, so
        // the counting for the next prompt starts from this launch.
        if (showDialog) {
            // Reset the preferences and apply
            editor.putInt("LAUNCHES", 0);
            editor.putLong("LAST_PROMPT", System.currentTimeMillis());
            // Applied before the dialog is shown, so the reset is saved even if the user never
            // answers.
            editor.apply();
            // Show the dialog
            RateDialogFragment rateDialog = new RateDialogFragment();
            rateDialog.show(fm, null);
        } else {
            // Saves the incremented launch count, or the first timestamp, when no dialog is shown.
            editor.apply();
        }

        // onLicenseChanged is called through this registration. onDestroy removes it with
        // App.removeListener.
        App.licenseListeners.add(this);
    }

    /**
     * Free users get an AdMob banner request. Pro users have both banners destroyed and the
     * container hidden. It is called from onCreate and again whenever the license changes, and it
     * returns early before the views exist.
     */
    public final void updateAds() {
        if (bannerAdView == null) {
            return;
        }
        if (App.isProPurchased() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        } else {
            // After destroy the views cannot load again. That is why the whole container is hidden
            // rather than just left without a request.
            bannerAdView.destroy();
            audienceAdView.destroy();
            adContainer.setVisibility(View.GONE);
        }
        // The listener is set every time this method runs. On a failed AdMob load it destroys that
        // banner and falls back to loading the Audience Network banner.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                }
                if (audienceAdView != null) {
                    audienceAdView.loadAd();
                }
            }
        });
    }

    /*-----connect to service-------*/
    public boolean serviceBound = false;
    /**
     * Everything that needs the service waits for this callback. It stores the service, handles
     * the launch intent, and then registers the media-store and playlist receivers. Because those
     * receivers are registered only here, onDestroy checks receiversRegistered before
     * unregistering them.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.i("DA", "Service connected");
            // The cast works because ServiceMusic runs in the same process and returns its
            // LocalBinder.
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) service;
            musicService = binder.getService();
            serviceBound = true;

            // The intent is read here rather than in onCreate because starting playback needs the
            // service.
            Intent launchIntent = DrawerActivity.this.getIntent();
            ServiceMusic svc = musicService;
            boolean intentHandled = false;

            if (launchIntent != null) {

                Uri uri = launchIntent.getData();
                String type = launchIntent.getType();
                // A non-empty data URI means a single audio file was opened. It is turned into
                // song rows, first through its media id and then through a file path.
                if (uri != null && uri.toString().length() > 0) {

                    if (svc != null) {
                        ArrayList<QueueItem> list = null;
                        // Only content URIs with an authority are matched by id. Other schemes go
                        // straight to the file-path fallback.
                        if (uri.getScheme() != null) {
                            if (uri.getAuthority() != null &&
                                    uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                                String idString = null;
                                if (uri.getAuthority().equals("com.android.providers.media.documents")) {
                                    // Media document ids have the form "type:id"; for example,
                                    // "audio:42" gives "42".
                                    idString = DocumentsContract.getDocumentId(uri).split(":")[1];
                                } else if (uri.getAuthority().equals(MediaStore.AUTHORITY)) {
                                    idString = uri.getLastPathSegment();
                                }
                                if (idString != null) {
                                    // Looks up the single song row whose _ID matches the extracted
                                    // id.
                                    Cursor cursor = SongLoader.makeSongCursor(DrawerActivity.this,
                                            MediaStore.Audio.Media._ID + "=?", new String[]{idString}, null);
                                    list = SongLoader.readSongs(cursor);
                                }
                            }
                        }

                        // Runs when the URI held no usable id. In that case the file is located
                        // and matched against the DATA column.
                        if (list == null) {
                            File file = null;

                            // this is supposedly a URI on external storage
                            if (uri.getAuthority() != null &&
                                    uri.getAuthority().equals("com.android.externalstorage.documents")) {
                                // The split is limited to 2 parts, so only the first colon
                                // separates the volume from the path. For example,
                                // "/document/primary:Music/a.mp3" gives "Music/a.mp3", which is
                                // resolved under the external storage directory.
                                String[] pathParts = uri.getPath().split(":", 2);
                                file = new File(Environment.getExternalStorageDirectory(), pathParts[1]);
                            }

                            // When the provider is some other app's, the provider itself is asked
                            // for the file path through the DATA column. The Images DATA constant
                            // is the same MediaColumns DATA column used for every media type.
                            if (file == null) {
                                // try to get the file path from media store

                                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                                String filePath = null;
                                Cursor cursor = null;
                                try {
                                    cursor = DrawerActivity.this.getContentResolver().query(uri, projection,
                                            null, null, null);

                                    // Only the first row is read, and the path stays null when the
                                    // cursor is empty or null.
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int dataColumn = cursor.getColumnIndexOrThrow
                                                (MediaStore.Images.Media.DATA);
                                        filePath = cursor.getString(dataColumn);
                                    }
                                } catch (Exception e) {
                                    Log.e("DA", e.getMessage());
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                if (filePath != null)
                                    file = new File(filePath);
                            }
                            if (file == null && uri.getPath() != null) {
                                file = new File(uri.getPath());
                            }
                            if (file != null) {
                                // Matches on the absolute path, so a file the media store has not
                                // indexed yields no songs.
                                Cursor cursor = SongLoader.makeSongCursor(DrawerActivity.this,
                                        MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                                list = SongLoader.readSongs(cursor);

                            }
                        }
                        // The queue is replaced only when at least one song was found, and
                        // playback starts from its first entry.
                        if (list != null && !list.isEmpty()) {
                            // Tracks and media items are built from the same list, so the three
                            // lists passed to replaceQueue stay index-aligned.
                            svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                            svc.playFromIndex(0);
                            svc.startPlayback();
                        }
                    }
                    // Set even when no song matched, so a file URI is handled only once.
                    intentHandled = true;
                } else {
                    // Without a data URI, the intent's MIME type chooses a playlist, album or
                    // artist to play. For these types the intent is marked handled only when songs
                    // were actually queued.
                    ArrayList<QueueItem> list = null;
                    if ("vnd.android.cursor.dir/playlist".equals(type)) {
                        // Takes the id from a long extra or from a numeric string extra. A
                        // negative result means neither was present or usable.
                        long id = DrawerActivity.this.getIdExtra(launchIntent, "playlistId", "playlist");
                        if (id >= 0) {
                            Cursor cursor = PlaylistMembersLoader.querySongs(DrawerActivity.this, null, null, id);
                            list = new ArrayList<>(PlaylistMembersLoader.readSongs(cursor));
                            if (!list.isEmpty()) {
                                svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                                svc.playFromIndex(0);
                                svc.startPlayback();
                                intentHandled = true;
                            }
                        }
                    } else if ("vnd.android.cursor.dir/albums".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(launchIntent, "albumId", "album");
                        if (id >= 0) {
                            // Album and artist launches may name a starting track; without one,
                            // playback starts at index 0.
                            int position = DrawerActivity.this.getIntent().getIntExtra("position", 0);
                            // The loader takes the album id as a string, so the long is converted
                            // by concatenation.
                            list = AlbumTracksLoader.querySongs(DrawerActivity.this, id + "", null);
                            if (!list.isEmpty()) {
                                svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                                svc.playFromIndex(position);
                                svc.startPlayback();
                                intentHandled = true;
                            }
                        }
                    } else if ("vnd.android.cursor.dir/artists".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(launchIntent, "artistId", "artist");
                        if (id >= 0) {
                            int position = DrawerActivity.this.getIntent().getIntExtra("position", 0);
                            list = ArtistTracksLoader.queryTracks(DrawerActivity.this, id + "", null);
                            if (!list.isEmpty()) {
                                svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                                svc.playFromIndex(position);
                                svc.startPlayback();

                                intentHandled = true;
                            }
                        }
                    }
                }
                // The launch intent is replaced with an empty one, so a later reconnection of the
                // service does not replay the same request.
                if (intentHandled) {
                    DrawerActivity.this.setIntent(new Intent());
                }
            }


            /*---creating media store receiver for changes-----*/
            mediaStoreReceiver = new MediaStoreReceiver(DrawerActivity.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.music.mediastorechanged");

            registerReceiver(mediaStoreReceiver, intentFilter);

            // create playlist receiver to listens to any change to playlist
            playlistReceiver = new PlaylistChangeReceiver(DrawerActivity.this);
            IntentFilter playlistFilter = new IntentFilter();
            playlistFilter.addAction("com.android.music.mediastoreplaylistchanged");

            // Registered against the activity context, so it must be unregistered before the
            // activity is destroyed.
            DrawerActivity.this.registerReceiver(playlistReceiver, playlistFilter);

            // Lets onDestroy know whether there is anything to unregister.
            receiversRegistered = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag changes. musicService still holds the old reference.
            serviceBound = false;
        }
    };

    /**
     * A long extra is preferred, with a numeric string extra as the fallback, and -1 is returned
     * when neither works. For example, with no "albumId" and "album" set to "17", the result is
     * 17; with "album" set to "abc", the parse fails, is logged, and -1 is returned.
     */
    public final long getIdExtra(Intent intent, String longExtraName, String stringExtraName) {
        long id = intent.getLongExtra(longExtraName, -1);
        if (id < 0) {
            String name = intent.getStringExtra(stringExtraName);
            if (name != null) {
                try {
                    id = Long.parseLong(name);
                } catch (NumberFormatException e) {
                    Log.e("DA", e.getMessage());
                }
            }
        }
        return id;
    }

    /*---Creating Initial Fragment----*/
    public Runnable showInitialFragment = new Runnable() {
        @Override
        public void run() {
            HomeFragment initialFragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_container, initialFragment, null);
            transaction.commit();
        }

    };

    /*---Creating slider fragment----*/
    public final Runnable showSliderFragment = new Runnable() {
        @Override
        public void run() {
            SliderFragment sliderFragment = new SliderFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_l, sliderFragment, "slider");
            transaction.commitAllowingStateLoss();
        }
    };

    /**
     * Set by the service callback after both receivers are registered, and read in onDestroy.
     */
    public boolean receiversRegistered = false;

    /*-------MediaStoreListener methods--------*/
    @Override
    public void onReady() {
        Log.i("DA", "MediaStore Chnaged");
        for (MediaStoreListener msl : mediaListeners) {
            msl.onReady();
        }
    }

    /**
     * Called through App when the pro state changes. It hides or loads ads and switches the title.
     */
    @Override
    public void onLicenseChanged() {
        updateAds();
        updateTitle();
    }

    /*------Playlist Listener-----*/

    @Override
    public void onPlaylistChanged() {
        Log.i("DA", "MediaStore Changed for playList");
        for (PlaylistListener pl : playlistListeners) {
            pl.onPlaylistChanged();
        }

    }

    /**
     * Listeners are kept in the order they were added. Adding the same one twice makes it run
     * twice, and remove drops only one copy.
     */
    public void addMediaListener(MediaStoreListener msl) {
        mediaListeners.add(msl);
    }

    public void removeMediaListener(MediaStoreListener msl) {
        mediaListeners.remove(msl);
    }

    public void addPlaylistListener(PlaylistListener pl) {
        playlistListeners.add(pl);
    }

    public void removePlaylistListener(PlaylistListener pl) {
        playlistListeners.remove(pl);
    }

    /**
     * Null until onServiceConnected runs. It keeps its last value after a disconnect.
     */
    public ServiceMusic musicService;

    /*-------tab selector-------*/
    public void setTab(int pos) {
        Log.i("DA", "Multi toolbar pos = " + pos);
        currentTab = pos;
        menuRefreshNeeded = true;
        invalidateOptionsMenu();
    }

    /**
     * Builds one of three menus. A pending refresh inflates the tab menu for currentTab.
     * Otherwise, multi-select mode inflates the selection actions plus the select-all checkbox. In
     * any other case the menu stays empty. Returning true always displays whatever was inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        if (menuRefreshNeeded) {
            switch (currentTab) {
                case 0:
                    getMenuInflater().inflate(R.menu.options_tab_1, menu);
                    break;
                case 1:
                    getMenuInflater().inflate(R.menu.options_tab_2, menu);
                    break;
                case 2:
                    getMenuInflater().inflate(R.menu.options_tab_3, menu);
                    MenuItem listItem = menu.findItem(R.id.menu_view);
                    // Missing preference means list view, which shows the list icon.
                    int viewIcon = viewPrefs.getBoolean(viewKey, true)
                            ? R.drawable.ass__list_24 : R.drawable.ass_grid_on_24;
                    listItem.setIcon(viewIcon);
                    break;
                case 3:
                    getMenuInflater().inflate(R.menu.options_tab_4, menu);
                    break;
                // 311 is a page code rather than a tab index and has its own menu.
                case 311:
                    getMenuInflater().inflate(R.menu.options_tab_4_1, menu);
                    break;
                // The artist-songs and album-songs pages reuse the first tab's menu.
                case 444:
                case 555:
                    getMenuInflater().inflate(R.menu.options_tab_1, menu);
                    break;
                // The folders tab, which also gets special back handling in onBackPressed.
                case 4:
                    getMenuInflater().inflate(R.menu.options_tab_5, menu);
                    break;
                default:
                    break;
            }
            // Cleared, so the next invalidation without setTab can build the multi-select menu.
            menuRefreshNeeded = false;
        } else if (DrawerActivity.multiSelectMode) {


            // The up arrow replaces the hamburger icon. Tapping it arrives as android.R.id.home
            // and exits selection mode.
            DrawerActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (playlistOptionsPending) {
                getMenuInflater().inflate(R.menu.long_options_pl, menu);
                playlistOptionsPending = false;
            } else
                getMenuInflater().inflate(R.menu.long_options, menu);
            getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            //setting listener

            selectAllCheckBox = (CheckBox) menu.findItem(R.id.btn_check).getActionView();
            // A tap toggles the box first, which runs the checked-change listener, and then runs
            // this click listener. First tap: the box is checked, everything is selected,
            // selectionChanged becomes true, and then allSelected becomes true. Second tap: the
            // box is unchecked, and because both flags are true the selection is cleared.
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allSelected) {
                        if (selectionChanged) {
                            DrawerActivity.this.clearCurrentSelection();
                        }
                    } else {
                        allSelected = true;
                    }
                }
            });
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked does anything. Unchecking is handled by the click
                    // listener.
                    if (isChecked) {
                        // select everything in the current list and reset the other lists
                        AllSongsFragment songsFragment = SongsTab.get();
                        AlbumsFragment albumsFragment = AlbumsTab.get();
                        ArtistsFragment artistsFragment = ArtistsTab.get();

                        // For the three main tabs, selecting all in one list clears or refreshes
                        // the other two, so only one list holds a selection.
                        switch (selectionType) {
                            case 1:
                                artistsFragment.adapter.notifyDataSetChanged();
                                albumsFragment.clearSelection();
                                songsFragment.adapter.selectAll();
                                break;
                            case 2:
                                ArtistSongsPage.get().adapter.selectAll();
                                break;
                            case 3:
                                AlbumSongsPage.get().albumSongsAdapter.selectAll();
                                break;
                            case 5:
                                songsFragment.clearSelection();
                                artistsFragment.adapter.notifyDataSetChanged();
                                albumsFragment.adapter.selectAll();
                                break;
                            case 6:
                                songsFragment.clearSelection();
                                albumsFragment.clearSelection();
                                artistsFragment.adapter.selectAll();
                                break;
                            case 7:
                                PlaylistSongsPage.get().adapter.selectAll();
                                break;
                            case 8:
                                FoldersTab.get().folderAdapter.selectAll();
                                break;
                            default:
                                break;
                        }
                        // Tells the click listener that a select-all took place and can be undone.
                        selectionChanged = true;
                    }
                }
            });
        }
        return true;
    }

    /**
     * Handles drawer, multi-select and tab menu items. Each multi-select action gets its data from
     * the list that selectionType names. Most multi-select actions end by clearing the selection
     * and leaving selection mode. An unknown selectionType returns the base handling at once
     * without clearing. Every other path falls through to the base class at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            // The up arrow shown in multi-select mode. It drops the selection and restores the tab
            // menu.
            case android.R.id.home:
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            case R.id.btn_check:
                item.setChecked(true);
                break;
            // Inserts the selected songs right after the current one. Song lists build parallel
            // track and media-item lists in the same order. Album and artist selections are first
            // turned into songs by a background loader, and a listener finishes the work on the
            // main thread.
            case R.id.long_play_next: {
                switch (selectionType) {
                    case 1: {
                        Log.i("DA", "called adding multiSongs to play next");
                        AllSongsFragment songsFragment = SongsTab.get();
                        ArrayList<QueueItem> selectedSongs = songsFragment.getSelectedSongs();
                        // An empty selection leaves the queue alone, but the selection is still
                        // cleared below.
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        // Fills both lists at the same index, so entry i of each describes the
                        // same song.
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        // addNextSongs takes media items before tracks, which is the reverse of
                        // replaceQueue's argument order.
                        songsFragment.musicService.addNextSongs(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    case 8: {
                        FolderFragment folderFragment = FoldersTab.get();
                        ArrayList<QueueItem> selectedSongs = folderFragment.getSelectedSongs();
                        // The folder fragment's service can be null, so both conditions are
                        // checked before queueing.
                        if (selectedSongs.size() == 0 || folderFragment.service == null)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        folderFragment.service.addNextSongs(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment artistSongsFragment = ArtistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = artistSongsFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        artistSongsFragment.musicService.addNextSongs(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    case 3: {
                        SongListFragment albumSongsFragment = AlbumSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = albumSongsFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        albumSongsFragment.service.addNextSongs(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    // The selected album ids are read before the selection is cleared below. The
                    // loader delivers the songs later to AddNextAlbumListener.
                    case 5: {
                        AlbumsFragment albumsFragment = AlbumsTab.get();
                        AlbumSongsLoader songsLoader = new AlbumSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), albumsFragment.getContext());
                        songsLoader.addListener(new AddNextAlbumListener(albumsFragment));
                        songsLoader.loadSongsForAlbums(albumsFragment.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        ArtistsFragment artistsFragment = ArtistsTab.get();
                        ArtistSongsLoader songsLoader = new ArtistSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), artistsFragment.getContext());
                        // Same pattern for artists. ArtistPlayNextAction receives the loaded
                        // songs.
                        songsLoader.addListener(new ArtistPlayNextAction(artistsFragment));
                        songsLoader.loadSongsForArtists(artistsFragment.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment playlistFragment = PlaylistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = playlistFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        playlistFragment.musicService.addNextSongs(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    // An unknown selection type keeps multi-select mode and returns immediately.
                    default:
                        return super.onOptionsItemSelected(item);
                }
                // Runs after every handled case, including empty selections, and returns the
                // screen to its normal menu.
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            // Same structure as play-next, but the songs are appended to the end of the queue
            // through addSongsToQueue.
            case R.id.long_add_to_queue: {
                switch (selectionType) {
                    case 1: {
                        Log.i("DA", "called adding multiSongs to end of queue");
                        AllSongsFragment songsFragment = SongsTab.get();
                        ArrayList<QueueItem> selectedSongs = songsFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        songsFragment.musicService.addSongsToQueue(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    case 8: {
                        FolderFragment folderFragment = FoldersTab.get();
                        ArrayList<QueueItem> selectedSongs = folderFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0 || folderFragment.service == null)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        folderFragment.service.addSongsToQueue(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment artistSongsFragment = ArtistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = artistSongsFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        artistSongsFragment.musicService.addSongsToQueue(selectedSongs, selectedMediaItems, selectedTracks);

                        break;
                    }
                    case 3: {
                        SongListFragment albumSongsFragment = AlbumSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = albumSongsFragment.getSelectedSongs();
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();

                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        albumSongsFragment.service.addSongsToQueue(selectedSongs, selectedMediaItems, selectedTracks);

                        break;
                    }
                    case 5: {
                        AlbumsFragment albumsFragment = AlbumsTab.get();
                        AlbumSongsLoader songsLoader = new AlbumSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), albumsFragment.getContext());
                        // EnqueueAlbumListener receives the album songs once loading finishes.
                        songsLoader.addListener(new EnqueueAlbumListener(albumsFragment));
                        songsLoader.loadSongsForAlbums(albumsFragment.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        ArtistsFragment artistsFragment = ArtistsTab.get();
                        ArtistSongsLoader songsLoader = new ArtistSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), artistsFragment.getContext());
                        songsLoader.addListener(new ArtistQueueLastAction(artistsFragment));
                        songsLoader.loadSongsForArtists(artistsFragment.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment playlistFragment = PlaylistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = playlistFragment.getSelectedSongs();
                        // This branch passes the selection on without an emptiness check, unlike
                        // the other song lists.
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        playlistFragment.musicService.addSongsToQueue(selectedSongs, selectedMediaItems, selectedTracks);
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            // Works on the playlist page regardless of selectionType. It passes a copy of the
            // selection and the playlist id to the removal dialog.
            case R.id.long_remove_from_plaList: {
                SongsFragment playlistFragment = PlaylistSongsPage.get();
                ArrayList<QueueItem> selectedSongs = new ArrayList<>(playlistFragment.getSelectedSongs());

                // No dialog is shown for an empty selection, but the selection is still cleared.
                if (selectedSongs.size() != 0) {
                    RemoveFromPlaylistDialog.newInstance(playlistFragment.playlistId, selectedSongs)
                            .show(playlistFragment.getActivity().getSupportFragmentManager(), "REMOVE_FROM_PLAYLIST");
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            // Song lists open the add-to-playlist dialog directly. Albums and artists first load
            // their songs, and the listener opens the dialog.
            case R.id.long_add_to_plaList: {
                switch (selectionType) {
                    case 1: {
                        AllSongsFragment songsFragment = SongsTab.get();
                        AddToPlaylistDialog.newInstance(songsFragment.getSelectedSongs()).show(songsFragment.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    case 5: {
                        AlbumsFragment albumsFragment = AlbumsTab.get();
                        AlbumSongsLoader songsLoader = new AlbumSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), albumsFragment.getContext());
                        songsLoader.addListener(new AddPlaylistListener(albumsFragment));
                        songsLoader.loadSongsForAlbums(albumsFragment.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        ArtistsFragment artistsFragment = ArtistsTab.get();
                        ArtistSongsLoader songsLoader = new ArtistSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), artistsFragment.getContext());
                        songsLoader.addListener(new ArtistAddPlaylistAction(artistsFragment));
                        songsLoader.loadSongsForArtists(artistsFragment.getSelectedArtists());
                        break;
                    }
                    case 8: {
                        FolderFragment folderFragment = FoldersTab.get();
                        ArrayList<QueueItem> selectedSongs = folderFragment.getSelectedSongs();
                        // Only the folder case skips the dialog when nothing is selected.
                        if (selectedSongs.size() == 0)
                            break;
                        AddToPlaylistDialog.newInstance(selectedSongs).show(folderFragment.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    case 3: {
                        SongListFragment albumSongsFragment = AlbumSongsPage.get();
                        AddToPlaylistDialog.newInstance(albumSongsFragment.getSelectedSongs())
                                .show(albumSongsFragment.getActivity().getSupportFragmentManager(),
                                "ADD_PLAYLIST");

                        break;
                    }
                    case 2: {
                        ArtistSongsFragment artistSongsFragment = ArtistSongsPage.get();
                        AddToPlaylistDialog.newInstance(artistSongsFragment.getSelectedSongs()).show(artistSongsFragment.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            // Each case shows a DeleteSongsDialog for the selected songs. For albums and artists,
            // the dialog is shown through a listener after their songs have loaded.
            case R.id.long_delete: {
                switch (selectionType) {
                    case 1: {
                        Log.i("DA", "called delete multiSongs");
                        AllSongsFragment songsFragment = SongsTab.get();
                        ArrayList<QueueItem> selectedSongs = songsFragment.getSelectedSongs();
                        DeleteSongsDialog.newInstance(selectedSongs).show(songsFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 5: {
                        AlbumsFragment albumsFragment = AlbumsTab.get();
                        AlbumSongsLoader songsLoader = new AlbumSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), albumsFragment.getContext());
                        songsLoader.addListener(new DeleteSongsListener(albumsFragment));
                        songsLoader.loadSongsForAlbums(albumsFragment.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        ArtistsFragment artistsFragment = ArtistsTab.get();
                        ArtistSongsLoader songsLoader = new ArtistSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), artistsFragment.getContext());
                        songsLoader.addListener(new ArtistDeleteSongsAction(artistsFragment));
                        songsLoader.loadSongsForArtists(artistsFragment.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment playlistFragment = PlaylistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = playlistFragment.getSelectedSongs();
                        DeleteSongsDialog.newInstance(selectedSongs).show(playlistFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 8: {
                        FolderFragment folderFragment = FoldersTab.get();
                        ArrayList<QueueItem> selectedSongs = folderFragment.getSelectedSongs();
                        DeleteSongsDialog.newInstance(selectedSongs).show(folderFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 3: {
                        SongListFragment albumSongsFragment = AlbumSongsPage.get();
                        DeleteSongsDialog.newInstance(albumSongsFragment.getSelectedSongs()).show(albumSongsFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment artistSongsFragment = ArtistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = artistSongsFragment.getSelectedSongs();
                        DeleteSongsDialog.newInstance(selectedSongs).show(artistSongsFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            // Opens the purchase screen. A completed purchase reaches this activity through
            // onLicenseChanged.
            case R.id.menu_buy_now:
                Intent i = new Intent(this, BillingActivity.class);
                startActivity(i);
                break;
            // Shows a popup anchored to the sort item, filled in for the current tab.
            case R.id.menu_sort:
                createSortPopup();
                break;

            // Replaces the whole queue with the selection, then starts playing the first entry
            // through the owning fragment's own play method.
            case R.id.menu_play: {
                switch (selectionType) {
                    case 1: {
                        //get elements and pass to service
                        AllSongsFragment songsFragment = SongsTab.get();
                        // A copy is passed to the service as the new queue.
                        ArrayList<QueueItem> selectedSongs = new ArrayList<>(songsFragment.getSelectedSongs());
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        // replaceQueue takes tracks before media items, which is the reverse of
                        // addNextSongs and addSongsToQueue.
                        songsFragment.musicService.replaceQueue(selectedSongs, selectedTracks, selectedMediaItems);
                        songsFragment.playSong(0);
                        break;
                    }
                    case 8: {
                        FolderFragment folderFragment = FoldersTab.get();
                        ArrayList<QueueItem> selectedSongs = folderFragment.getSelectedSongs();
                        Log.i("TFF", "selected all item size for playing is = " + selectedSongs.size());
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        folderFragment.service.replaceQueue(selectedSongs, selectedTracks, selectedMediaItems);
                        folderFragment.onItemClicked(0);
                        break;
                    }
                    case 3: {
                        SongListFragment albumSongsFragment = AlbumSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = new ArrayList<>(albumSongsFragment.getSelectedSongs());
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        albumSongsFragment.service.replaceQueue(selectedSongs, selectedTracks, selectedMediaItems);
                        albumSongsFragment.onItemClicked(0);
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment artistSongsFragment = ArtistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = new ArrayList<>(artistSongsFragment.getSelectedSongs());
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        artistSongsFragment.musicService.replaceQueue(selectedSongs, selectedTracks, selectedMediaItems);
                        artistSongsFragment.playPosition(0);
                        break;
                    }
                    case 5: {
                        AlbumsFragment albumsFragment = AlbumsTab.get();
                        AlbumSongsLoader songsLoader = new AlbumSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), albumsFragment.getContext());
                        // PlayAlbumListener replaces the queue once the album songs have loaded.
                        songsLoader.addListener(new PlayAlbumListener(albumsFragment));
                        songsLoader.loadSongsForAlbums(albumsFragment.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        ArtistsFragment artistsFragment = ArtistsTab.get();
                        Log.i("TFA", "replacing que");
                        ArtistSongsLoader songsLoader = new ArtistSongsLoader(new ExecutorProvider(),
                                new MainThreadHandler(), artistsFragment.getContext());
                        songsLoader.addListener(new ArtistPlayAction(artistsFragment));
                        songsLoader.loadSongsForArtists(artistsFragment.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment playlistFragment = PlaylistSongsPage.get();
                        ArrayList<QueueItem> selectedSongs = new ArrayList<>(playlistFragment.getSelectedSongs());
                        if (selectedSongs.size() == 0)
                            break;
                        ArrayList<Track> selectedTracks = new ArrayList<>();
                        ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();
                        for (int pos = 0; pos < selectedSongs.size(); pos++) {
                            selectedTracks.add(selectedSongs.get(pos).track);
                            selectedMediaItems.add(selectedSongs.get(pos).metadata);
                        }
                        playlistFragment.musicService.replaceQueue(selectedSongs, selectedTracks, selectedMediaItems);
                        playlistFragment.playSong(0);
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            // Shares a plain-text store link through the system chooser. A failure to start the
            // chooser is swallowed.
            case R.id.share_app: {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Player");

                    String shareText = "\nLet me recommend you this application\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=" + "com.nc.musicplayer" + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
                break;
            }
            case R.id.menu_search:
                // Search runs in its own activity.
                Intent searchIntent = new Intent(this, SearchBarActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            // Opens the folder chooser dialog used for scanning media.
            case R.id.action_scan: {
                new ScanFolderDialog().show(DrawerActivity.this.getSupportFragmentManager()
                                , "SCAN_MEDIA_FOLDER_CHOOSER");
                break;
            }
            // Toggles the albums tab between list and grid. The stored flag defaults to true,
            // which means list view, and is inverted and saved. true uses a LinearLayoutManager;
            // false uses a two-column grid. A new adapter with the new layout flag is attached,
            // and setTab rebuilds the menu so the view icon is drawn again.
            case R.id.menu_view: {
                AlbumsFragment albumsFragment = AlbumsTab.get();
                boolean viewIsList = !albumsFragment.layoutPrefs.getBoolean(albumsFragment.layoutPrefKey, true);
                albumsFragment.layoutPrefs.edit().putBoolean(albumsFragment.layoutPrefKey, viewIsList).apply();
                albumsFragment.recyclerView.setLayoutManager(viewIsList ? new LinearLayoutManager(albumsFragment.getActivity()) : new GridLayoutManager(albumsFragment.getContext(), 2));
                albumsFragment.adapter = new AlbumAdapter(albumsFragment.getActivity(), albumsFragment, albumsFragment, albumsFragment.selectedAlbumId, albumsFragment.albums, viewIsList);
                albumsFragment.recyclerView.setAdapter(albumsFragment.adapter);
                setTab(currentTab);
                break;

            }
            case R.id.op_new_playList: {
                // Starts from an empty song list, so the dialog creates an empty playlist.
                CreatePlaylistDialog dialog = new CreatePlaylistDialog(new ArrayList<QueueItem>());
                dialog.show(DrawerActivity.this.getSupportFragmentManager(), "CREATE_PLAYLIST");
                break;
            }
            // Queues every song and starts at a random one. For example, with 10 songs,
            // nextInt(10) picks an index from 0 to 9. Nothing happens without a bound service, and
            // nothing plays when the list is empty.
            case R.id.op_play_all: {
                AllSongsFragment songsFragment = SongsTab.get();
                if (songsFragment.musicService == null)
                    break;
                songsFragment.musicService.replaceQueue(songsFragment.songs, songsFragment.trackItems, songsFragment.mediaItems);
                Random random = new Random();
                if (songsFragment.songs != null && songsFragment.songs.size() > 0) {
                    songsFragment.playSong(random.nextInt(songsFragment.songs.size()));
                }

                break;
            }
            default:
                break;

        }


        // The base class is consulted even after a case has handled the item, so its result is
        // what gets returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the sort popup for currentTab from that tab's preferences. The saved sort order
     * selects which option is checked, with 1 as the default, and the ascending item reflects the
     * saved flag, defaulting to true. A saved order outside the listed cases leaves no option
     * checked. Tabs without a case show an empty popup.
     */
    private void createSortPopup() {
        // Anchors to the toolbar's sort button, which exists only when the current menu contains
        // menu_sort.
        View menuItemView = DrawerActivity.this.findViewById(R.id.menu_sort);
        PopupMenu sortMenu = new PopupMenu(this,
                menuItemView);
        Menu menu = sortMenu.getMenu();
        switch (currentTab) {
            case 0:
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_songs, sortMenu.getMenu());

                // The same two locals are reused by every later case, since a switch shares one
                // scope.
                boolean ascending = songPrefs.getBoolean(PlayerPreferences.songAssKey, true);
                int sortOrder = songPrefs.getInt(PlayerPreferences.songSortKey, 1);
                switch (sortOrder) {
                    case 1:
                        menu.findItem(R.id.op_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_date).setChecked(true);
                        break;
                    case 5:
                        menu.findItem(R.id.op_duration).setChecked(true);
                        break;
                }

                menu.findItem(R.id.op_ascending).setChecked(ascending);
                break;
            case 1:
                // Artists offer only two orders, so values above 2 check nothing.
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_artists, sortMenu.getMenu());
                ascending = artistPrefs.getBoolean(PlayerPreferences.artistGroupAssKey, true);
                sortOrder = artistPrefs.getInt(PlayerPreferences.artistGroupSortKey, 1);
                switch (sortOrder) {
                    case 1:
                        menu.findItem(R.id.op_artist_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_artist_n_of_t).setChecked(true);
                        break;

                }

                menu.findItem(R.id.op_artist_ascending).setChecked(ascending);
                break;
            case 2:
                // Albums offer four orders.
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_albums, sortMenu.getMenu());
                ascending = albumPrefs.getBoolean(PlayerPreferences.albumGroupAssKey, true);
                sortOrder = albumPrefs.getInt(PlayerPreferences.albumGroupSortKey, 1);
                switch (sortOrder) {
                    case 1:
                        menu.findItem(R.id.op_album_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_album_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_album_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_album_n_of_t).setChecked(true);
                        break;

                }

                menu.findItem(R.id.op_album_ascending).setChecked(ascending);
                break;
            case 444:
                // 444 is the artist-songs page, with the same five orders as the songs tab but its
                // own preference file.
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_artist_songs, sortMenu.getMenu());

                ascending = artistSongPrefs.getBoolean(PlayerPreferences.artistAssKey, true);
                sortOrder = artistSongPrefs.getInt(PlayerPreferences.artistSortKey, 1);
                switch (sortOrder) {
                    case 1:
                        menu.findItem(R.id.op_ar_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_ar_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_ar_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_ar_date).setChecked(true);
                        break;
                    case 5:
                        menu.findItem(R.id.op_ar_duration).setChecked(true);
                        break;
                }

                menu.findItem(R.id.op_ar_ascending).setChecked(ascending);
                break;
            case 555:
                // 555 is the album-songs page, stored in the album-songs preferences.
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_album_songs, sortMenu.getMenu());

                ascending = albumSongPrefs.getBoolean(PlayerPreferences.albumAssKey, true);
                sortOrder = albumSongPrefs.getInt(PlayerPreferences.albumSortKey, 1);
                switch (sortOrder) {
                    case 1:
                        menu.findItem(R.id.op_al_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_al_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_al_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_al_date).setChecked(true);
                        break;
                    case 5:
                        menu.findItem(R.id.op_al_duration).setChecked(true);
                        break;
                }

                menu.findItem(R.id.op_al_ascending).setChecked(ascending);
                break;

        }
        // SortMenuListener receives the chosen item together with this activity.
        sortMenu.setOnMenuItemClickListener(new SortMenuListener(this));
        sortMenu.show();
    }


    /**
     * Leaves multi-select mode without clearing the adapters' selection state itself. It restores
     * the title, queues a tab-menu rebuild, and refreshes the list named by selectionType. Every
     * page lookup here is null-checked, so it is safe to call while that page is not shown.
     */
    public void refreshCurrentFragment() {
        DrawerActivity.multiSelectMode = false;

        updateTitle();
        menuRefreshNeeded = true;
        // Because menuRefreshNeeded is true, the rebuild inflates the tab menu rather than the
        // multi-select one.
        invalidateOptionsMenu();
        switch (selectionType) {
            case 1:
                AllSongsFragment songsFragment = SongsTab.get();
                if (songsFragment != null)
                    songsFragment.clearSelection();

                break;
            case 5:
                AlbumsFragment albumsFragment = AlbumsTab.get();
                if (albumsFragment == null) {
                    break;
                }
                albumsFragment.clearSelection();
                break;
            case 6:
                ArtistsFragment artistsFragment = ArtistsTab.get();
                if (artistsFragment == null)
                    break;
                // The artists list is only redrawn here, not cleared.
                artistsFragment.adapter.notifyDataSetChanged();
                break;
            case 7:
                SongsFragment playlistFragment = PlaylistSongsPage.get();
                if (playlistFragment == null)
                    break;
                SongsAdapter playlistAdapter = playlistFragment.adapter;
                if (playlistAdapter == null)
                    break;
                playlistAdapter.notifyDataSetChanged();
                break;
            case 8:
                FolderFragment folderFragment = FoldersTab.get();
                if (folderFragment == null)
                    break;
                FolderAdapter folderAdapter = folderFragment.folderAdapter;
                if (folderAdapter == null)
                    break;
                folderAdapter.notifyDataSetChanged();
                break;
            case 2:
                ArtistSongsFragment artistSongsFragment = ArtistSongsPage.get();
                if (artistSongsFragment == null) {
                    break;
                }
                ArtistSongsAdapter artistSongsAdapter = artistSongsFragment.adapter;
                if (artistSongsAdapter == null) {
                    break;
                }
                artistSongsAdapter.notifyDataSetChanged();
                break;
            case 3:
                SongListFragment albumSongsFragment = AlbumSongsPage.get();
                if (albumSongsFragment == null) {
                    break;
                }
                SongAdapter albumSongsAdapter = albumSongsFragment.albumSongsAdapter;
                if (albumSongsAdapter == null) {
                    break;
                }
                albumSongsAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }

    }

    /**
     * Resets the select-all flags and clears the selection in the adapter that selectionType
     * names. Unlike refreshCurrentFragment, the lookups here are not null-checked, so that page
     * and its adapter must exist. It is usually followed by refreshCurrentFragment to leave
     * selection mode.
     */
    public void clearCurrentSelection() {
        this.selectionChanged = false;
        this.allSelected = false;
        switch (selectionType) {
            case 5:
                AlbumsTab.get().adapter.clearSelection();
                break;
            case 1:
                SongsTab.get().adapter.clearSelection();
                break;
            case 6:
                ArtistsTab.get().adapter.clearSelection();
                break;
            case 3:
                AlbumSongsPage.get().albumSongsAdapter.clearSelection();
                break;
            case 2:
                ArtistSongsPage.get().adapter.clearSelection();
                break;
            case 7:
                // The playlist adapter leaves its selection mode rather than just clearing a
                // selection.
                PlaylistSongsPage.get().adapter.exitSelectionMode();
                break;
            case 8:
                FoldersTab.get().folderAdapter.clearSelection();
                break;
            default:
                break;
        }


    }

    // called by the mini player on its 7th and then every 6th opening of Now Playing; no ad here
    public void screwYouButton() {
    }

    /**
     * Sets the checkbox from code, for example when a list's selection becomes full or partial.
     * Checking it this way runs the checked-change listener, which then selects everything in the
     * current list. Nothing happens before the multi-select menu exists.
     */
    public void setAllSelected(boolean allSelected) {
        if (this.selectAllCheckBox != null) {
            this.selectAllCheckBox.setChecked(allSelected);
            this.allSelected = allSelected;
        }
    }


    /**
     * Releases resources in a set order. Ads and the update listener go first, then the license
     * listener. Receivers are unregistered only when the service callback registered them,
     * listener lists are cleared, and the service is unbound before the base class finishes.
     */
    @Override
    public void onDestroy() {

        /* Remove the banner views */
        if (audienceAdView != null) {
            audienceAdView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();

        }
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        App.removeListener(this);
        // If the service never connected, the receivers were never registered, and unregistering
        // them would throw.
        if (receiversRegistered) {
            unregisterReceiver(mediaStoreReceiver);
            unregisterReceiver(playlistReceiver);
        }

        // Clearing drops the fragments' references, so late broadcasts reach no one.
        mediaListeners.clear();
        playlistListeners.clear();

        // The service keeps running after this, because onCreate also started it.
        unbindService(serviceConnection);
        super.onDestroy();
        Log.i("DA", "onDestroy");
    }

    @Override
    public void onPause() {
        // Only the base behaviour and a log line; nothing is paused here.
        super.onPause();
        Log.i("DA", "OnPause");
    }


    @Override
    public void onStart() {
        // Only the base behaviour and a log line.
        super.onStart();

        Log.i("DrawerAct", "onStart");
    }

}
