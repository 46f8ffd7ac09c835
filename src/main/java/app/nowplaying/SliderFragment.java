/*
 * Drives the mini player in the sliding panel. It binds to ServiceMusic when created; once
 * connected, it copies the service's current metadata and playback state into its views and then
 * registers itself as a metadata and playback listener. Metadata updates set titles, artists,
 * album art with a blurred backdrop and the seek bar range, and may show or hide the activity's
 * sliding panel; state updates swap the play/pause icons and move the seek bar. Listeners are
 * removed in onPause and onDestroyView, and onResume re-syncs and re-registers only after a pause.
 * The context field, cast to DrawerActivity, is set from onAttach until onDetach.
 */
package app.nowplaying;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.Activity.NowPlayingActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ScrollTextView;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.media.artwork.AlbumArtKey;
import app.playback.listeners.MetadataListener;
import app.playback.listeners.PlaybackStateListener;
import app.ui.attach.BaseFragment;
import image.blur.BlurTransformation;

public class SliderFragment extends BaseFragment implements MetadataListener, PlaybackStateListener {

    public SeekBar seekBar;
    public LinearLayout subRootLayout;
    public Context context;
    // Service
    public ServiceConnection serviceConnection = new ServiceConnection() {
        // Marks the service bound before the null checks. Then, only while the fragment is
        // attached, it pushes the service's current metadata and state through the same handlers
        // the service will later call, and registers this fragment for both kinds of update last,
        // so the views start in sync.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) iBinder;
            musicService = binder.getService();
            Log.i("FS", "got service instance");
            serviceBound = true;
            if(musicService == null) return;
            if(context == null) return;
            onMetadataChanged(musicService.currentMetadata);
            onPlaybackStateChanged(musicService.playbackState);
            musicService.addListeners(SliderFragment.this, SliderFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };
    public boolean serviceBound;
    public ServiceMusic musicService;
    /**
     * True while the user drags the seek bar; updateProgress ignores service positions meanwhile,
     * so the thumb does not jump under the finger.
     */
    public boolean userSeeking = false;
    public boolean isPlaying = false;
    /**
     * Set in onPause and consumed by onResume, so the first resume after creation leaves the
     * initial sync to onServiceConnected.
     */
    public boolean resumePending = false;
    public LinearLayout panelLayout;
    public View panelView;
    public ImageView albumArt;
    public ImageView blurArt;
    public ScrollTextView titleView;
    public ScrollTextView controlsTitleView;
    public TextView artistView;
    public TextView controlsArtistView;
    public ImageView playButton;
    public ImageView controlsPlayButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public SharedPreferences shufflePrefs;
    public SharedPreferences repeatPrefs;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences statePrefs;
    public SharedPreferences modePrefs;
    /**
     * Last seek bar position, in the same units as duration and the positions passed to
     * updateProgress and seekTo.
     */
    public int progress;

    public int duration;

    public SliderFragment() {
        // Required empty public constructor
    }

    public String title;
    public String songPath;
    public int clickCount = 0;

    /**
     * Opens NowPlayingActivity on each call while attached, and counts the opens. The count rises
     * from 0 to 6 over six opens. The seventh open sees 6, moves it to 7 and calls screwYouButton
     * on the activity. The eighth resets it to 2, and the count climbs again, so the call repeats
     * on opens 13, 19 and so on, every sixth open.
     */
    public static void openNowPlaying(SliderFragment sliderFragment){
        if(sliderFragment.context!=null){
            Intent intent = new Intent((DrawerActivity)sliderFragment.context,NowPlayingActivity.class);
            sliderFragment.startActivity(intent);

            if(sliderFragment.clickCount != 6 && sliderFragment.clickCount < 7){
                sliderFragment.clickCount ++ ;
            }else if(sliderFragment.clickCount == 6){
                sliderFragment.clickCount ++;
                ((DrawerActivity)sliderFragment.context).screwYouButton();
            }else{
                sliderFragment.clickCount = 2;
            }
        }
    }

    /**
     * Which icon both play buttons show now; false means the play arrow.
     */
    public boolean playIconShown = false;

    /**
     * Moves the seek bar to the reported position first, then picks the icon from the state.
     * STATE_NONE clears isPlaying and falls through to the skipping cases, which zero the bar only
     * when nothing is playing. For a skip, isPlaying keeps the value from the previous state.
     * Other states change neither the icon nor the flag.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state == null) return;

        updateProgress(state.getPosition());

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING: {
                updatePlayIcon(true);
                isPlaying = true;
            }
            break;
            case PlaybackStateCompat.STATE_PAUSED: {
                updatePlayIcon(false);
                isPlaying = false;
            }
            break;
            case PlaybackStateCompat.STATE_NONE: {
                updatePlayIcon(false);
                isPlaying = false;
            }
            // falls through to reset the progress
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:{
                if (!isPlaying) {
                    progress = 0;
                    updateProgress(progress);
                }
            }
            break;
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        Log.i("FS", "metadata changed");
        if (metadata == null) {
            Log.i("FS", "metadata changed but null");
            if(context!=null)
            ((DrawerActivity) context).hideSlidingPanel();
            titleView.setText(getResources().getString(R.string.title));
            controlsTitleView.setText(getResources().getString(R.string.title));
            artistView.setText(getResources().getString(R.string.artist));
            controlsArtistView.setText(getResources().getString(R.string.artist));
            albumArt.setImageResource(R.drawable.ass_image_white_24dp);
            seekBar.setMax(100);
            seekBar.setProgress(0);
            return;
        }

        if (context != null) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        titleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        controlsTitleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        artistView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        controlsArtistView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

        // Read from the custom "sData" key. The artwork loader reads this field when it runs, not
        // when it is built.
        songPath = metadata.getString("sData");

        // A new item reopens a hidden panel in collapsed form; a panel that is expanded or
        // collapsed is left as it is.
        if(context!=null) {
            SlidingUpPanelLayout slidingPanel = ((DrawerActivity) context).slidingPanel;
            if(slidingPanel != null) {
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }

        // Issues two uncached loads of the same art. The plain bitmap goes into albumArt and
        // reveals both image views, and a copy blurred with radius 8 fades into blurArt. On
        // failure of the plain load, the backdrop is hidden and the placeholder image shown; the
        // blurred load has no failure handler.
        ActivityAction loadArtwork = new ActivityAction() {

            @Override
            public void onAttached(@NonNull FragmentActivity context) {
                Log.i("FS", "Glide called in meta changed");

                BitmapRequestBuilder<AlbumArtKey, Bitmap> request =
                        Glide.with(context).load(new AlbumArtKey(songPath)).asBitmap();
                DiskCacheStrategy strategy = DiskCacheStrategy.NONE;
                request.diskCacheStrategy(strategy);
                request.into(
                        new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                                blurArt.setVisibility(View.VISIBLE);
                                albumArt.setVisibility(View.VISIBLE);
                                albumArt.setImageBitmap(resource);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Exception exception, @Nullable Drawable errorDrawable) {
                                blurArt.setVisibility(View.INVISIBLE);
                                albumArt.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ass_image_white_24dp, null));
                            }


                        }
                );

                request = Glide.with(context).load(new AlbumArtKey(songPath)).asBitmap();
                request.diskCacheStrategy(strategy);
                request.animate(android.R.anim.fade_in);
                BlurTransformation.BlurOptions blurOptions = new BlurTransformation.BlurOptions(context);
                blurOptions.radius = 8.0F;
                request.transform(new BlurTransformation(blurOptions));
                request.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                        blurArt.setImageBitmap(resource);
                    }
                });

            }

        };
        // Glide needs an activity; while there is none, the work is kept in the inherited listener
        // field instead of being run now.
        if(getActivity() == null){listener = loadArtwork;}else {loadArtwork.onAttached(getActivity());}

        // The long duration is parsed through its string form into an int, so a value outside int
        // range throws NumberFormatException. For example, 215000 becomes a seek bar max of
        // 215000, matching the position units used by updateProgress.
        duration = Integer.valueOf(String.valueOf(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)));
        seekBar.setMax(duration);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("FS", "OnDestroyView Called");
        if (prefsEditor!=null) {
            prefsEditor.putBoolean("p", false);
            prefsEditor.commit();
        }
        ServiceMusic service = musicService;
        if (service != null) {
            service.metadataListeners.remove(SliderFragment.this);
            service.playbackStateListeners.remove(SliderFragment.this);
        }
    }

    /**
     * Stops updates while the fragment is not in front and flags onResume to re-read the service,
     * since changes during the pause are not delivered.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("FS", "OnPause");
        prefsEditor.putBoolean("m1", true);
        prefsEditor.commit();
        resumePending = true;
        ServiceMusic service = musicService;
        if (service != null) {
            service.metadataListeners.remove(SliderFragment.this);
            service.playbackStateListeners.remove(SliderFragment.this);
        }
    }

    /**
     * Re-reads metadata and state before re-registering, in the same order as onServiceConnected.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("FS", "OnResume");
        if (!resumePending) return;
        resumePending = false;
        ServiceMusic service = musicService;
        if (service != null) {
            onMetadataChanged(service.currentMetadata);
            onPlaybackStateChanged(musicService.playbackState);
            musicService.addListeners(SliderFragment.this, SliderFragment.this);
        }
    }

    /**
     * Chooses from the local isPlaying flag, which follows the last state update, rather than
     * asking the service; does nothing until the service has connected.
     */
    public void togglePlayback() {
        Log.i("FS", "" + isPlaying);
        ServiceMusic service = musicService;
        if (service == null) return;
        if (!isPlaying) {
            service.startPlayback();
        } else {
            service.pausePlayback();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Log.i("FS", "called mdb connect method");
    }

    /**
     * Binds with BIND_AUTO_CREATE and also starts the service, so the service keeps running after
     * the unbind in onDestroy. Uses the context field set in onAttach, which runs before onCreate.
     * Arguments supply a title, defaulting to "Not Found", and a raw duration that
     * onMetadataChanged replaces later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction("get_service");
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        getContext().startService(intent);
        Log.i("FS", "called for bound service");

        shufflePrefs = context.getSharedPreferences("keyShuffle", Context.MODE_PRIVATE);
        shufflePrefs.edit();
        repeatPrefs = context.getSharedPreferences("keyRepeat", Context.MODE_PRIVATE);
        repeatPrefs.edit();
        statePrefs = context.getSharedPreferences("keyState", Context.MODE_PRIVATE);
        prefsEditor = statePrefs.edit();
        modePrefs = context.getSharedPreferences("keyM", Context.MODE_PRIVATE);
        modePrefs.edit();
        if (getArguments() != null) {
            Log.i("FS", "argument found");
            title = getArguments().getString("title", "Not Found");


            this.duration = getArguments().getInt("sRawDuration");
            Log.i("FS", "title = " + title);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("FS", "OnCreateView");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_slider, container, false);
        subRootLayout = rootView.findViewById(R.id.linear_sub_root);
        panelView = rootView.findViewById(R.id.linear_1);


        DrawerActivity.lastView = panelView;
        panelLayout = rootView.findViewById(R.id.sl_03_ll);
        albumArt = rootView.findViewById(R.id.album_art);
        blurArt = rootView.findViewById(R.id.image_view);
        titleView = rootView.findViewById(R.id.song_title);
        controlsTitleView = rootView.findViewById(R.id.song_title_2);
        artistView = rootView.findViewById(R.id.song_artist);
        controlsArtistView = rootView.findViewById(R.id.song_artist_2);
        playButton = rootView.findViewById(R.id.img_play);
        controlsPlayButton = rootView.findViewById(R.id.play_img_02);
        prevButton = rootView.findViewById(R.id.prev_img);
        nextButton = rootView.findViewById(R.id.next_img);


        // The icon cache is reset along with the icons, so updatePlayIcon redraws after a new view
        // is created.
        playButton.setImageResource(R.drawable.ass_play_arrow_white_24dp);
        controlsPlayButton.setImageResource(R.drawable.ass_play_arrow_white_24dp);
        playIconShown = false;

        seekBar = rootView.findViewById(R.id.seek_bar);
        seekBar.setMax(100);
        // progress follows every change, but only releasing the thumb seeks the service, to the
        // final position.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
                progress = newProgress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userSeeking = false;
                progress = seekBar.getProgress();

                ServiceMusic service = musicService;
                if (service == null) return;
                musicService.seekTo(progress);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();

            }
        });

        controlsPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();

            }
        });


        // When paused, the bar is zeroed at once instead of waiting for the service; when playing,
        // the next state update moves it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPlaying) {
                    progress = 0;
                    updateProgress(progress);
                }
                ServiceMusic service = musicService;
                if (service == null) return;
                musicService.skipNext();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPlaying) {
                    progress = 0;
                    updateProgress(progress);
                }
                ServiceMusic service = musicService;
                if (service == null) return;
                musicService.skipPrevious();

            }
        });


        // Three areas of the panel each open the now-playing screen, and each open counts toward
        // clickCount.
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNowPlaying(SliderFragment.this);
            }
        });

        subRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNowPlaying(SliderFragment.this);
            }
        });

        panelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNowPlaying(SliderFragment.this);
            }
        });
        return rootView;
    }

    /**
     * Returns early when the requested icon is already shown, so repeated PLAYING updates reload
     * no images.
     */
    public final void updatePlayIcon(boolean playing){
        if(playIconShown == playing) return;
        playIconShown = playing;
        if (playing) {
            playButton.setImageResource(R.drawable.ass_pause_white_24dp);
            controlsPlayButton.setImageResource(R.drawable.ass_pause_white_24dp);
        } else {
            playButton.setImageResource(R.drawable.ass_play_arrow_white_24dp);
            controlsPlayButton.setImageResource(R.drawable.ass_play_arrow_white_24dp);
        }
    }

    /**
     * Casts the long position to int for the seek bar.
     */
    public final void updateProgress(long progress){
        if(!userSeeking){
            seekBar.setProgress((int)progress);
        }
    }

    /**
     * Unbinds before super.onDestroy, while getContext still returns the context; this pairs with
     * bindService in onCreate.
     */
    @Override
    public void onDestroy() {
        getContext().unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Clearing context makes the attached-only paths skip their work: the panel show and hide,
     * openNowPlaying and the sync in onServiceConnected.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

}
