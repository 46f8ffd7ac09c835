/*
 * Runs music playback in an Android service that owns one ExoPlayer and one media session, and
 * keeps three static lists (queue items, tracks, media items) index-aligned with the player's
 * playlist. Commands arrive from start intents sent by widgets and media buttons, from media
 * session callbacks, from audio-focus and noisy-audio events, and from in-process clients bound
 * through LocalBinder; all of them lead into the play, pause, skip and seek methods.
 * setPlaybackState publishes each change to the session and its listeners, and updatePlaybackState
 * also stores the playing flag, rebuilds the notification, refreshes both widgets and sends a
 * sticky broadcast. The window index and song identity persist in the "keyP" preferences and the
 * offset in "mpos", so loadSavedQueue and prepareQueue can resume where playback stopped. onCreate
 * must run first, since it builds the player, session, preferences and handlers that the other
 * methods use.
 */
package com.nc.musicplayer.ServiceV2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.Widget.AppWidgetCard;
import com.nc.musicplayer.Widget.AppWidgetCardDark;

import app.equalizer.data.EqualizerPresetDatabase;
import app.equalizer.data.SongRepository;
import app.player.events.EqualizerListener;
import app.player.events.PlaybackListener;
import app.player.events.PlaybackRunnable;
import app.playback.FadeController;
import app.playback.FadeTask;
import app.playback.LoadQueueTask;
import app.playback.listeners.MetadataListener;
import app.playback.listeners.PlaybackStateListener;
import app.playback.listeners.QueueChangeListener;
import app.model.BandLevels;
import app.model.QueueItem;
import app.model.Track;
import app.notification.NotificationController;
import app.notification.NotificationControllerImpl;
import app.notification.NotificationUpdateTask;
import app.library.loader.QueueLoader;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public class ServiceMusic extends Service{

    /**
     * Static editor over the "keyP" preferences holding "pos", "id", "artist", "path" and "aid";
     * puts from saveSongState and clearQueue pile up on this one editor until apply, and
     * refreshCurrentSong clears it when the player has no current item.
     */
    public static SharedPreferences.Editor positionEditor;
    public SharedPreferences positionPrefs;
    public SharedPreferences idPrefs;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Used both as the preference file name and as the boolean key inside it that turns skip
     * fading on.
     */
    public String fadeKey = "key_fade";
    /**
     * Player volume captured at the start of each fade; FadeController divides it into steps.
     */
    public float fadeVolume = 0f;
    /**
     * Created lazily by startFade as a daemon timer, reused by later fades, and cancelled in
     * onDestroy.
     */
    public Timer fadeTimer;

    public SharedPreferences fadePrefs;
    /**
     * Static session created in onCreate and released in onDestroy; setPlaybackState returns early
     * when it is null.
     */
    public static MediaSessionCompat mediaSession;
    public String logTag = "SM";

    /**
     * Static audio effects; onDestroy releases whichever are non-null, and the getters near the
     * end expose them.
     */
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static Virtualizer virtualizer;
    public static PresetReverb presetReverb;

    /**
     * Created when the field is initialised, so it runs its callbacks on the thread that
     * constructed the service; it drives the repeating progressRunnable.
     */
    public Handler progressHandler = new Handler();

    /**
     * Created in onCreate: mainHandler receives the notification rebuild task, while mediaHandler
     * and playlistHandler deliver the content observers' callbacks and their delayed runs.
     */
    public Handler mainHandler;
    public Handler mediaHandler;
    public Handler playlistHandler;
    public AudioManager audioManager;
    public EqualizerPresetDatabase presetStore;
    public AppWidgetCard appWidgetCard;
    public AppWidgetCardDark appWidgetCardDark;

    public Player.EventListener playerEventListener;
    public AnalyticsListener analyticsListener;
    public SimpleExoPlayer exoPlayer;

    /**
     * Set to 1 to 4 in onCreate; stateIdle is never assigned here and keeps its default zero.
     */
    public short statePlaying;
    public short statePaused;
    public short stateStopped;
    public short stateBuffering;
    public short stateIdle;
    public static boolean isTicking;
    public short minBandLevel;
    public ArrayList<BandLevels> customPresets;
    public BandLevels currentCustomPreset;
    public int firstBandLevel, secondBandLevel, thirdBandLevel, fourthBandLevel, fifthBandLevel;
    public ContentObserver mediaStoreObserver;

    public ContentObserver playlistObserver;
    public SongRepository songRepository;

    public NotificationController notificationController;

    public static boolean debugLogging;
    /**
     * Playback offset in milliseconds, truncated to int, recorded by pausePlayback and saved as
     * "mpos" at the same time.
     */
    public int pausedPosition = 0;
    public SharedPreferences equalizerPrefs;
    public SharedPreferences shufflePrefs;
    public SharedPreferences repeatPrefs;
    public SharedPreferences.OnSharedPreferenceChangeListener shufflePrefListener;
    public SharedPreferences.OnSharedPreferenceChangeListener repeatPrefListener;
    /**
     * Set after a saved queue loads so that the next prepareQueue seeks to the stored "mpos"
     * offset; prepareQueue resets it, so each flag set applies to one prepare.
     */
    public static boolean restoreSavedPosition;
    public SharedPreferences mainPrefs;
    /**
     * The three static lists are parallel: the same index names the same song in each, and every
     * mutator below changes all three and the player's playlist at the same index so they stay
     * aligned.
     */
    public static ArrayList<QueueItem> songQueue = new ArrayList<>();
    public static ArrayList<MediaItem> mediaItemQueue = new ArrayList<>();
    public static ArrayList<Track> trackQueue = new ArrayList<>();
    /**
     * Receives the current lists from notifyQueueListeners after each saved-queue load.
     */
    public ArrayList<QueueChangeListener> queueListeners = new ArrayList<>();
    /**
     * Track cached by refreshCurrentSong from the current media item's tag; broadcastAction and
     * updatePlayerTag read it after refreshing.
     */
    public Track currentSong;

    /**
     * While the player wants to play, republishes the PLAYING state with a fresh position every
     * 500 ms; once the player is null or paused it returns without rescheduling, which ends the
     * chain. updatePlaybackState removes pending copies before posting again, so only one chain
     * runs.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer == null || !exoPlayer.getPlayWhenReady()) return;
            long position = exoPlayer.getCurrentPosition();

            setPlaybackState(PlaybackStateCompat.STATE_PLAYING, position);

            progressHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate() {
        // Order matters: handlers exist before the observers that use them, preferences before the
        // listeners that read them, and the player before its repeat and shuffle settings are
        // applied. The saved-queue load starts before the player is built, and its callback later
        // calls prepareSavedQueue, which uses the player.
        super.onCreate();
        android.util.Log.i(logTag, " onCreate");
        mainHandler = new Handler();
        mediaHandler = new Handler();
        playlistHandler = new Handler();

        notificationController = new NotificationControllerImpl();
        // The controller's service and manager fields are set under its lock; updatePlaybackState
        // takes the same lock when it reads them to build the notification.
        synchronized (notificationController) {
            notificationController.service = this;
            NotificationManager manager = notificationController.notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; the channel is created once, with low importance
            // and no lights or vibration, and its id is the one the foreground notification in
            // onStartCommand uses.
            if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("playing_notification") == null) {
                NotificationChannel channel = new NotificationChannel("playing_notification",
                        notificationController.service.getString(R.string.playing_notification_name),
                        NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(notificationController.service.getString(R.string.playing_notification_description));
                channel.enableLights(false);
                channel.enableVibration(false);
                notificationController.notificationManager.createNotificationChannel(channel);
            }
        }
        // The four library URIs share mediaStoreObserver, which also reloads the queue, while
        // playlist changes go to a separate observer that only broadcasts.
        mediaStoreObserver = new MediaStoreChangeObserver(mediaHandler);
        playlistObserver = new PlaylistChangeObserver(playlistHandler);
        registerMediaStoreObservers();



        // The file and key names match: "keyShuffle" stores a boolean under "keyShuffle", and
        // "keyRepeat" stores an int under "keyRepeat".
        shufflePrefs = getSharedPreferences("keyShuffle", Context.MODE_PRIVATE);

        repeatPrefs = getSharedPreferences("keyRepeat", Context.MODE_PRIVATE);


        mainPrefs = getSharedPreferences("keyM", Context.MODE_PRIVATE);
        positionPrefs = getSharedPreferences("keyP", Context.MODE_PRIVATE);
        // One editor is made and kept, so puts made by different methods stay queued on it until
        // the next apply.
        positionEditor = positionPrefs.edit();
        idPrefs = getSharedPreferences("keyId", Context.MODE_PRIVATE);

        fadePrefs = getSharedPreferences(fadeKey, Context.MODE_PRIVATE);

        songRepository = SongRepository.getInstance(this);

        // Any change in the "keyRepeat" file re-reads the int and hands it straight to
        // setRepeatMode, so stored values must be ExoPlayer repeat constants: 0 off, 1 one, 2 all.
        // Changes made before the player exists are skipped.
        repeatPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                int repeatMode;
                if (exoPlayer == null) {
                    return;
                }
                repeatMode = sharedPreferences.getInt("keyRepeat", 0);
                exoPlayer.setRepeatMode(repeatMode);
            }
        };
        repeatPrefs.registerOnSharedPreferenceChangeListener(repeatPrefListener);

        // Reads through the shufflePrefs field, the same file the callback reports. Either toggle
        // also forces REPEAT_MODE_ALL on the player without writing it back to the repeat
        // preference, so the stored repeat mode and the player's mode can differ.
        shufflePrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                android.util.Log.i(logTag, "shuffle pref changed");
                if (exoPlayer == null) {
                    return;
                }
                boolean enableShuffle = shufflePrefs.getBoolean("keyShuffle", false);
                exoPlayer.setShuffleModeEnabled(enableShuffle);
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

            }
        };
        shufflePrefs.registerOnSharedPreferenceChangeListener(shufflePrefListener);
        // Starts the asynchronous load of the last queue; its callback replaces the static lists
        // and prepares the player.
        loadSavedQueue();

        android.util.Log.i(logTag, "Queue size = " + songQueue.size());

        presetStore = EqualizerPresetDatabase.getInstance(this);

        statePlaying = 1;
        statePaused = 2;
        stateStopped = 3;
        stateBuffering = 4;

        equalizerPrefs = getSharedPreferences("eq", Context.MODE_PRIVATE);

        android.util.Log.i(logTag, "Initializing mediaseasons");

        // Media button events reach the session through MediaButtonIntentReceiver; the
        // PendingIntent targets the androidx MediaButtonReceiver and declares FLAG_IMMUTABLE,
        // since newer Android versions require the mutability to be stated.
        ComponentName mediaPlayCompName = new ComponentName(getApplicationContext(), MediaButtonIntentReceiver.class);
        mediaSession = new MediaSessionCompat(getApplicationContext(), "Tag", mediaPlayCompName, null);
        mediaSession.setCallback(sessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        Intent mediaButtonInt = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonInt.setClass(this, MediaButtonReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonInt, PendingIntent.FLAG_IMMUTABLE);
        mediaSession.setMediaButtonReceiver(pendingIntent);

        android.util.Log.i(logTag, "Initializing exo player");
        // Built after the preferences so the saved repeat mode can be applied at once; the shuffle
        // check that follows forces repeat-all in the same way the shuffle listener does.
        exoPlayer = new SimpleExoPlayer.Builder(this).build();

        if (repeatPrefs != null ){
            exoPlayer.setRepeatMode(repeatPrefs.getInt("keyRepeat", 0));
        }


        if (exoPlayer!= null && shufflePrefs != null && shufflePrefs.getBoolean("keyShuffle",false)){
            exoPlayer.setShuffleModeEnabled(true);
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        }

        // The equalizer listener is added before the session id is set, so it is already
        // registered when the player reports the session.
        analyticsListener = new EqualizerListener(this);
        exoPlayer.addAnalyticsListener(analyticsListener);
        // ExoPlayer 2.14 tells its audio session only when one is set: a new one reaches the equalizer listener
        exoPlayer.setAudioSessionId(C.AUDIO_SESSION_ID_UNSET);
        // Receives player events; onDestroy removes it before releasing the player.
        playerEventListener = new PlaybackListener(this);
        exoPlayer.addListener(playerEventListener);

        android.util.Log.i(logTag, "Initializing headphone noisy receiver");
        // Pauses through the session callback when audio output becomes noisy, such as when
        // headphones are unplugged.
        IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, noisyFilter);

        audioManager = (AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
        // On focus gain, playback resumes only when the "p" flag written by updatePlaybackState is
        // true, and the volume returns to 1.0; full or transient loss pauses; a duckable loss
        // keeps playing at volume 0.3.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int action) {
                switch (action) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        android.util.Log.i(logTag, "Focus = GAIN");
                        if (mainPrefs.getBoolean("p",false) != true){
                            return;
                        }
                        if (exoPlayer != null){
                            if (!exoPlayer.getPlayWhenReady()) {
                                sessionCallback.onPlay();
                            }
                            exoPlayer.setVolume(1.0f);
                        } else {
                            return;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        android.util.Log.i(logTag, "Focus = LOSS + TRANSIENT");
                        if (exoPlayer.getPlayWhenReady()) {

                            sessionCallback.onPause();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Lower the volume, keep playing
                        android.util.Log.i(logTag, "Focus = CAN DUCK");
                        if (exoPlayer != null) {
                            exoPlayer.setVolume(0.3f);
                        } else {
                            return;
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        // Widgets ask for a refresh with this action; the receiver is unregistered in onDestroy.
        registerReceiver(widgetUpdateReceiver, new IntentFilter("com.android.music.appwidgetupdate"));
    }

    public ServiceMusic() {
        // Runs before onCreate, so no Context is used here; each widget provider is created once
        // under its class lock, so concurrent constructions share the same instance.
        super();
        synchronized (AppWidgetCard.class) {
            if (AppWidgetCard.instance == null) {
                AppWidgetCard.instance = new AppWidgetCard();
            }
            appWidgetCard = AppWidgetCard.instance;
        }
        synchronized (AppWidgetCardDark.class) {
            if (AppWidgetCardDark.instance == null) {
                AppWidgetCardDark.instance = new AppWidgetCardDark();
            }
            appWidgetCardDark = AppWidgetCardDark.instance;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // MediaButtonReceiver.handleIntent runs first and passes media-button key events to the
        // session callback; it does nothing for null intents and other actions.
        android.util.Log.i(logTag, " onStartCommand");

        MediaButtonReceiver.handleIntent(mediaSession, intent);

        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed.
        if (intent == null || intent.getAction() == null) return START_NOT_STICKY;
        if (!"get_service".equals(intent.getAction())) {
            // widgets and media buttons start the service as a foreground service
            startForeground(1, new NotificationCompat.Builder(this, "playing_notification")
                    .setSmallIcon(R.drawable.ass_music_note_white_24dp).build());
            // The bare notification with id 1 is posted before the switch, so the foreground
            // requirement is met even when the action does nothing; with an empty queue the
            // controller is stopped at once.
            notificationController.notificationMode = 1;
            if (songQueue.size() == 0) notificationController.stop();
        }
        // Unknown actions fall through; togglepause starts playback only when the queue holds
        // songs, and play, pause, stop and skip map directly onto the service methods.
        switch (intent.getAction()) {
            case "com.nc.musicplayer.play":
                startPlayback();
                break;
            case "com.android.music.pause":
                pausePlayback();
                break;
            case "com.android.music.togglepause":
                if (exoPlayer != null) {
                    if (exoPlayer.getPlayWhenReady()) {
                        pausePlayback();
                    } else {
                        if (songQueue.size() != 0) startPlayback();
                    }
                }
                break;
            case "com.android.music.stop":
                stopPlayer();
                break;
            case "com.android.music.skip":
                skipNext();
                break;
            case "com.android.music.prev":
                skipPrevious();
                break;
        }
        // the bare notification gives way to the song's, unless the command stopped it
        if (!"get_service".equals(intent.getAction()) && songQueue.size() != 0 && !notificationController.stopped)
            updatePlaybackState(exoPlayer.getPlayWhenReady());

        // Bound clients use "get_service" and get no foreground notification or state refresh from
        // this path.
        return START_NOT_STICKY;
    }

    /**
     * Filled in pairs by addListeners, and emptied in onDestroy.
     */
    public ArrayList<MetadataListener> metadataListeners = new ArrayList<>();
    public ArrayList<PlaybackStateListener> playbackStateListeners = new ArrayList<>();

    /**
     * Last metadata built by updateMetadata; it is null after clearQueue passes a null track.
     */
    public android.support.v4.media.MediaMetadataCompat currentMetadata = null;

    /**
     * Last state object published by setPlaybackState.
     */
    public PlaybackStateCompat playbackState = null;
    /**
     * Routes session transport controls to the service methods; the focus listener and noisy
     * receiver also call onPlay and onPause here directly.
     */
    public MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            // The result of MediaButtonIntentReceiver.handleIntent is returned as is; true marks
            // the event handled and skips the base callback's own key handling.
            return MediaButtonIntentReceiver.handleIntent(ServiceMusic.this, intent);
        }

        @Override
        public void onPlay() {
            android.util.Log.i(logTag, "onPlay called");
            startPlayback();
        }

        @Override
        public void onPause() {

            android.util.Log.i(logTag, "OnPause called");
            pausePlayback();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Only logged; requests to play by media id start nothing.
            android.util.Log.i(logTag, "OnPlayFromId");
        }

        @Override
        public void onPrepare() {
            android.util.Log.i(logTag, "OnPrepare");
            // Prepares again at the saved window index "pos", with 0 when none is stored;
            // playFromIndex also starts the service.
            int currentWindow = positionPrefs.getInt("pos", 0);
            playFromIndex(currentWindow);
        }

        @Override
        public void onSeekTo(long pos) {
            android.util.Log.i(logTag, "onSeekTo called pos = " + pos);
            seekTo(pos);
        }

        @Override
        public void onSkipToNext() {
            android.util.Log.i(logTag, "OnSkipToNext");
            // With fading on, the skip happens only after the fade ends, through FadeEndCallback
            // carrying true for next; without it the skip is immediate.
            boolean fadeEnable = fadePrefs.getBoolean(fadeKey,false);
            if (fadeEnable){

                startFade(true);
            } else {
                skipNext();

            }
        }

        @Override
        public void onSkipToPrevious() {

            android.util.Log.i(logTag, "OnSkipToPrev");
            // Same as skipping forward, with false passed so the post-fade skip goes backward.
            boolean fadeEnable = fadePrefs.getBoolean(fadeKey,false);
            if (fadeEnable){
                startFade(false);
            } else {
                skipPrevious();
            }
        }

        @Override
        public void onStop() {
            android.util.Log.i(logTag, "OnStop called");
            stopPlayer();
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver resultReceiver) {
            // The command name and extras are ignored; each command replies with code 0 and the
            // current play-when-ready flag.
            Bundle result = new Bundle();
            result.putBoolean("media_player_is_playing", exoPlayer.getPlayWhenReady());
            resultReceiver.send(0, result);
        }

        private ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        private long queueId = System.currentTimeMillis();

    };

    public void loadSavedQueue() {
        // Each call builds a new QueueLoader, submits LoadQueueTask with the saved song id (-1
        // when none) and then adds the listener. A non-empty result copies into the static lists
        // and prepares at the saved window; when restoredQueue is false the saved state is first
        // reset to window 0 and offset 0, so prepareQueue(0) seeks to (0, 0). When it is true, a
        // saved pos 3 and mpos 45000 seek to window 3 at 45 s. An empty result stores pos -1 and
        // empties the lists.
        QueueLoader queueLoader = new QueueLoader(new ExecutorProvider(), new MainThreadHandler(), this);
        android.util.Log.i(logTag, "calling");
        long savedSongId = positionPrefs.getLong("id", -1);
        queueLoader.executor.executor.execute(new LoadQueueTask(queueLoader, songRepository, savedSongId));
        queueLoader.listeners.add(new QueueLoader.ScanListener() {
            @Override
            public void onScanFinished(ArrayList<QueueItem> queueItems, ArrayList<Track> queueInfos, ArrayList<MediaItem> mediaItems, boolean restoredQueue) {
                android.util.Log.i(logTag, "refresh saved queue size = " + queueItems.size());
                if (queueItems.size() != 0) {
                    if (!restoredQueue) {
                        saveSongState(null, 0);
                    }
                    replaceQueue(queueItems, queueInfos, mediaItems);
                    restoreSavedPosition = true;

                    prepareSavedQueue();
                } else {
                    saveSongState(null, -1);
                    replaceQueue(new ArrayList<QueueItem>(), new ArrayList<Track>(), new ArrayList<MediaItem>());
                }

                notifyQueueListeners();
                android.util.Log.i(logTag,"service response listener null");
            }
        });
    }

    public void pausePlayback() {

        android.util.Log.i(logTag, "inside pause method");
        if (exoPlayer == null) {

            return;
        }

        // The long millisecond position is cast to int before being stored as "mpos"; the same
        // value is kept in pausedPosition.
        pausedPosition = (int) exoPlayer.getCurrentPosition();
        mainPrefs.edit().putInt("mpos", pausedPosition).apply();
        // Only the player's flag changes here; audio focus is kept and the notification and
        // widgets are not refreshed by this method.
        exoPlayer.setPlayWhenReady(false);

    }


    public void startPlayback() {
        // Returns without effect when the player is missing, has no items, is denied audio focus
        // for STREAM_MUSIC, or already wants to play; otherwise it sets play-when-ready.
        if (exoPlayer == null) {

            return;
        }

        if (exoPlayer.getMediaItemCount() == 0){
            return;
        }

        android.util.Log.i(logTag, "OnPlay");

        int focus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }
        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.getPlayWhenReady()){
            return;
        }

        exoPlayer.setPlayWhenReady(true);
    }

    public void playFromIndex(int pos) {

        // Started as well as bound, so the service stays alive when clients unbind, until
        // stopSelf.
        startService(new Intent(this, ServiceMusic.class));
        android.util.Log.i(logTag, "prepare method calling");
        prepareQueue(pos);

    }

    public final void prepareQueue(int pos) {

        android.util.Log.i(logTag, "inside prepare method");
        if (songQueue.size() == 0) {
            android.util.Log.i(logTag, "prepare method closed ** caused list size 0" );
            return;
        }
        if (mediaItemQueue.size() == 0) {
            android.util.Log.i(logTag, "prepare method closed ** caused mediaitem list size 0");
            return;
        }

        // Clearing first keeps the old playlist from being followed by a second copy of the queue.
        if (exoPlayer.getMediaItemCount() != 0) {
            android.util.Log.i(logTag, "clearing prev exo mediaItems");
            exoPlayer.clearMediaItems();
        }

        android.util.Log.i(logTag, "mediaItem list to exoplayer before Adding size = " + exoPlayer.getMediaItemCount());
        exoPlayer.addMediaItems(mediaItemQueue);
        android.util.Log.i(logTag, "mediaItem list to exoplayer after Added  size = " + exoPlayer.getMediaItemCount());

        android.util.Log.i(logTag, "exo player prepare calling");
        exoPlayer.prepare();

        android.util.Log.i(logTag, "exo player prepare called");
        int mpos = 0;
        if (restoreSavedPosition) {
            mpos = mainPrefs.getInt("mpos", 0);
            restoreSavedPosition = false;
        }

        android.util.Log.i(logTag,"exo player seekTo calling pos =" + pos +" mpos = "+mpos);
        // An out-of-range window throws IllegalSeekPositionException and falls back to the first
        // item at 0; with 5 items, pos 7 or the saved -1 both end at window 0.
        try {
            exoPlayer.seekTo(pos, mpos);
        } catch (IllegalSeekPositionException exceptionSeek){
            android.util.Log.i(logTag, "Error in sm seekto");
            if (exoPlayer.getMediaItemCount() <= 0){
                return;
            }
            exoPlayer.seekTo(0, 0L);
        }

        android.util.Log.i(logTag,"exo player seekTo called");
        // Only a landing on window 0 refreshes the saved song, metadata and widgets here.
        if (exoPlayer.getCurrentWindowIndex() == 0){
            updatePlayerTag();
        }
        setPlaybackState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.getCurrentPosition());


    }

    public void stopPlayer() {

        android.util.Log.i(logTag, "stop job 2 method ");
        if (exoPlayer.getPlayWhenReady()) {
            pausePlayback();
        }

        notificationController.stop();
        stopSelf();
        android.util.Log.i(logTag, "stop job 2 method end");
    }

    public void notifyQueueListeners() {

        for (QueueChangeListener listener : queueListeners) {
            listener.onLibraryLoaded(getQueueSongs(), getQueueInfos(), getMediaItems());
        }
    }

    public void addListeners(MetadataListener metadataListener, PlaybackStateListener playbackStateListener) {
        metadataListeners.add(metadataListener);
        playbackStateListeners.add(playbackStateListener);
    }

    public ArrayList<MediaItem> getMediaItems() {
        // A new empty list comes back only when the static field is null; otherwise the live list
        // itself is returned.
        return mediaItemQueue == null ? new ArrayList<MediaItem>() : mediaItemQueue;
    }

    public ArrayList<QueueItem> getQueueSongs() {
        return songQueue == null ? new ArrayList<QueueItem>() : songQueue;
    }

    public ArrayList<Track> getQueueInfos() {
        return trackQueue == null ? new ArrayList<Track>() : trackQueue;
    }

    public void replaceQueue(ArrayList<QueueItem> queue, ArrayList<Track> queueInfo, ArrayList<MediaItem> mediaItems) {
        // Copies the given lists so the caller can keep changing its own; the player is not
        // touched until prepareQueue.
        songQueue = new ArrayList<>(queue);
        trackQueue = new ArrayList<>(queueInfo);
        mediaItemQueue = new ArrayList<>(mediaItems);

    }

    /**
     * getNextWindowIndex follows the repeat and shuffle modes and returns INDEX_UNSET at the end
     * of the list with repeat off, which leaves the current item in place. Seeking with TIME_UNSET
     * starts the item at its default position. When playing, startPlayback returns early since
     * play-when-ready is already set; when paused, the state and notification are refreshed.
     */
    public void skipNext() {
        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.getMediaItemCount() == 0){
            return;
        }

        if (exoPlayer.getPlayWhenReady()) {
            int i = exoPlayer.getNextWindowIndex();
            if (i != C.INDEX_UNSET) {
                exoPlayer.seekTo(i, C.TIME_UNSET);
            }
            startPlayback();
        } else {

            int i = exoPlayer.getNextWindowIndex();
            if (i != C.INDEX_UNSET) {
                exoPlayer.seekTo(i, C.TIME_UNSET);
            }

            updatePlaybackState(false);
        }
    }

    /**
     * Mirrors skipNext using the previous window; it always changes item and never restarts the
     * current one.
     */
    public void skipPrevious() {

        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.getMediaItemCount() == 0){
            return;
        }

        if (exoPlayer.getPlayWhenReady()) {
            int i = exoPlayer.getPreviousWindowIndex();
            if (i != C.INDEX_UNSET) {
                exoPlayer.seekTo(i, C.TIME_UNSET);
            }
            startPlayback();
        } else {
            int i = exoPlayer.getPreviousWindowIndex();
            if (i != C.INDEX_UNSET) {
                exoPlayer.seekTo(i, C.TIME_UNSET);
            }

            updatePlaybackState(false);
        }
    }


    public void seekTo(long pos) {
        // The player seeks only in STATE_READY; in other states the requested offset is only
        // stored as "mpos". The state published afterwards uses the player's actual position,
        // which can differ from pos when no seek ran.
        if (exoPlayer == null) {
            return;
        }
        android.util.Log.i(logTag,"exo state = "+exoPlayer.getPlaybackState());

        if (exoPlayer.getPlaybackState() == Player.STATE_READY){
            exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), (int) pos);
            android.util.Log.i(logTag,"seeking done");
        }

        mainPrefs.edit().putInt("mpos",(int) pos).apply();
        if (exoPlayer.getPlayWhenReady()) {
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING, exoPlayer.getCurrentPosition());

        } else {
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.getCurrentPosition());

        }
    }

    /**
     * Expects every queued MediaItem to carry its Track as the playback tag. With no current item,
     * all saved position keys are cleared and null is returned.
     */
    public Track refreshCurrentSong(){
        if (exoPlayer == null){
            return null;
        }
        if (exoPlayer.getCurrentMediaItem() == null){
            positionEditor.clear();
            positionEditor.apply();
            return null;
        }
        currentSong = (Track) exoPlayer.getCurrentMediaItem().playbackProperties.tag;
        return currentSong;

    }

    public void updatePlaybackState(boolean isPlaying){
        // Returns early when there is no current item or its Track tag is null. Otherwise it
        // writes the "p" flag that the focus listener reads, publishes the state, and removes
        // progress ticks before starting them again so two chains never run at once.
        android.util.Log.i(logTag,"inside update state method");
        if (exoPlayer.getCurrentMediaItem() == null){
            android.util.Log.i(logTag,"returned for player item count 0");
            return;
        }
        progressHandler.removeCallbacks(progressRunnable);
        Track playingSong = (Track) exoPlayer.getCurrentMediaItem().playbackProperties.tag;
        if (playingSong == null){
            android.util.Log.i(logTag,"returned for sg null");
            return;
        }
        if (isPlaying){
            android.util.Log.i(logTag,"updating state to true");
            mainPrefs.edit().putBoolean("p",true).apply();
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING, exoPlayer.getCurrentPosition());
            progressHandler.postDelayed(progressRunnable, 500);
        } else {
            android.util.Log.i(logTag,"updating state to false");
            mainPrefs.edit().putBoolean("p",false).apply();
            progressHandler.removeCallbacks(progressRunnable);
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.getCurrentPosition());
        }
        // rebuild the playing notification on the main handler
        NotificationControllerImpl controller = (NotificationControllerImpl) notificationController;
        synchronized (controller) {
            controller.stopped = false;
            // The notification's icon and flag come from the player's own play-when-ready, not
            // from isPlaying; the stop action targets this service with the action that
            // onStartCommand maps to stopPlayer.
            Track song = controller.service.refreshCurrentSong();
            SimpleExoPlayer player = controller.service.exoPlayer;
            boolean playing = player != null && player.getPlayWhenReady();
            int playPauseIcon = playing ? R.drawable.ass_pause_white_24dp : R.drawable.ass_play_arrow_white_24dp;
            Intent activityIntent = new Intent(controller.service, DrawerActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(controller.service, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
            ComponentName serviceName = new ComponentName(controller.service, ServiceMusic.class);
            Intent stopIntent = new Intent("com.android.music.stop");
            stopIntent.setComponent(serviceName);
            PendingIntent stopPendingIntent = PendingIntent.getService(controller.service, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
            int bigImageSize = controller.service.getResources()
                    .getDimensionPixelSize(R.dimen.notification_big_image_size);
            controller.service.mainHandler.post(new NotificationUpdateTask(controller, song, bigImageSize,
                    playPauseIcon, contentIntent, stopPendingIntent, playing));
        }
        // Both widget providers and the sticky broadcast get the new state after the notification
        // task is posted.
        appWidgetCard.notifyMusicChange(this, "com.android.music.playstatechanged", exoPlayer.getPlayWhenReady());
        appWidgetCardDark.notifyMusicChange(this, "com.android.music.playstatechanged", exoPlayer.getPlayWhenReady());
        broadcastAction("com.android.music.playstatechanged");
    }

    public void addNextSongs(ArrayList<QueueItem> songs, ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        // Inserts after the saved "pos" in all three lists and in the player at the same index;
        // with pos 2, three songs land at 3, 4 and 5 and the old item at 3 moves to 6. After
        // clearQueue stores pos -1, songs go in at 0. The three lists must have equal length to
        // stay aligned.
        if (songs.size() == 0 || mediaItems.size() == 0 || tracks.size() == 0) return;

        int currentPos = positionPrefs.getInt("pos", 0);
        int pos = currentPos + 1;

        songQueue.addAll(pos, songs);
        trackQueue.addAll(pos, tracks);
        mediaItemQueue.addAll(pos, mediaItems);
        exoPlayer.addMediaItems(pos, mediaItems);
        Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_next, songs.size()), Toast.LENGTH_SHORT).show();

    }

    public void addNextSong(QueueItem song,Track track, MediaItem mediaItem) {
        if (song != null && track != null && mediaItem != null) {

            // Same placement as addNextSongs for a single item; nothing happens when any argument
            // is null.
            int currentPos = positionPrefs.getInt("pos", 0);
            int pos = currentPos + 1;
            songQueue.add(pos, song);
            trackQueue.add(pos, track);
            mediaItemQueue.add(pos, mediaItem);

            exoPlayer.addMediaItems(pos, Collections.singletonList(mediaItem));
            Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_next, 1), Toast.LENGTH_SHORT).show();

        }

    }

    public void addSongsToQueue(ArrayList<QueueItem> songs, ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        // Appends to the end of all three lists and the player; returns early when any list is
        // empty.
        if (songs.size() == 0 || mediaItems.size() == 0 || tracks.size() == 0) return;

        android.util.Log.i(logTag, "before size = " + exoPlayer.getMediaItemCount());

        songQueue.addAll(songs);
        trackQueue.addAll(tracks);
        mediaItemQueue.addAll(mediaItems);
        exoPlayer.addMediaItems(mediaItems);

        Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_que, songs.size()), Toast.LENGTH_SHORT).show();
        android.util.Log.i(logTag, "after size = " + exoPlayer.getMediaItemCount());
    }

    public void addSongToQueue(QueueItem queueItem,Track track, MediaItem mediaItem) {

        // Appends one item to each list and the player, with no null or emptiness check.
        songQueue.add(queueItem);
        trackQueue.add(track);
        mediaItemQueue.add(mediaItem);
        exoPlayer.addMediaItems(Collections.singletonList(mediaItem));
        Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_que, 1), Toast.LENGTH_SHORT).show();

    }



    public final void setPlaybackState(int playerState, long pos) {

        // PLAY_PAUSE and SEEK_TO are always offered, with PAUSE while playing and PLAY otherwise.
        // Speed is passed as 0, so controllers do not extrapolate the position from updateTime;
        // progressRunnable supplies fresh positions instead.
        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        long playActions = playerState == PlaybackStateCompat.STATE_PLAYING ?
                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PAUSE :
                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY;
        long updateTime = SystemClock.elapsedRealtime();

        if (mediaSession == null) return;

        PlaybackStateCompat mediaPlaybackState = new PlaybackStateCompat.Builder()
                .setState(playerState, pos, 0f, updateTime).setActions(playActions).build();

        // The session and every listener receive the same state object.
        playbackState = mediaPlaybackState;
        mediaSession.setPlaybackState(mediaPlaybackState);
        for (PlaybackStateListener l: playbackStateListeners){
            l.onPlaybackStateChanged(mediaPlaybackState);
        }
    }

    public void registerMediaStoreObservers() {
        // notifyForDescendants is true, so changes to single rows under these URIs also trigger
        // the observers.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                true, mediaStoreObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                true, mediaStoreObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                true, mediaStoreObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                true, mediaStoreObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                true, playlistObserver);
    }


    /**
     * Debounces MediaStore changes: each change cancels the pending run and reposts it 500 ms
     * later, so changes at 0, 200 and 400 ms yield one run at about 900 ms. The run broadcasts the
     * change and reloads and re-prepares the saved queue.
     */
    public class MediaStoreChangeObserver extends ContentObserver implements Runnable {
        public Handler handler;

        public MediaStoreChangeObserver(Handler changeHandler) {
            super(changeHandler);
            handler = changeHandler;
        }

        @Override
        public void onChange(boolean selfChange) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 500);
        }

        @Override
        public void run() {
            android.util.Log.i(logTag,"observed mediaStore changes");

            Intent intent = new Intent("com.android.music.mediastorechanged");
            sendBroadcast(intent);

            loadSavedQueue();

        }
    }

    /**
     * Debounced in the same 500 ms way as MediaStoreChangeObserver, but it only broadcasts and
     * leaves the queue as it is.
     */
    public class PlaylistChangeObserver extends ContentObserver implements Runnable {
        public Handler changeHandler;

        public PlaylistChangeObserver(Handler handler) {
            super(handler);
            changeHandler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            changeHandler.removeCallbacks(this);
            changeHandler.postDelayed(this, 500);
        }

        @Override
        public void run() {
            android.util.Log.i(logTag,"observed mediaStore changes for playlist");

            Intent intent = new Intent("com.android.music.mediastoreplaylistchanged");
            sendBroadcast(intent);
        }


    }


    public void removeFromQueue(int position) {

        android.util.Log.i(logTag, "remove from que size before = " + getQueueSongs().size());
        int currPos = positionPrefs.getInt("pos", 0);
        if (position == currPos) {

            pausePlayback();
            setWindowIndex(0);
        }

        if (exoPlayer.getMediaItemCount() < 2){
            clearQueue();
        } else {
            songQueue.remove(position);
            trackQueue.remove(position);
            mediaItemQueue.remove(position);
            exoPlayer.removeMediaItems(position, position + 1);
        }
        android.util.Log.i(logTag, "remove from que size after  = " + getQueueSongs().size());

    }

    public void moveQueueItem(int from, int to) {
        // Removing first and then inserting at "to" matches the player's moveMediaItem: [A,B,C,D]
        // with 0 to 2 becomes [B,C,A,D] in both.
        songQueue.add(to, songQueue.remove(from));
        trackQueue.add(to, trackQueue.remove(from));
        mediaItemQueue.add(to, mediaItemQueue.remove(from));
        exoPlayer.moveMediaItem(from, to);
    }

    public void clearQueue() {

        pausePlayback();
        songQueue = new ArrayList<>();
        mediaItemQueue = new ArrayList<>();
        trackQueue = new ArrayList<>();

        exoPlayer.clearMediaItems();
        updateMetadata(null);
        notificationController.stop();

        positionEditor.putInt("pos", -1);
        positionEditor.putLong("id", 0L);
        positionEditor.putString("artist", "-0");
        positionEditor.putString("path", "-0");
        positionEditor.putLong("aid", 0L);
        positionEditor.apply();
        android.util.Log.i(logTag, "cleared");
    }


    public class LocalBinder extends Binder {
        /**
         * Gives in-process clients a direct reference to this service instance.
         */
        public ServiceMusic getService() {
            android.util.Log.i(logTag, "called for get service instance");
            return ServiceMusic.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        android.util.Log.i(logTag, " just got called for getting service intance");

        if (intent.getAction().equals("get_service")) {

            return binder;
        }
        return null;
    }

    /**
     * One binder per service instance, returned to every "get_service" bind.
     */
    public final IBinder binder = new LocalBinder();

    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                sessionCallback.onPause();
            }
        }
    };

    @Override
    public void onDestroy() {
        notificationController.stop();
        android.util.Log.i(logTag, " onDestroy");
        if (repeatPrefs != null && repeatPrefListener !=null){
            repeatPrefs.unregisterOnSharedPreferenceChangeListener(repeatPrefListener);
        }

        if (shufflePrefs != null && shufflePrefListener != null){
            shufflePrefs.unregisterOnSharedPreferenceChangeListener(shufflePrefListener);
        }

        if (playerEventListener != null && exoPlayer != null) {
            exoPlayer.removeListener(playerEventListener);
        }
        if (analyticsListener != null && exoPlayer != null) {
            exoPlayer.removeAnalyticsListener(analyticsListener);
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (fadeTimer != null) {
            fadeTimer.cancel();
        }



        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        if (presetReverb != null) presetReverb.release();

        if (exoPlayer != null) {
            // release the player together with the managers and internal thread it owns
            exoPlayer.release();
        }
        if (mediaSession != null) {
            mediaSession.setCallback(null);
            mediaSession.release();
        }

        unregisterReceiver(noisyReceiver);
        unregisterReceiver(widgetUpdateReceiver);
        audioManager.abandonAudioFocus(audioFocusListener);

        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        getContentResolver().unregisterContentObserver(playlistObserver);

        metadataListeners.clear();
        playbackStateListeners.clear();

        metadataListeners = new ArrayList<>();

        android.util.Log.i(logTag, " onDestroy finished");
        super.onDestroy();
    }

    public final void updateMetadata(Track track) {
        // A null track publishes null metadata, which clears what the session shows. Custom keys
        // "id", "sData", "dur" and "albumId" travel next to the standard title, artist, album and
        // duration, and listeners receive the same object before the "metachanged" broadcast.
        android.support.v4.media.MediaMetadataCompat metadata = null;
        if (track != null) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            builder.putString(android.media.MediaMetadata.METADATA_KEY_TITLE, track.displayTitle);
            builder.putString(android.media.MediaMetadata.METADATA_KEY_ARTIST, track.artistName);
            builder.putString(android.media.MediaMetadata.METADATA_KEY_ALBUM, track.albumName);
            builder.putLong("id", track.id);
            builder.putString("sData", track.filePath);
            builder.putString("dur", track.durationText);
            builder.putLong(android.media.MediaMetadata.METADATA_KEY_DURATION, track.duration);
            builder.putLong("albumId", track.albumId);
            metadata = builder.build();
        }

        currentMetadata = metadata;
        mediaSession.setMetadata(currentMetadata);
        for (MetadataListener l: metadataListeners){
            l.onMetadataChanged(currentMetadata);
        }
        broadcastAction("com.android.music.metachanged");
    }

    public void saveSongState(Track song, int position) {

        if (song != null) {
            positionEditor.putInt("pos", position);
            positionEditor.putLong("id", song.id);
            positionEditor.putString("artist", song.artistName);
            positionEditor.putString("path", song.filePath);
            positionEditor.putLong("aid", song.albumId);

        } else {
            positionEditor.putInt("pos", position);
            positionEditor.putLong("id", -1L);
            positionEditor.putString("artist", null);
            positionEditor.putString("path", null);
            positionEditor.putLong("aid", -1L);
            mainPrefs.edit().putInt("mpos",0).apply();

        }

        positionEditor.apply();

    }

    public final void updatePlayerTag(){
        // Persists the current window and track, activates the session so controllers and media
        // buttons can reach it, then publishes metadata and refreshes both widgets; it does not
        // publish a playback state.
        android.util.Log.i(logTag, "setting player tag");
        refreshCurrentSong();
        if (currentSong == null){
            android.util.Log.i(logTag, "setting player tag returned for current song null");
            return;
        }
        int setPos = exoPlayer.getCurrentWindowIndex();
        android.util.Log.i(logTag, "setting player tag pos = "+setPos);
        saveSongState(currentSong,setPos);
        mediaSession.setActive(true);

        updateMetadata(currentSong);


        appWidgetCard.notifyMusicChange(this, "com.android.music.playstatechanged", exoPlayer.getPlayWhenReady());
        appWidgetCardDark.notifyMusicChange(this, "com.android.music.playstatechanged", exoPlayer.getPlayWhenReady());
    }

    public void prepareSavedQueue() {
        // Prepares at the saved window index, with 0 when none is stored; a stored -1 lands on
        // window 0 through prepareQueue's fallback.
        int prevPos = positionPrefs.getInt("pos", 0);
        prepareQueue(prevPos);
    }

    public final void broadcastAction(String action) {
        // Nothing is sent without a current track. The replace maps "com.nc.musicplayer" prefixes
        // onto "com.android.music"; the actions passed in here already use the latter, so they
        // pass unchanged. Being sticky, the last broadcast is also delivered to receivers
        // registered later.
        android.util.Log.i(logTag, "inside sticky broadcast");
        refreshCurrentSong();
        if (currentSong == null){
            return;
        }

        Intent broadcastIntent = new Intent(action.replace("com.nc.musicplayer", "com.android.music"));


        broadcastIntent.putExtra("id", currentSong.id);
        broadcastIntent.putExtra("artist", currentSong.artistName);
        broadcastIntent.putExtra("album", currentSong.albumName);
        broadcastIntent.putExtra("track", currentSong.displayTitle);
        android.util.Log.i(logTag, "inside stocky broadcast title = " + currentSong.filePath);
        broadcastIntent.putExtra("duration", currentSong.duration);
        broadcastIntent.putExtra("playing", exoPlayer.getPlayWhenReady());
        broadcastIntent.putExtra("scrobbling_source", "com.nc.musicplayer");

        sendStickyBroadcast(broadcastIntent);
        android.util.Log.i(logTag, "inside stocky broadcast end");
    }

    public void setWindowIndex(int windowIndex){

        int currentWindowIndex = positionPrefs.getInt("pos",0);
        if (currentWindowIndex == windowIndex){
            //already set to this index do nothing
            return;
        }

        android.util.Log.i(logTag, "setting window index = "+windowIndex);
        exoPlayer.seekTo(windowIndex,0L);
        if (!exoPlayer.getPlayWhenReady()){
            updatePlaybackState(false);
        }
    }

    public void startFade(boolean next){
        // A daemon timer does not keep the process alive. The step is the current volume over 150:
        // from 1.0 it is about 0.00667, and one step per 2 ms run would take 150 runs, about 300
        // ms, to reach zero.
        if (fadeTimer == null) {
            fadeTimer = new Timer(true);
        }
        fadeVolume = exoPlayer.getVolume();
        FadeController fadeController = new FadeController(exoPlayer, fadeVolume, fadeTimer,
                new FadeEndCallback(this, next), new FadeVolumeCallback(this));
        float volumeStep = fadeController.volume / 150.0F;
        fadeController.timer.schedule(new FadeTask(fadeController, volumeStep), 2L, 2L);

    }

    /**
     * Carries only the service reference into the FadeController.
     */
    public static class FadeVolumeCallback implements FadeController.FadeVolumeListener {
        public ServiceMusic service;

        public FadeVolumeCallback(ServiceMusic service) {
            this.service = service;
        }
    }

    /**
     * Runs PlaybackRunnable directly rather than posting it, so the skip happens on whichever
     * thread calls onFadeEnded. The volume is then set to 1.0 rather than the fadeVolume captured
     * at the start, so a fade begun while ducked at 0.3 ends at 1.0.
     */
    public static class FadeEndCallback implements FadeController.FadeEndListener {
        public ServiceMusic service;
        public boolean next;

        public FadeEndCallback(ServiceMusic service, boolean next) {
            this.service = service;
            this.next = next;
        }

        public void onFadeEnded() {
            new PlaybackRunnable(new SkipCallback(service, next)).run();
            service.exoPlayer.setVolume(1.0f);
        }
    }

    /**
     * Holds the skip direction for PlaybackRunnable: true for next and false for previous, as set
     * by the session callbacks.
     */
    public static class SkipCallback {
        public ServiceMusic service;
        public boolean next;

        public SkipCallback(ServiceMusic service, boolean next) {
            this.service = service;
            this.next = next;
        }
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public PresetReverb getPresetRev() {
        return presetReverb;
    }

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    public Virtualizer getVirtualizer() {
        return virtualizer;
    }

    /**
     * Ignores intents without a widget name or with an unknown one; the widget id array is passed
     * on as received, and each provider is refreshed with the player's play-when-ready flag.
     */
    public final BroadcastReceiver widgetUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String widgetName = intent.getStringExtra("com.android.musicapp_widget_name");
            int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
            if (widgetName == null) {
                return;
            }
            switch (widgetName) {
                case "app_widget_card":
                    appWidgetCard.updateWidget(ServiceMusic.this, appWidgetIds, exoPlayer.getPlayWhenReady());
                    break;
                case "app_widget_card_dark":
                    appWidgetCardDark.updateWidget(ServiceMusic.this, appWidgetIds, exoPlayer.getPlayWhenReady());
                    break;
            }
        }
    };
}
