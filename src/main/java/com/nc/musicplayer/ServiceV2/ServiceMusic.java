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

import androidx.media.session.MediaButtonReceiver;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.Widget.AppWidgetCard;
import com.nc.musicplayer.Widget.AppWidgetCardDark;

import app.player.core.data.ImageLoader;
import app.player.core.data.SongRepository;
import app.player.events.EqualizerListener;
import app.player.events.PlaybackListener;
import app.player.core.fade.FadeController;
import app.player.core.fade.FadeTask;
import app.player.core.listeners.MetadataListener;
import app.player.core.listeners.MetadataListener2;
import app.player.core.listeners.QueueChangeListener;
import app.player.core.model.QueueItem;
import app.player.core.model.QueueItem2;
import app.player.core.notification.NotificationController;
import app.player.core.notification.NotificationControllerImpl;
import app.player.core.notification.NotificationUpdateTask;
import app.player.core.queue.loading.LoadQueueTask;
import app.player.core.queue.loading.QueueLoader;
import app.player.core.queue.sources.ExecutorProvider;
import app.player.core.queue.sources.QueueSource;

import d.g.b.b.a1;
import d.g.b.b.b0;
import d.g.b.b.j0;
import d.g.b.b.j1;
import d.g.b.b.k1;
import d.g.b.b.l0;
import d.g.b.b.m0;
import d.g.b.b.m1;
import d.g.b.b.n1;
import d.g.b.b.o0;
import d.g.b.b.p0;
import d.g.b.b.x0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public class ServiceMusic extends Service{

    public static SharedPreferences.Editor positionEditor;
    public SharedPreferences positionPrefs;
    public SharedPreferences idPrefs;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public String fadeKey = "key_fade";
    public float fadeVolume = 0f;
    public Timer fadeTimer;

    public SharedPreferences fadePrefs;
    public static MediaSessionCompat mediaSession;
    public String logTag = "SM";

    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static Virtualizer virtualizer;
    public static PresetReverb presetReverb;

    public Handler progressHandler = new Handler();

    public Handler mainHandler;
    public Handler mediaHandler;
    public Handler playlistHandler;
    public AudioManager audioManager;
    public ImageLoader imageLoader;
    public AppWidgetCard appWidgetCard;
    public AppWidgetCardDark appWidgetCardDark;

    public a1.a playerEventListener;
    public d.g.b.b.o1.c_2 analyticsListener;
    public j1 exoPlayer;

    public short statePlaying;
    public short stototePaused;
    public short stateStopped;
    public short stateBuffering;
    public short stateIdle;
    public ContentObserver mediaStoreObserver;

    public ContentObserver playlistObserver;
    public SongRepository songRepository;

    public NotificationController notificationController;

    public static boolean debugLogging;
    public int pausedPosition = 0;
    public SharedPreferences equalizerPrefs;
    public SharedPreferences shufflePrefs;
    public SharedPreferences repeatPrefs;
    public SharedPreferences.OnSharedPreferenceChangeListener shufflePrefListener;
    public SharedPreferences.OnSharedPreferenceChangeListener repeatPrefListener;
    public static boolean restoreSavedPosition;
    public SharedPreferences mainPrefs;
    public static ArrayList<QueueItem> songQueue = new ArrayList<>();
    public static ArrayList<p0> mediaItemQueue = new ArrayList<>();
    public static ArrayList<QueueItem2> trackQueue = new ArrayList<>();
    public ArrayList<QueueChangeListener> queueListeners = new ArrayList<>();
    public QueueItem2 currentSong;

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer == null || !exoPlayer.q()) return;
            long position = exoPlayer.g();

            setPlaybackState(PlaybackStateCompat.STATE_PLAYING, position);

            progressHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.i(logTag, " onCreate");
        mainHandler = new Handler();
        mediaHandler = new Handler();
        playlistHandler = new Handler();

        notificationController = new NotificationControllerImpl();
        synchronized (notificationController) {
            notificationController.service = this;
            NotificationManager manager = notificationController.notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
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
        mediaStoreObserver = new MediaStoreChangeObserver(mediaHandler);
        playlistObserver = new PlaylistChangeObserver(playlistHandler);
        registerMediaStoreObservers();



        shufflePrefs = getSharedPreferences("keyShuffle",0);
        shufflePrefs.edit();

        repeatPrefs = getSharedPreferences("keyRepeat",0);
        repeatPrefs.edit();


        mainPrefs = getSharedPreferences("keyM",0);
        positionPrefs = getSharedPreferences("keyP",0);
        positionEditor = positionPrefs.edit();
        idPrefs = getSharedPreferences("keyId",0);
        idPrefs.edit();

        fadePrefs = getSharedPreferences(fadeKey, Context.MODE_PRIVATE);

        songRepository = SongRepository.getInstance(this);

        repeatPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                int MODE;
                if (exoPlayer == null) {
                    return;
                }
                MODE = sharedPreferences.getInt("keyRepeat", 0);
                exoPlayer.D(MODE);
            }
        };
        repeatPrefs.registerOnSharedPreferenceChangeListener(repeatPrefListener);

        shufflePrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                android.util.Log.i(logTag, "shuffle pref changed");
                if (exoPlayer == null) {
                    return;
                }
                boolean enableShuffle = shufflePrefs.getBoolean("keyShuffle", false);
                exoPlayer.E(enableShuffle);
                exoPlayer.D(2);

            }
        };
        shufflePrefs.registerOnSharedPreferenceChangeListener(shufflePrefListener);
        loadSavedQueue();

        android.util.Log.i(logTag, "Queue size = " + songQueue.size());

        imageLoader = ImageLoader.getInstance(this);

        statePlaying = 1;
        stototePaused = 2;
        stateStopped = 3;
        stateBuffering = 4;

        equalizerPrefs = getSharedPreferences("eq", Context.MODE_PRIVATE);
        equalizerPrefs.edit();

        android.util.Log.i(logTag, "Initializing mediaseasons");

        ComponentName mediaPlayCompName = new ComponentName(getApplicationContext(), MediaButtonIntentReceiver.class);
        mediaSession = new MediaSessionCompat(getApplicationContext(), "Tag", mediaPlayCompName, null);
        mediaSession.c(sessionCallback);
        mediaSession.a_4.c(0x0000007);
        Intent mediaButtonInt = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonInt.setClass(this, MediaButtonReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonInt, 0);
        mediaSession.a_4.g(pendingIntent);

        android.util.Log.i(logTag, "Initializing exo player");
        j1.b_2 exoBuilder = new j1.b_2(this);
        // the builder may only be used once
        c.i.j.a.y(!exoBuilder.o);
        exoBuilder.o = true;
        exoPlayer = new j1(exoBuilder);

        if (repeatPrefs != null ){
            exoPlayer.D(repeatPrefs.getInt("keyRepeat", 0));
        }


        if (exoPlayer!= null && shufflePrefs != null && shufflePrefs.getBoolean("keyShuffle",false)){
            exoPlayer.E(true);
            exoPlayer.D(2);
        }

        analyticsListener = new EqualizerListener(this);
        exoPlayer.l_3.c_4.add(analyticsListener);
        playerEventListener = new PlaybackListener(this);
        exoPlayer.s(playerEventListener);

        android.util.Log.i(logTag, "Initializing headphone noisy receiver");
        IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, noisyFilter);

        audioManager = (AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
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
                            if (!exoPlayer.q()) {
                                sessionCallback.e();
                            }
                            exoPlayer.G(1.0f);
                        } else {
                            return;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        android.util.Log.i(logTag, "Focus = LOSS + TRANSIENT");
                        if (exoPlayer.q()) {

                            sessionCallback.d();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Lower the volume, keep playing
                        android.util.Log.i(logTag, "Focus = CAN DUCK");
                        if (exoPlayer != null) {
                            exoPlayer.G(0.3f);
                        } else {
                            return;
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        registerReceiver(widgetUpdateReceiver, new IntentFilter("com.android.music.appwidgetupdate"));
    }

    public ServiceMusic() {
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

        android.util.Log.i(logTag, " onStartCommand");

        if (mediaSession != null && intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {

            KeyEvent ev = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            MediaControllerCompat controller = mediaSession.b;
            if (ev == null) {
                throw new IllegalArgumentException("KeyEvent may not be null");
            }
            controller.a_4.a(ev);
        }

        if (intent == null || intent.getAction() == null) return START_NOT_STICKY;
        switch (intent.getAction()) {
            case "com.nc.musicplayer.play":
                startPlayback();
                break;
            case "com.android.music.pause":
                pausePlayback();
                break;
            case "com.android.music.togglepause":
                if (exoPlayer != null) {
                    if (exoPlayer.q()) {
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

        return START_NOT_STICKY;
    }

    public ArrayList<MetadataListener> metadataListeners = new ArrayList<>();
    public ArrayList<MetadataListener2> playbackStateListeners = new ArrayList<>();

    public android.support.v4.media.MediaMetadataCompat currentMetadata = null;

    public PlaybackStateCompat playbackState = null;
    public MediaSessionCompat.a sessionCallback = new MediaSessionCompat.a() {
        @Override
        public boolean c(Intent intent) {
            return MediaButtonIntentReceiver.handleIntent(ServiceMusic.this, intent);
        }

        @Override
        public void e() {
            android.util.Log.i(logTag, "onPlay called");
            startPlayback();
        }

        @Override
        public void d() {

            android.util.Log.i(logTag, "OnPause called");
            pausePlayback();
        }

        @Override
        public void f(String mediaId, Bundle extras) {
            android.util.Log.i(logTag, "OnPlayFromId");
        }

        @Override
        public void g() {
            android.util.Log.i(logTag, "OnPrepare");
            int currentWindow = positionPrefs.getInt("pos", 0);
            playFromIndex(currentWindow);
        }

        @Override
        public void h(long pos) {
            android.util.Log.i(logTag, "onSeekTo called pos = " + pos);
            seekTo(pos);
        }

        @Override
        public void i() {
            android.util.Log.i(logTag, "OnSkipToNext");
            boolean fadeEnable = fadePrefs.getBoolean(fadeKey,false);
            if (fadeEnable){

                startFade(true);
            } else {
                skipNext();

            }
        }

        @Override
        public void j() {

            android.util.Log.i(logTag, "OnSkipToPrev");
            boolean fadeEnable = fadePrefs.getBoolean(fadeKey,false);
            if (fadeEnable){
                startFade(false);
            } else {
                skipPrevious();
            }
        }

        @Override
        public void k() {
            android.util.Log.i(logTag, "OnStop called");
            stopPlayer();
        }

        @Override
        public void b(String command, Bundle extras, ResultReceiver resultReceiver) {
            Bundle result = new Bundle();
            result.putBoolean("media_player_is_playing", exoPlayer.q());
            resultReceiver.send(0, result);
        }

        private ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        private long queueId = System.currentTimeMillis();

    };

    public void loadSavedQueue() {
        QueueLoader queueLoader = new QueueLoader(new ExecutorProvider(), new QueueSource(), this);
        android.util.Log.i(logTag, "calling");
        long savedSongId = positionPrefs.getLong("id", -1);
        queueLoader.executorProvider.executor.execute(new LoadQueueTask(queueLoader, songRepository, savedSongId));
        queueLoader.listeners.add(new QueueLoader.Listener() {
            @Override
            public void onQueueLoaded(ArrayList<QueueItem> queueItems, ArrayList<QueueItem2> queueInfos, ArrayList<p0> mediaItems, boolean restoredQueue) {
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
                    replaceQueue(new ArrayList<QueueItem>(), new ArrayList<QueueItem2>(), new ArrayList<p0>());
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

        pausedPosition = (int) exoPlayer.g();
        mainPrefs.edit().putInt("mpos", pausedPosition).apply();
        exoPlayer.C(false);

    }


    public void startPlayback() {
        if (exoPlayer == null) {

            return;
        }

        if (exoPlayer.n() == 0){
            return;
        }

        android.util.Log.i(logTag, "OnPlay");
        boolean fadeEnable = fadePrefs.getBoolean(fadeKey,false);

        int focus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focus != 1) {
            return;
        }
        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.q()){
            return;
        }

        int currentPos = mainPrefs.getInt("mpos",0);
        exoPlayer.C(true);
    }

    public void playFromIndex(int pos) {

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

        if (exoPlayer.n() != 0) {
            android.util.Log.i(logTag, "clearing prev exo mediaItems");
            exoPlayer.I();
            exoPlayer.c_4.I(0, exoPlayer.c_4.l.size());
        }

        android.util.Log.i(logTag, "mediaItem list to exoplayer before Adding size = " + exoPlayer.n());
        exoPlayer.t(mediaItemQueue);
        android.util.Log.i(logTag, "mediaItem list to exoplayer after Added  size = " + exoPlayer.n());

        android.util.Log.i(logTag, "exo player prepare calling");
        exoPlayer.y();

        android.util.Log.i(logTag, "exo player prepare called");
        int mpos = 0;
        if (restoreSavedPosition) {
            mpos = mainPrefs.getInt("mpos", 0);
            restoreSavedPosition = false;
        }

        android.util.Log.i(logTag,"exo player seekTo calling pos =" + pos +" mpos = "+mpos);
        try {
            exoPlayer.A(pos, mpos);
        } catch (o0 exceptionSeek){
            android.util.Log.i(logTag, "Error in sm seekto");
            if (exoPlayer.n() <= 0){
                return;
            }
            exoPlayer.A(0, 0L);
        }

        android.util.Log.i(logTag,"exo player seekTo called");
        if (exoPlayer.c() == 0){
            updatePlayerTag();
        }
        setPlaybackState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.g());


    }

    public void stopPlayer() {

        android.util.Log.i(logTag, "stop job 2 method ");
        if (exoPlayer.q()) {
            pausePlayback();
        }

        notificationController.stop();
        stopSelf();
        android.util.Log.i(logTag, "stop job 2 method end");
    }

    public void notifyQueueListeners() {

        for (QueueChangeListener listener : queueListeners) {
            listener.onQueueChanged(getQueueSongs(), getQueueInfos(), getMediaItems());
        }
    }

    public void addListeners(MetadataListener metadataListener, MetadataListener2 playbackStateListener) {
        metadataListeners.add(metadataListener);
        playbackStateListeners.add(playbackStateListener);
    }

    public ArrayList<p0> getMediaItems() {
        ArrayList<p0> mediaItems = mediaItemQueue;
        return mediaItems == null ? new ArrayList<p0>() : mediaItems;
    }

    public ArrayList<QueueItem> getQueueSongs() {
        ArrayList<QueueItem> queueSongs = songQueue;

        return queueSongs == null ? new ArrayList<QueueItem>() : queueSongs;
    }

    public ArrayList<QueueItem2> getQueueInfos() {
        ArrayList<QueueItem2> queueInfos = trackQueue;

        return queueInfos == null ? new ArrayList<QueueItem2>() : queueInfos;
    }

    public void replaceQueue(ArrayList<QueueItem> queue, ArrayList<QueueItem2> queueInfo, ArrayList<p0> mediaItems) {
        songQueue = new ArrayList<>(queue);
        trackQueue = new ArrayList<>(queueInfo);
        mediaItemQueue = new ArrayList<>(mediaItems);

    }

    public void skipNext() {
        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.n() == 0){
            return;
        }

        if (exoPlayer.q()) {
            int i = exoPlayer.o();
            if (i != -1) {
                exoPlayer.A(i, -9223372036854775807L);
            }
            startPlayback();
        } else {

            int i = exoPlayer.o();
            if (i != -1) {
                exoPlayer.A(i, -9223372036854775807L);
            }

            updatePlaybackState(false);
        }
    }

    public void skipPrevious() {

        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.n() == 0){
            return;
        }

        if (exoPlayer.q()) {
            int i = exoPlayer.p();
            if (i != -1) {
                exoPlayer.A(i, -9223372036854775807L);
            }
            startPlayback();
        } else {
            int i = exoPlayer.p();
            if (i != -1) {
                exoPlayer.A(i, -9223372036854775807L);
            }

            updatePlaybackState(false);
        }
    }


    public void seekTo(long pos) {
        if (exoPlayer == null) {
            return;
        }
        android.util.Log.i(logTag,"exo state = "+exoPlayer.v());

        if (exoPlayer.v() == 3){
            exoPlayer.A(exoPlayer.c(), (int) pos);
            android.util.Log.i(logTag,"seeking done");
        }

        mainPrefs.edit().putInt("mpos",(int) pos).apply();
        if (exoPlayer.q()) {
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING, exoPlayer.g());

        } else {
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.g());

        }
    }

    public QueueItem2 refreshCurrentSong(){
        if (exoPlayer == null){
            return null;
        }
        if (exoPlayer.m() == null){
            positionEditor.clear();
            positionEditor.apply();
            return null;
        }
        Object MediaItemTag = exoPlayer.m().b.h;
        currentSong = (QueueItem2) MediaItemTag;
        return currentSong;

    }

    public void updatePlaybackState(boolean isPlaying){
        android.util.Log.i(logTag,"inside update state method");
        if (exoPlayer.m() == null){
            android.util.Log.i(logTag,"returned for player item count 0");
            return;
        }
        progressHandler.removeCallbacks(progressRunnable);
        QueueItem2 sg = (QueueItem2) exoPlayer.m().b.h;
        if (sg == null){
            android.util.Log.i(logTag,"returned for sg null");
            return;
        }
        if (isPlaying){
            android.util.Log.i(logTag,"updating state to true");
            mainPrefs.edit().putBoolean("p",true).apply();
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING, exoPlayer.g());
            progressHandler.postDelayed(progressRunnable, 500);
        } else {
            android.util.Log.i(logTag,"updating state to false");
            mainPrefs.edit().putBoolean("p",false).apply();
            progressHandler.removeCallbacks(progressRunnable);
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.g());
        }
        // rebuild the playing notification on the main handler
        NotificationControllerImpl controller = (NotificationControllerImpl) notificationController;
        synchronized (controller) {
            controller.stopped = false;
            QueueItem2 song = controller.service.refreshCurrentSong();
            j1 player = controller.service.exoPlayer;
            boolean playing = player != null && player.q();
            int playPauseIcon = playing ? R.drawable.ass_pause_white_24dp : R.drawable.ass_play_arrow_white_24dp;
            Intent activityIntent = new Intent(controller.service, DrawerActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(controller.service, 0, activityIntent, 0);
            ComponentName serviceName = new ComponentName(controller.service, ServiceMusic.class);
            Intent stopIntent = new Intent("com.android.music.stop");
            stopIntent.setComponent(serviceName);
            PendingIntent stopPendingIntent = PendingIntent.getService(controller.service, 0, stopIntent, 0);
            int bigImageSize = controller.service.getResources()
                    .getDimensionPixelSize(R.dimen.notification_big_image_size);
            controller.service.mainHandler.post(new NotificationUpdateTask(controller, song, bigImageSize,
                    playPauseIcon, contentIntent, stopPendingIntent, playing));
        }
        appWidgetCard.notifyChange(this, "com.android.music.playstatechanged", exoPlayer.q());
        appWidgetCardDark.notifyChange(this, "com.android.music.playstatechanged", exoPlayer.q());
        broadcastAction("com.android.music.playstatechanged");
    }

    public void addNextSongs(ArrayList<QueueItem> songs, ArrayList<p0> mediaItems, ArrayList<QueueItem2> queueSongs) {
        if (songs.size() == 0 || mediaItems.size() == 0 || queueSongs.size() == 0) return;

        int currentPos = positionPrefs.getInt("pos", 0);
        int pos = currentPos + 1;

        songQueue.addAll(pos, songs);
        trackQueue.addAll(pos, queueSongs);
        mediaItemQueue.addAll(pos, mediaItems);
        exoPlayer.I();
        exoPlayer.c_4.s(pos, mediaItems);
        Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_next, songs.size()), Toast.LENGTH_SHORT).show();

    }

    public void addNextSong(QueueItem song,QueueItem2 queueItems, p0 mediaItem) {
        if (song != null && queueItems != null && mediaItem != null) {

            int currentPos = positionPrefs.getInt("pos", 0);
            int pos = currentPos + 1;
            songQueue.add(pos, song);
            trackQueue.add(pos, queueItems);
            mediaItemQueue.add(pos, mediaItem);

            exoPlayer.I();
            exoPlayer.c_4.s(pos, Collections.singletonList(song.mediaItem));
            Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_next, 1), Toast.LENGTH_SHORT).show();

        }

    }

    public void addSongsToQueue(ArrayList<QueueItem> songs, ArrayList<p0> mediaItems, ArrayList<QueueItem2> queueSongs) {
        if (songs.size() == 0 || mediaItems.size() == 0 || queueSongs.size() == 0) return;

        android.util.Log.i(logTag, "before size = " + exoPlayer.n());

        songQueue.addAll(songs);
        trackQueue.addAll(queueSongs);
        mediaItemQueue.addAll(mediaItems);
        exoPlayer.I();
        exoPlayer.c_4.s(exoPlayer.c_4.l.size(), mediaItems);

        Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_que, songs.size()), Toast.LENGTH_SHORT).show();
        android.util.Log.i(logTag, "after size = " + exoPlayer.n());
    }

    public void addSongToQueue(QueueItem queueItem,QueueItem2 queueItems, p0 mediaItem) {

        songQueue.add(queueItem);
        trackQueue.add(queueItems);
        mediaItemQueue.add(mediaItem);
        exoPlayer.I();
        exoPlayer.c_4.t(Collections.singletonList(queueItem.mediaItem));
        Toast.makeText(this, getResources().getString(R.string.added_x_songs_into_que, 1), Toast.LENGTH_SHORT).show();

    }



    public final void setPlaybackState(int playerState, long pos) {

        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        long playActions = playerState == PlaybackStateCompat.STATE_PLAYING ?
                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PAUSE :
                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY;
        long updateTime = SystemClock.elapsedRealtime();

        if (mediaSession == null) return;

        PlaybackStateCompat mediaPlaybackState = new PlaybackStateCompat(playerState, pos, 0L, 0f, playActions,
                0, null, updateTime, customActions, -1L, null);

        playbackState = mediaPlaybackState;
        mediaSession.a_4.j(mediaPlaybackState);
        for (MetadataListener2 l: playbackStateListeners){
            l.onPlaybackStateChanged(mediaPlaybackState);
        }
    }

    public void registerMediaStoreObservers() {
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


    public class MediaStoreChangeObserver extends ContentObserver implements Runnable {
        public Handler handler;

        public MediaStoreChangeObserver(Handler handlerr) {
            super(handlerr);
            handler = handlerr;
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

    public class PlaylistChangeObserver extends ContentObserver implements Runnable {
        public Handler handlerr;

        public PlaylistChangeObserver(Handler handler) {
            super(handler);
            handlerr = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            handlerr.removeCallbacks(this);
            handlerr.postDelayed(this, 500);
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

        if (exoPlayer.n() < 2){
            clearQueue();
        } else {
            songQueue.remove(position);
            trackQueue.remove(position);
            mediaItemQueue.remove(position);
            exoPlayer.I();
            exoPlayer.c_4.I(position, position + 1);
        }
        android.util.Log.i(logTag, "remove from que size after  = " + getQueueSongs().size());

    }

    public void clearQueue() {

        pausePlayback();
        songQueue = new ArrayList<>();
        mediaItemQueue = new ArrayList<>();
        trackQueue = new ArrayList<>();

        exoPlayer.I();
        exoPlayer.c_4.I(0, exoPlayer.c_4.l.size());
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

    public final IBinder binder = new LocalBinder();

    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (exoPlayer != null && exoPlayer.q()) {
                sessionCallback.d();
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
            exoPlayer.c_4.H(playerEventListener);
        }
        if (analyticsListener != null && exoPlayer != null) {
            exoPlayer.l_3.c_4.remove(analyticsListener);
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }



        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        if (presetReverb != null) presetReverb.release();

        if (exoPlayer != null) {
            // release the player together with the managers and internal thread it owns
            exoPlayer.I();
            exoPlayer.m_2.a(false);
            k1 streamVolumeManager = exoPlayer.o;
            if (streamVolumeManager.e != null) {
                try {
                    streamVolumeManager.a_4.unregisterReceiver(streamVolumeManager.e);
                } catch (RuntimeException e) {
                    d.g.b.b.c2.l.c("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                streamVolumeManager.e = null;
            }
            m1 wakeLockManager = exoPlayer.p;
            wakeLockManager.d = false;
            wakeLockManager.a();
            n1 wifiLockManager = exoPlayer.q_2;
            wifiLockManager.d = false;
            wifiLockManager.a();
            b0 audioFocusManager = exoPlayer.n_2;
            audioFocusManager.c = null;
            audioFocusManager.a();
            j0 playerImpl = exoPlayer.c_4;
            String registeredModules;
            synchronized (m0.class) {
                registeredModules = m0.c;
            }
            Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(playerImpl))
                    + " [" + "ExoPlayerLib/2.12.2" + "] [" + d.g.b.b.c2.a0.e + "] [" + registeredModules + "]");
            l0 internalPlayer = playerImpl.g;
            boolean released;
            synchronized (internalPlayer) {
                if (!internalPlayer.y && internalPlayer.j.isAlive()) {
                    internalPlayer.i.d(7);
                    boolean wasInterrupted = false;
                    while (!internalPlayer.y) {
                        try {
                            internalPlayer.wait();
                        } catch (InterruptedException e) {
                            wasInterrupted = true;
                        }
                    }
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                    released = internalPlayer.y;
                } else {
                    released = true;
                }
            }
            if (!released) {
                playerImpl.D(d.g.b.b.c_2.a);
            }
            playerImpl.e.removeCallbacksAndMessages(null);
            d.g.b.b.o1.a analyticsCollector = playerImpl.o;
            if (analyticsCollector != null) {
                playerImpl.q.e(analyticsCollector);
            }
            x0 playbackInfo = playerImpl.y.g(1);
            playerImpl.y = playbackInfo;
            x0 maskedPlaybackInfo = playbackInfo.a(playbackInfo.b);
            playerImpl.y = maskedPlaybackInfo;
            maskedPlaybackInfo.n = maskedPlaybackInfo.p;
            playerImpl.y.o = 0L;
            exoPlayer.z();
            Surface surface = exoPlayer.r;
            if (surface != null) {
                if (exoPlayer.s) {
                    surface.release();
                }
                exoPlayer.r = null;
            }
            if (exoPlayer.E) {
                throw null;
            }
            exoPlayer.C = Collections.emptyList();
        }
        if (mediaSession != null) mediaSession.c(null);
        mediaSession.a_4.a();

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

    public final void updateMetadata(QueueItem2 track) {
        android.support.v4.media.MediaMetadataCompat metadata = null;
        if (track != null) {
            MediaMetadataCompat.b_2 builder = new MediaMetadataCompat.b_2();
            builder.b(android.media.MediaMetadata.METADATA_KEY_TITLE, track.title);
            builder.b(android.media.MediaMetadata.METADATA_KEY_ARTIST, track.artist);
            builder.b(android.media.MediaMetadata.METADATA_KEY_ALBUM, track.album);
            builder.a("id", track.id);
            builder.b("sData", track.path);
            builder.b("dur", track.durationText);
            builder.a(android.media.MediaMetadata.METADATA_KEY_DURATION, track.duration);
            builder.a("albumId", track.albumId);
            metadata = new MediaMetadataCompat(builder.a_4);
        }

        currentMetadata = metadata;
        mediaSession.a_4.f(currentMetadata);
        for (MetadataListener l: metadataListeners){
            l.onMetadataChanged(currentMetadata);
        }
        broadcastAction("com.android.music.metachanged");
    }

    public void saveSongState(QueueItem2 song, int _pos) {

        if (song != null) {
            positionEditor.putInt("pos", _pos);
            positionEditor.putLong("id", song.id);
            positionEditor.putString("artist", song.artist);
            positionEditor.putString("path", song.path);
            positionEditor.putLong("aid", song.albumId);

        } else {
            positionEditor.putInt("pos", _pos);
            positionEditor.putLong("id", -1L);
            positionEditor.putString("artist", null);
            positionEditor.putString("path", null);
            positionEditor.putLong("aid", -1L);
            mainPrefs.edit().putInt("mpos",0).apply();

        }

        positionEditor.apply();

    }

    public final void updatePlayerTag(){
        android.util.Log.i(logTag, "setting player tag");
        refreshCurrentSong();
        if (currentSong == null){
            android.util.Log.i(logTag, "setting player tag returned for current song null");
            return;
        }
        int setPos = exoPlayer.j();
        android.util.Log.i(logTag, "setting player tag pos = "+setPos);
        saveSongState(currentSong,setPos);
        mediaSession.a_4.h(true);
        for (MediaSessionCompat.h_2 h : mediaSession.c) {
            h.a();
        }

        updateMetadata(currentSong);


        appWidgetCard.notifyChange(this, "com.android.music.playstatechanged", exoPlayer.q());
        appWidgetCardDark.notifyChange(this, "com.android.music.playstatechanged", exoPlayer.q());
    }

    public void prepareSavedQueue() {
        int prevPos = positionPrefs.getInt("pos", 0);
        prepareQueue(prevPos);
    }

    public final void broadcastAction(String action) {
        android.util.Log.i(logTag, "inside sticky broadcast");
        refreshCurrentSong();
        if (currentSong == null){
            return;
        }

        Intent broadIntent = new Intent(action.replace("com.nc.musicplayer", "com.android.music"));


        broadIntent.putExtra("id", currentSong.id);
        broadIntent.putExtra("artist", currentSong.artist);
        broadIntent.putExtra("album", currentSong.album);
        broadIntent.putExtra("track", currentSong.title);
        android.util.Log.i(logTag, "inside stocky broadcast title = " + currentSong.title);
        broadIntent.putExtra("duration", currentSong.duration);
        broadIntent.putExtra("playing", exoPlayer.q());
        broadIntent.putExtra("scrobbling_source", "com.nc.musicplayer");

        sendStickyBroadcast(broadIntent);
        android.util.Log.i(logTag, "inside stocky broadcast end");
    }

    public void setWindowIndex(int windowIndex){

        int currentWindowIndex = positionPrefs.getInt("pos",0);
        if (currentWindowIndex == windowIndex){
            //already set to this index do nothing
            return;
        }

        android.util.Log.i(logTag, "setting window index = "+windowIndex);
        exoPlayer.A(windowIndex,0L);
        if (!exoPlayer.q()){
            updatePlaybackState(false);
        }
    }

    public void startFade(boolean next){
        if (fadeTimer == null) {
            fadeTimer = new Timer(true);
        }
        FadeController fadeController = new FadeController(exoPlayer, fadeVolume, fadeTimer,
                new FadeController.FadeStartListener() {
                }, new FadeController.FadeEndListener() {
                });
        float volumeStep = fadeController.startVolume / 150.0F;
        fadeController.timer.schedule(new FadeTask(fadeController, volumeStep), 2L, 2L);

    }

    public final BroadcastReceiver widgetUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String widgetName = intent.getStringExtra("com.android.musicapp_widget_name");
            int[] appWidgIds = intent.getIntArrayExtra("appWidgetIds");
            if (widgetName == null) {
                return;
            }
            switch (widgetName) {
                case "app_widget_card":
                    appWidgetCard.performUpdate(ServiceMusic.this, appWidgIds, exoPlayer.q());
                    break;
                case "app_widget_card_dark":
                    appWidgetCardDark.performUpdate(ServiceMusic.this, appWidgIds, exoPlayer.q());
                    break;
            }
        }
    };
}
