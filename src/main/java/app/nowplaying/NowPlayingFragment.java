/*
 * Drives a now-playing screen for the bound ServiceMusic: it shows title, artist, album art,
 * elapsed time and queue position, and passes button, seek bar and menu actions back to the
 * service. onAttach stores the host context, onCreate opens the preference files, and onCreateView
 * wires the views and binds the service. When the connection arrives, attachToService pushes the
 * service's current metadata and playback state through onMetadataChanged and
 * onPlaybackStateChanged, then registers this fragment in the service's listener lists. onPause
 * removes those registrations and onResume restores them, while onDestroy unbinds and releases the
 * ad views.
 */
package app.nowplaying;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nc.musicplayer.Activity.BillingActivity;
import com.nc.musicplayer.Activity.EqActivity;
import com.nc.musicplayer.Activity.NowPlayingActivity;
import com.nc.musicplayer.Activity.QueueActivity;
import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ScrollTextView;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.core.Lyrics;
import app.util.MediaHelper;
import app.util.RingtoneHelper;
import app.ui.attach.BaseFragment;
import image.blur.BlurTransformation;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.LyricsFragment;
import app.dialogs.SleepTimerDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.model.Track;
import app.playback.listeners.MetadataListener;
import app.playback.listeners.PlaybackStateListener;
import app.media.artwork.AlbumArtKey;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Receives license changes from App plus metadata and playback-state callbacks from the service;
 * most fields are public and filled either from metadata or from preferences.
 */
public class NowPlayingFragment extends BaseFragment implements App.AppListener, MetadataListener, PlaybackStateListener {
    public SharedPreferences statePrefs;
    public AsyncTask lyricsTask;
    public SharedPreferences.Editor stateEditor;
    /**
     * Set only by a STATE_STOPPED callback; the play button then restarts the service before it
     * asks for playback.
     */
    public boolean stopped = false;
    /**
     * True while the user drags the seek bar, so updateSeekPosition does not move the thumb under
     * the finger.
     */
    public boolean userSeeking = false;
    public SeekBar seekBar;
    public TextView elapsedText, totalText;
    /**
     * Position in milliseconds, because the seek bar's max is set to the track duration in
     * milliseconds.
     */
    public int seekPosition;
    public ImageButton playButton, prevButton, nextButton, backButton, shuffleButton, repeatButton, moreButton, eqButton, favButton, queueButton, lyricsButton;
    public String path, durationText, album, title, artist;
    public boolean serviceBound = false;
    public ScrollTextView titleText;
    /**
     * Track length in milliseconds, taken from METADATA_KEY_DURATION; it also becomes the seek
     * bar's max.
     */
    public int duration;
    public ArrayList<QueueItem> queue = new ArrayList<>();
    public TextView positionText, artistText;
    public RoundedImageView albumArt;
    public LinearLayout adContainer;
    public ImageView blurredAlbumArt, normalAlbumArt;
    public long songId;
    public AdView bannerAd;
    /**
     * Stays -1 until the repeat button is first tapped; the button's click handler then reads the
     * stored preference.
     */
    public int repeatMode = -1;
    public com.google.android.gms.ads.AdView interstitialAd;
    public SharedPreferences.OnSharedPreferenceChangeListener playbackPrefsListener;
    public ServiceMusic musicService;
    public SharedPreferences repeatPrefs, shufflePrefs, playbackPrefs, mPrefs;
    /**
     * paused marks that onPause ran, so onResume knows to re-register; playIconShown records which
     * icon setPlayIcon last applied.
     */
    public boolean paused, playIconShown = false;
    public Lyrics songInfo;
    public Context hostContext;
    public boolean shuffleOn, isPlaying = false;
    /**
     * The connection is the only place musicService is assigned, so every handler that uses the
     * service has to cope with it still being null before the bind completes.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("Np", "Srvice connected with npa");
            serviceBound = true;
            // The cast works only while ServiceMusic returns its LocalBinder, which means the
            // service runs in the same process.
            musicService = ((ServiceMusic.LocalBinder) service).getService();

            // At this point the views exist, because binding starts inside onCreateView after they
            // are inflated.
            attachToService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("Np", "Srvice Disconnected with npa");
            serviceBound = false;
        }
    };


    /**
     * Reads shufflePrefs, repeatPrefs and playbackPrefs, so it depends on onCreate having opened
     * them first. Every listener set here reads its fields when the click happens, so the fields
     * can be filled later by callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.i("Np1", "OncreateView");
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_now_playing1, container, false);


        Button btn_sample = rootView.findViewById(R.id.btn_sample);

        // Opens the billing screen. getActivity() is non-null here because a click can only reach
        // a view that is attached to its activity.
        btn_sample.setOnClickListener(view -> getActivity().startActivity(new Intent(getActivity(), BillingActivity.class)));

        Button btn_sample2 = rootView.findViewById(R.id.btn_sample_2);

        // Passes the current songId to the tag editor inside a nested bundle stored under
        // "key_bundle". A songId of 0 means no metadata has arrived yet.
        btn_sample2.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), TagEditorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("id", songId);
            intent.putExtra("key_bundle", bundle);
            getActivity().startActivity(intent);
        });

        repeatButton = rootView.findViewById(R.id.btn_repeat_np);
        lyricsButton = rootView.findViewById(R.id.btn_lyrics);
        shuffleButton = rootView.findViewById(R.id.btn_shuffle_np);
        positionText = rootView.findViewById(R.id.txt_song_pos);
        KenBurnsView imgAnim = rootView.findViewById(R.id.img_anim);
        albumArt = rootView.findViewById(R.id.img_rounded);

        ViewPager2 viewPager2 = rootView.findViewById(R.id.view_pager_np);


        // BIND_AUTO_CREATE creates the service for the binding if needed. onServiceConnected then
        // runs asynchronously on the main thread, after this method returns.
        getContext().bindService(new Intent(getContext(), ServiceMusic.class).setAction("get_service")
                , serviceConnection, Context.BIND_AUTO_CREATE);

        // The explicit start keeps the service running even after unbindService in onDestroy drops
        // the binding.
        getContext().startService(new Intent(getContext(), ServiceMusic.class).setAction("get_service")
        );


        // musicService is still null at this point, so the call only resets queue to an empty list
        // and leaves the position text as it is.
        updatePositionText();

        // Stored repeat values are 0 (off), 1 (repeat one) and 2 (repeat all). Any other value
        // matches no case and leaves the layout's icon in place.
        switch (repeatPrefs.getInt("keyRepeat", 0)) {
            case 0:
                repeatButton.setImageDrawable(ResourcesCompat.getDrawable
                        (getResources(), R.drawable.ass_repeat_white_24dp, null));
                break;

            case 1:
                repeatButton.setImageDrawable(ResourcesCompat.getDrawable
                        (getResources(), R.drawable.ic_repeat_one_green_24dp, null));
                break;
            case 2:
                repeatButton.setImageDrawable(ResourcesCompat.getDrawable
                        (getResources(), R.drawable.ic_repeat_green_24dp, null));
                break;
        }

        // Sets the green or white shuffle icon from the stored flag, so the button matches the
        // setting that was last saved.
        if (shufflePrefs.getBoolean("keyShuffle", false)) {
            shuffleButton.setImageDrawable(ResourcesCompat.getDrawable
                    (getResources(), R.drawable.ic_shuffle_green_24dp, null));

        } else {
            shuffleButton.setImageDrawable(ResourcesCompat.getDrawable
                    (getResources(), R.drawable.ass_shuffle_white_24dp, null));
        }


        blurredAlbumArt = rootView.findViewById(R.id.img_albm_blurred);

        normalAlbumArt = rootView.findViewById(R.id.img_albm_normal);


        titleText = rootView.findViewById(R.id.txt_title_np);
        artistText = rootView.findViewById(R.id.txt_artist_np);
        playButton = rootView.findViewById(R.id.btn_play_np);
        prevButton = rootView.findViewById(R.id.btn_prev_np);
        nextButton = rootView.findViewById(R.id.btn_next_np);
        backButton = rootView.findViewById(R.id.btn_back_np);
        moreButton = rootView.findViewById(R.id.btn_mpre_np);
        eqButton = rootView.findViewById(R.id.btn_eq_np);
        favButton = rootView.findViewById(R.id.btn_fav_np);
        queueButton = rootView.findViewById(R.id.btn_que_np);
        elapsedText = rootView.findViewById(R.id.txt_dur_1_np);
        totalText = rootView.findViewById(R.id.txt_dur_2_np);
        seekBar = rootView.findViewById(R.id.seekbar_np);
        // This placeholder max is replaced by the track duration in milliseconds in
        // onMetadataChanged.
        seekBar.setMax(100);


        // Progress is measured in milliseconds. While the thumb is dragged, only the elapsed label
        // follows it, and the service seeks once when the drag ends.
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        // Cleared before the seek, so service updates that follow it can move the
                        // thumb again.
                        userSeeking = false;
                        seekPosition = bar.getProgress();
                        if (musicService == null)
                            return;
                        // seekTo receives the position in milliseconds. For example, releasing the
                        // thumb at progress 61000 seeks to 1:01.
                        musicService.seekTo(seekPosition);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                        // From here until the drag stops, updateSeekPosition ignores incoming
                        // positions.
                        userSeeking = true;
                    }

                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean byUser) {
                        // This also runs for programmatic setProgress calls, so the label updates
                        // either way. For example, a progress of 95000 formats as "01:35".
                        seekPosition = progress;
                        String position = DateUtils.formatElapsedTime
                                (TimeUnit.MILLISECONDS.toSeconds(progress));
                        elapsedText.setText(position);
                    }
                }
        );


        // isPlaying follows the latest playback state callback, so the tap pauses or starts
        // playback to match what the service last reported.
        playButton.setOnClickListener(view -> {
            if (!isPlaying) {
                // After STATE_STOPPED the service is started again before playback is requested.
                if (stopped) {
                    Intent intent = new Intent(hostContext, ServiceMusic.class);
                    hostContext.startService(intent);
                    stopped = false;
                }

                // Without a bound service the tap does nothing beyond the possible restart above.
                if (musicService == null) return;
                musicService.startPlayback();

            } else {
                musicService.pausePlayback();
            }
        });

        // When paused, the shown position goes back to 0 right away, because a skip may send no
        // fresh position until playback resumes.
        nextButton.setOnClickListener(view -> {
            if (musicService == null) return;

            // updateSeekPosition still respects userSeeking, so the reset is skipped while a drag
            // is in progress.
            if (!isPlaying) {
                seekPosition = 0;
                updateSeekPosition(0L);
            }
            musicService.skipNext();
        });
        prevButton.setOnClickListener(view -> {
            if (musicService == null) return;
            if (!isPlaying) {
                seekPosition = 0;
                updateSeekPosition(0L);
            }
            musicService.skipPrevious();

        });

        // Flips the stored shuffle flag and its icon. Only the preference is written here; this
        // handler never calls the service.
        shuffleButton.setOnClickListener(
                view -> {
                    shuffleOn = shufflePrefs.getBoolean
                            ("keyShuffle", false);

                    // The stored value is read again on each tap rather than taken from the field,
                    // so a change made elsewhere is picked up.
                    if (!shuffleOn) {

                        shuffleButton.setImageDrawable(ResourcesCompat.getDrawable
                                (getResources(), R.drawable.ic_shuffle_green_24dp, null));

                        shuffleOn = true;

                    } else {

                        shuffleButton.setImageDrawable(ResourcesCompat.getDrawable
                                (getResources(), R.drawable.ass_shuffle_white_24dp, null));

                        shuffleOn = false;
                    }

                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    shufflePrefs.edit().putBoolean("keyShuffle", shuffleOn).apply();

                }

        );


        // Cycles the stored repeat mode 0 → 2 → 1 → 0 (off → all → one → off), setting the icon of
        // the new mode.
        repeatButton.setOnClickListener(
                view -> {
                    repeatMode = repeatPrefs.getInt("keyRepeat", 0);
                    Log.i("NP", "Repeat mode = " + repeatMode);
                    // For example, a stored 2 (all) shows the repeat-one icon and stores 1. An
                    // unknown stored value matches no case and is written back unchanged.
                    switch (repeatMode) {
                        case 0:

                            repeatButton.setImageDrawable(ResourcesCompat.getDrawable
                                    (getResources(), R.drawable.ic_repeat_green_24dp, null));
                            repeatMode = 2;
                            Log.i("NP", "Repeat mode switch case = off to all");

                            break;

                        case 1:
                            repeatButton.setImageDrawable(ResourcesCompat.getDrawable
                                    (getResources(), R.drawable.ass_repeat_white_24dp, null));
                            repeatMode = 0;
                            Log.i("NP", "Repeat mode switch case = one to off");

                            break;

                        case 2:
                            repeatButton.setImageDrawable(ResourcesCompat.getDrawable
                                    (getResources(), R.drawable.ic_repeat_one_green_24dp, null));
                            repeatMode = 1;
                            Log.i("NP", "Repeat mode switch case = all to one");

                            break;


                    }
                    // Only the preference changes here; this handler sends nothing to the service.
                    repeatPrefs.edit().putInt("keyRepeat", repeatMode).apply();
                }

        );

        // The cast requires the host activity to be a NowPlayingActivity.
        backButton.setOnClickListener(view -> ((NowPlayingActivity) hostContext).finish());
        // Each menu action works on the song fields last set by onMetadataChanged. Every branch
        // returns true to mark the click as handled.
        moreButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(hostContext, moreButton);
            popupMenu.getMenuInflater().inflate(R.menu.np_dialog, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Track song;
                    switch (item.getItemId()) {
                        // Builds a Track from the current title, artist, path, id, duration and
                        // album, wraps it in a QueueItem and hands it to the dialog.
                        case R.id.add_to_playlist_np:


                            song = new Track
                                    (title, artist, 0, path, songId, 0L, null, duration, durationText, album, 0L);

                            AddToPlaylistDialog.newInstance(new QueueItem(song, null)).
                                    show(getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");

                            return true;


                        case R.id.details_np:
                            song = new Track
                                    (title, artist, 0, path, songId, 0L, null, duration, durationText, album, 0L);

                            SongDetailsDialog songDetailsDialog = new SongDetailsDialog(song);
                            songDetailsDialog.show
                                    (getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                            return true;

                        case R.id.delete:

                            song = new Track
                                    (title, artist, 0, path, songId, 0L, null, duration, durationText, album, 0L);

                            DeleteSongsDialog.newInstance(new QueueItem(song, null)).
                                    show(getActivity().getSupportFragmentManager(), "DELETE_SONGS");

                            return true;

                        case R.id.send_np:

                            // Sharing needs both a file path and an attached activity; without
                            // either, the click is handled but does nothing.
                            if (path == null) return true;
                            if(getActivity()==null)return true;

                            Log.i("NP", "Share path = " + path);

                            Log.i("myTag", "pack = " + getActivity().getApplicationContext().getPackageName());

                            getActivity().startActivity
                                    (Intent.createChooser(MediaHelper.createShareIntent(path, getActivity()), null));

                            return true;

                        case R.id.action_set_as_ringtone:

                            // songId is 0 until metadata with an "id" arrives, so nothing is set
                            // before a song has loaded.
                            if (songId == 0) return true;

                            // If permission is still needed, only the request is made, and the
                            // user has to choose the item again after granting it.
                            if (RingtoneHelper.needsPermission(getContext())) {
                                RingtoneHelper.requestPermission(getContext());
                            } else {
                                new RingtoneHelper().setAsRingtone(getContext(), songId);
                            }
                            return true;

                        case R.id.action_sleep_timer:
                            SleepTimerDialog sleepTimerDialog=new SleepTimerDialog();
                            sleepTimerDialog.show(getActivity().getSupportFragmentManager(),"SET_SLEEP_TIMER");
                            return true;


                        // Launches the same tag editor intent as the second sample button, using
                        // the same "key_bundle"/"id" layout.
                        case R.id.action_tag_editor:

                            Intent intent = new Intent(getActivity(), TagEditorActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putLong("id", songId);
                            intent.putExtra("key_bundle", bundle);
                            getActivity().startActivity(intent);

                            return true;

                    }
                    return true;
                }
            });

            popupMenu.show();
        });

        eqButton.setOnClickListener(view -> {
            Intent intent = new Intent(hostContext, EqActivity.class);
            startActivity(intent);
        });


        // Toggles the current song's favorite status while the service's content observers are
        // unregistered, then refreshes the favorite view.
        favButton.setOnClickListener((View v) -> {


            if (musicService == null) return;

            // The favorite change writes through a ContentResolver, and it happens while both
            // service observers are unregistered.
            musicService.getContentResolver().unregisterContentObserver(musicService.mediaStoreObserver);
            musicService.getContentResolver().unregisterContentObserver(musicService.playlistObserver);

            try {
                // A SecurityException from the write is logged and shown as a short toast, and the
                // observers are still registered again below.
                MediaHelper.toggleFavorite(getContext(), songId);
            } catch (SecurityException e) {
                Log.i("MU--np--", "exception = " + e);
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            }

            // Runs the same favorite refresh that onMetadataChanged uses, now after the toggle.
            whenAttached(new FavoriteController(this));

            // Registers the service's observers again; this comes after the write in every path,
            // including the one that failed.
            musicService.registerMediaStoreObservers();


        });

        queueButton.setOnClickListener((View v) -> {
            Intent intent = new Intent(hostContext, QueueActivity.class);
            startActivity(intent);
        });

        // Creates a banner-sized view from the Google Mobile Ads library; refreshAds either loads
        // it or destroys it.
        interstitialAd = new com.google.android.gms.ads.AdView(getActivity());
        interstitialAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer = rootView.findViewById(R.id.ll_ad_np);

        // A second banner view, which is loaded only from the first view's load-failure callback.
        bannerAd = new AdView
                (getActivity(), "YOUR_PLACEMENT_ID",
                        AdSize.BANNER_HEIGHT_50);


        // Both ad views share one container, and refreshAds hides that container once the pro
        // purchase is present.
        adContainer.addView(bannerAd);
        adContainer.addView(interstitialAd);

        // Runs now so the ad state matches the purchase state at startup; onLicenseChanged calls
        // it again later.
        refreshAds();


        // Reads songInfo's label and normalized text, so it depends on songInfo having been
        // assigned before the tap.
        lyricsButton.setOnClickListener(
                view -> {
                    LyricsFragment lyricsFragment = new LyricsFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("title", songInfo.label);
                    bundle.putString("lyrics", songInfo.normalizedText());
                    lyricsFragment.setArguments(bundle);

                    lyricsFragment.show
                            (getActivity().getSupportFragmentManager(), "LYRICS");
                }

        );

        return rootView;
    }

    /**
     * Runs before onCreate, which is why onCreate can read preferences through hostContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach nulls it; attachToService checks it so it does nothing after the
        // fragment detaches.
        hostContext = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


    }

    /**
     * Syncs the views from the service's current metadata and playback state, then subscribes this
     * fragment for later changes.
     */
    void attachToService() {

        Log.i("Np", "do next job called");
        if (musicService == null) {
            return;
        }
        if (hostContext == null) return;
        // Applying the current values first means the screen is filled even if the service sends
        // no new callback.
        onMetadataChanged(musicService.currentMetadata);
        onPlaybackStateChanged(musicService.playbackState);
        // onPause removes these two entries and onResume adds them again.
        musicService.metadataListeners.add(this);
        musicService.playbackStateListeners.add(this);



        // The service is bound now, so the queue size is available and the "n / total" text can be
        // filled.
        updatePositionText();
    }

    /**
     * Updates the shown position on every state, then adjusts the play icon and the isPlaying and
     * stopped flags for each state handled below.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {

        if (state == null)
            return;


        // getPosition is in milliseconds, which matches the seek bar's range.
        updateSeekPosition(state.getPosition());

        switch (state.getState()) {
            // With no state, the screen shows play and position 0, even though the first update
            // above used the reported position.
            case PlaybackStateCompat.STATE_NONE:

                setPlayIcon(false);
                isPlaying = false;
                seekPosition = 0;
                updateSeekPosition(0L);
                break;

            // Only the flag changes here; the icon and isPlaying stay as they were.
            case PlaybackStateCompat.STATE_STOPPED:

                stopped = true;
                break;

            // Paused and playing both clear stopped, so the play button does not start the service
            // again.
            case PlaybackStateCompat.STATE_PAUSED:

                setPlayIcon(false);
                isPlaying = false;
                stopped = false;

                break;
            case PlaybackStateCompat.STATE_PLAYING:

                setPlayIcon(true);
                isPlaying = true;
                stopped = false;

                break;

            // States that match no case leave the icon and the flags unchanged.
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:

                // Reset the shown position when skipping while not playing
                if (!isPlaying) {
                    seekPosition = 0;
                    updateSeekPosition(0L);
                }
                break;

        }

    }

    /**
     * Swaps the play and pause drawables only when the requested state differs from the one last
     * applied.
     */
    public final void setPlayIcon(final boolean isPlaying) {
        // playIconShown starts as false, so a first call with false changes nothing and the
        // layout's icon stays.
        if (playIconShown == isPlaying) {
            return;
        }
        playIconShown = isPlaying;
        Log.i("Np", "setting playback res  = " + playIconShown);
        playButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                isPlaying ? R.drawable.ass_pause_white_24dp : R.drawable.ass_play_arrow_white_24dp, null));
    }

    /**
     * Moves the elapsed label and the seek bar thumb to a position given in milliseconds, unless
     * the user is dragging.
     */
    public final void updateSeekPosition(long position) {
        // Dropped while dragging. The next playback update after the drag shows the real position.
        if (userSeeking)
            return;
        elapsedText.setText
                (DateUtils.formatElapsedTime
                        (TimeUnit.MILLISECONDS.toSeconds(position)));
        // The cast assumes the position fits in an int, which holds for milliseconds below about
        // 24.8 days.
        seekBar.setProgress((int) position);
    }

    /**
     * Copies title, artist, album, id, path and duration text from the metadata, refreshes the
     * text views, restarts the lyrics lookup and loads the album art.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        Log.i("np", "metadata changed");


        if (metadata == null) {
            return;
        }

        title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        Log.i("NP", "meta title =" + title);
        artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        album = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
        // "id" is a custom metadata key; getLong returns 0 when the key is absent.
        songId = metadata.getLong("id");

        // Refreshes the favorite view for the new songId each time the track changes.
        whenAttached(new FavoriteController(this));

        titleText.setText(title);

        artistText.setText(artist);


        // "sData" and "dur" are custom keys: the file path, used for art, lyrics and sharing, and
        // a preformatted duration string shown as the total time.
        path = metadata.getString("sData");
        durationText = metadata.getString("dur");

        // cancel(false) lets a running search finish its work, but a cancelled AsyncTask delivers
        // onCancelled instead of onPostExecute.
        if (lyricsTask != null) {
            lyricsTask.cancel(false);
        }
        // The new search receives this fragment, the title and the path, and its handle is kept so
        // the next track change can cancel it.
        lyricsTask = new LyricsSearchTask(this, title, path)
                .execute();


        // Both art loads run through whenAttached, so they receive the host activity as the Glide
        // context.
        whenAttached(new ActivityAction() {
            @Override
            public void onAttached(FragmentActivity activity) {
                Log.i("NP", "Glide called in meta changed & \n data = " + path);
                BitmapRequestBuilder<AlbumArtKey, Bitmap> albumRequest = Glide.with(activity)
                        .load(new AlbumArtKey(path))
                        .asBitmap();
                // Nothing goes to or comes from the disk cache, so each load reads the art for the
                // path again.
                albumRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                // Integer.MIN_VALUE is Glide's original-size marker, so the bitmap is not scaled
                // to a target size.
                albumRequest.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                Log.i("NP", "glide res ready");
                                blurredAlbumArt.setVisibility(View.VISIBLE);
                                normalAlbumArt.setVisibility(View.GONE);
                                albumArt.setVisibility(View.VISIBLE);
                                albumArt.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Log.i("NP", "glide res failed");
                                blurredAlbumArt.setVisibility(View.INVISIBLE);
                                normalAlbumArt.setVisibility(View.VISIBLE);
                                albumArt.setVisibility(View.GONE);
                                normalAlbumArt.setImageDrawable(ResourcesCompat.getDrawable
                                        (activity.getResources(), R.drawable.ass_image_white_24dp, null));
                            }


                        });


                // A second request for the same path, blurred with a fade-in, fills the background
                // view. The success callback of the first request makes that view visible.
                BitmapRequestBuilder<AlbumArtKey, Bitmap> blurRequest = Glide.with(activity)
                        .load(new AlbumArtKey(path))
                        .asBitmap();
                blurRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                blurRequest.animate(android.R.anim.fade_in);
                // A radius of 25 is the strength applied by BlurTransformation.
                BlurTransformation.BlurOptions blurOptions = new BlurTransformation.BlurOptions(activity);
                blurOptions.radius = 25.0F;
                blurRequest.transform(new BlurTransformation(blurOptions));
                blurRequest.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                blurredAlbumArt.setImageBitmap(bitmap);
                            }
                        });
            }
        });

        // The total label uses the "dur" string as given, while the seek bar max below comes from
        // the numeric duration.
        totalText.setText(durationText);
        // Going through a String means a value above Integer.MAX_VALUE throws
        // NumberFormatException, so the duration must fit in an int.
        duration = Integer.valueOf(String.valueOf(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)));

        // Progress and max now share milliseconds. For example, a duration of 200000 puts progress
        // 100000 at the midpoint.
        seekBar.setMax(duration);
    }

    /**
     * Closes the host when the shared queue is empty. After a pause, it registers the listeners
     * again and re-syncs the views from the service.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("NP1", "OnResume");
        // With an empty queue the rest of this method still runs, but the activity is finishing.
        if (ServiceMusic.songQueue.size() == 0) {
            whenAttached(new ActivityAction() {
                @Override
                public void onAttached(FragmentActivity activity) {
                    activity.finish();
                }
            });
        }
        // On the first resume after onCreate, registration has already happened in onCreate and
        // attachToService, so it is skipped to avoid adding a second entry.
        if (!paused) return;
        // The matching unregister call is in onPause.
        playbackPrefs.registerOnSharedPreferenceChangeListener(playbackPrefsListener);


        if (musicService != null) {
            onMetadataChanged(musicService.currentMetadata);
            onPlaybackStateChanged(musicService.playbackState);
            musicService.metadataListeners.add(this);
            musicService.playbackStateListeners.add(this);
        }
        Log.i("NP1", "OnResume meta = " + title);
        Log.i("Np", "do next job called");
        updatePositionText();

        // Cleared only after re-registration, so a later resume without a pause in between skips
        // this block.
        paused = false;
    }

    /**
     * Runs after onAttach, so hostContext is set. It opens the private preference files and
     * registers a listener that refreshes the queue position when the "pos" key changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Np", "Oncreate");
        queue = ServiceMusic.songQueue;
        getActivity();
        NowPlayingActivity activity = (NowPlayingActivity) hostContext;


        // Each setting lives in its own private file named after its key, for example "keyShuffle"
        // holding the boolean "keyShuffle".
        shufflePrefs = hostContext.getSharedPreferences("keyShuffle", Context.MODE_PRIVATE);
        repeatPrefs = hostContext.getSharedPreferences("keyRepeat", Context.MODE_PRIVATE);
        statePrefs = hostContext.getSharedPreferences("keyState", Context.MODE_PRIVATE);
        stateEditor = statePrefs.edit();
        mPrefs = hostContext.getSharedPreferences("keyM", Context.MODE_PRIVATE);
        mPrefs.edit();

        playbackPrefs = hostContext.getSharedPreferences("keyP", Context.MODE_PRIVATE);

        // Only the "pos" key triggers work. Other keys fall through the switch, and a null key,
        // which newer platforms send when preferences are cleared, would throw in the String
        // switch.
        playbackPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                Log.i("Np1", "pref change listener triggered, key =" + key);
                switch (key) {
                    case "pos":
                        updatePositionText();
                        break;

                }
            }


        };
        // This first registration is paired with the unregister in onPause, and onResume registers
        // it again after each pause.
        playbackPrefs.registerOnSharedPreferenceChangeListener(playbackPrefsListener);

    }

    /**
     * Adds this fragment to App's license listeners; onDestroy removes it through
     * App.removeListener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("Np", "OnViewcreated");
        super.onViewCreated(view, savedInstanceState);
        App.licenseListeners.add(this);


    }

    /**
     * A change in the license state reruns refreshAds through onRefreshRequest.
     */
    @Override
    public void onLicenseChanged() {
        onRefreshRequest();
    }

    public void onRefreshRequest() {
        refreshAds();
    }

    /**
     * Loads the first ad view when the pro purchase is absent; otherwise it destroys both ad views
     * and hides their container.
     */
    public final void refreshAds() {
        if (interstitialAd == null) return;
        // An AdRequest with default settings is built on each call.
        if (!App.isProPurchased()) {
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        } else {
            // After a purchase both views are destroyed. The listener below is still attached to
            // the destroyed view.
            interstitialAd.destroy();
            bannerAd.destroy();
            adContainer.setVisibility(View.GONE);
        }

        // Each call replaces the previous listener. If the first view fails to load, it is
        // destroyed and the second banner is loaded in its place.
        interstitialAd.setAdListener(new AdListener() {
            public void x() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (interstitialAd != null)
                    interstitialAd.destroy();

                if (bannerAd != null)
                    bannerAd.loadAd();
            }
        });

    }


    /**
     * Shows the 1-based queue position as "n / total", using the 0-based "pos" preference and the
     * service's queue.
     */
    public final void updatePositionText() {
        Log.i("NP", "pos text updater called");
        if (playbackPrefs == null)
            return;

        int position = playbackPrefs.getInt("pos", 0);

        // Without a service the queue is emptied and the old text stays on screen.
        if (musicService == null) {
            queue = new ArrayList<>();
            return;
        }

        queue = musicService.getQueueSongs();


        // Converts the stored 0-based index to 1-based. For example, a stored 2 with a queue of 10
        // shows "3 / 10".
        position++;
        if (queue.size() == 0)
            return;

        // Only a stored -1 reaches 0 here, and in that case the text is left unchanged.
        if (position == 0)
            return;

        String text = position + " / " + queue.size();
        positionText.setText(text);
    }


    /**
     * Releases both ad views, leaves the service's listener lists and App's listeners, unbinds the
     * service, and records the "p" flag as false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) bannerAd.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        if (musicService != null) {
            musicService.metadataListeners.remove(this);
            musicService.playbackStateListeners.remove(this);
        }

        App.removeListener(this);
        // Only unbinds when a connection was made; unbinding a connection that was never bound
        // throws IllegalArgumentException.
        if (serviceBound) getContext().unbindService(serviceConnection);


        Log.i("NP", "OnDestroyView Called");

        // commit writes synchronously, so the flag is on disk before the fragment goes away.
        if (stateEditor != null) {
            stateEditor.putBoolean("p", false);
            stateEditor.commit();
        }

    }

    /**
     * Stops preference and service callbacks while the screen is not visible, and sets paused so
     * onResume restores them.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("NP", "OnPause");
        // Set first, so the next onResume re-registers what this method removes.
        paused = true;
        playbackPrefs.unregisterOnSharedPreferenceChangeListener(playbackPrefsListener);

        if (musicService != null) {
            musicService.metadataListeners.remove(this);
            musicService.playbackStateListeners.remove(this);
        }
    }

    /**
     * Drops the host context, so attachToService does nothing for a connection that arrives after
     * detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        hostContext = null;
    }


}
