/*
 * Builds the real playback service with Robolectric, fills its queue with generated two-second WAV
 * songs and checks what ExoPlayer, the saved preferences, notifications and widgets show
 * afterwards. setUp empties the service's static queues and singletons. create() then waits for
 * the saved queue to load, and playQueue starts a repeating song. run() moves the looper clock so
 * playback can progress, while settle() only drains due tasks and keeps the position still.
 * Buttons, notification actions and widget clicks start the service through pending intents, and
 * deliverStarted() passes those recorded starts back to the controller.
 */
package com.nc.musicplayer.ServiceV2;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.media.audiofx.Equalizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.nc.musicplayer.R;
import com.nc.musicplayer.TestLibrary;
import com.nc.musicplayer.Widget.AppWidgetCard;
import com.nc.musicplayer.Widget.AppWidgetCardDark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.equalizer.data.EqualizerPresetDatabase;
import app.equalizer.data.SongRepository;
import app.model.BandLevels;
import app.model.QueueItem;
import app.model.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback service on ExoPlayer, driven as its clients, buttons and the system drive it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMusicTest {
    /**
     * Kept so tearDown can destroy the service and tests can feed it further start commands with
     * withIntent.
     */
    ServiceController<ServiceMusic> controller;
    ServiceMusic service;

    /**
     * The queues and the repository and preset database singletons are static, so they outlive
     * each service; clearing them keeps one test's queue or open database out of the next
     * create().
     */
    @Before
    public void setUp() {
        SongRepository.instance = null;
        EqualizerPresetDatabase.instance = null;
        ServiceMusic.songQueue = new ArrayList<>();
        ServiceMusic.trackQueue = new ArrayList<>();
        ServiceMusic.mediaItemQueue = new ArrayList<>();
    }

    /**
     * Each check guards against a test that never created the service or never opened a database,
     * leaving the field null.
     */
    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        if (SongRepository.instance != null) SongRepository.instance.close();
        if (EqualizerPresetDatabase.instance != null) EqualizerPresetDatabase.instance.close();
    }

    /** Advances the main looper in 10 ms steps, giving ExoPlayer's thread real time, until cond holds (playback moves on). */
    static void run(BooleanSupplier cond) throws InterruptedException {
        // 8000 / 10 gives at most 800 steps, that is 8 s of looper time; the 1 ms real sleep in
        // each step lets the player's own thread catch up.
        for (int t = 0; t < 8000 && !cond.getAsBoolean(); t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
        // Reached with cond still false only after all 800 steps are used, and this fails the
        // test.
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    /** Runs what is due on the main looper (Glide's answers) without moving the clock, so playback stays put. */
    static void settle(BooleanSupplier cond) throws InterruptedException {
        // idleUntil makes up to 2000 rounds of idle plus a 5 ms sleep and returns even if cond
        // never held, so this assertion is what turns a timeout into a failure.
        TestLibrary.idleUntil(cond);
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    void create() throws InterruptedException {
        // create() runs onCreate only, and no start command reaches the service until a test sends
        // one through the controller.
        controller = Robolectric.buildService(ServiceMusic.class).create();
        service = controller.get();
        // the saved queue is loaded asynchronously; wait for its answer ("pos" is written)
        settle(() -> service.positionPrefs.contains("pos"));
    }

    /** n songs of 2 s written as WAVs, as the loaders build them (filePath = the file, displayTitle = the name, ...). */
    static ArrayList<QueueItem> songs(int n) throws Exception {
        ArrayList<QueueItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Two seconds at 8 kHz is 16000 samples, so each file is 32000 data bytes plus a
            // 44-byte header, 32044 in all.
            File f = TestLibrary.wav(new File(TestLibrary.app().getCacheDir(), "s" + i + ".wav"), 2);
            // The 100 + i here matches the saved id of 101 that the test playing index 1 expects.
            Track t = new Track("Song " + i, "Artist", 0, f.getPath(), 100 + i, 7, null, 2000, "0:02", "Album", 0);
            // The media id is the track's id as text, and the Track itself rides along as the
            // MediaItem's tag.
            items.add(new QueueItem(t, new MediaItem.Builder().setUri(Uri.fromFile(f)).setMediaId("" + t.id).setTag(t).build()));
        }
        return items;
    }

    /**
     * Splits the items into the two lists replaceQueue takes, in the same order, so index i of
     * each belongs to items.get(i).
     */
    void setQueue(ArrayList<QueueItem> items) {
        ArrayList<Track> infos = new ArrayList<>();
        ArrayList<MediaItem> media = new ArrayList<>();
        for (QueueItem q : items) {
            infos.add(q.track);
            media.add(q.metadata);
        }
        service.replaceQueue(items, infos, media);
    }

    /** Plays n songs from index, repeating the song (test audio runs fast here: the playing song stays put). */
    void playQueue(int n, int index) throws Exception {
        // Written before create() so the service already has it at creation; 1 is ExoPlayer's
        // REPEAT_MODE_ONE, which keeps the window index fixed while the test looks.
        TestLibrary.app().getSharedPreferences("keyRepeat", 0).edit().putInt("keyRepeat", 1).commit();
        create();
        setQueue(songs(n));
        service.playFromIndex(index);
        service.startPlayback();
        // run rather than settle, because getting ready to play needs the player's thread and the
        // looper clock to move on.
        run(() -> service.exoPlayer.isPlaying());
    }

    int index() {
        return service.exoPlayer.getCurrentWindowIndex();
    }

    String playingTitle() {
        return service.refreshCurrentSong().displayTitle;
    }

    /** Hands the service the commands started with startService/startForegroundService since the last call. */
    void deliverStarted() {
        Intent i;
        while ((i = shadowOf(TestLibrary.app()).getNextStartedService()) != null) {
            // Only started intents that carry an action and name ServiceMusic as their component
            // go to the controller; every other recorded start is drained and dropped.
            if (i.getAction() != null && i.getComponent() != null && ServiceMusic.class.getName().equals(i.getComponent().getClassName()))
                controller.withIntent(i).startCommand(0, 1);
        }
    }

    void command(String action) {
        // The intent has only an action and no component, which is enough here because it goes
        // straight to the controller and not through the system.
        controller.withIntent(new Intent(action)).startCommand(0, 1);
    }

    @Test
    public void playsQueueFromChosenIndex() throws Exception {
        playQueue(3, 1);
        // Starting at index 1 of three, the window index, the session title, the saved id 101 and
        // the saved position 1 all point at Song 1.
        assertEquals(1, index());
        settle(() -> service.currentMetadata != null);
        assertEquals("Song 1", service.currentMetadata.getString(android.media.MediaMetadata.METADATA_KEY_TITLE));
        assertEquals(101, service.positionPrefs.getLong("id", 0));
        assertEquals(1, service.positionPrefs.getInt("pos", -1));
    }

    @Test
    public void pausesAndResumes() throws Exception {
        playQueue(2, 0);
        service.pausePlayback();
        // Both waits use settle, so the clock stays put while the pause reaches the player and
        // then the session's PAUSED state.
        settle(() -> !service.exoPlayer.isPlaying());
        settle(() -> service.playbackState.getState() == android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED);
        service.startPlayback();
        run(() -> service.exoPlayer.isPlaying());
    }

    @Test
    public void skipsNextAndPrevious() throws Exception {
        playQueue(3, 0);
        service.skipNext();
        settle(() -> index() == 1 && "Song 1".equals(playingTitle()));
        service.skipPrevious();
        settle(() -> index() == 0);
        // Skipping back leaves play-when-ready true, so a skip does not pause playback.
        assertTrue(service.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void seeks() throws Exception {
        playQueue(1, 0);
        service.seekTo(1500);
        settle(() -> service.exoPlayer.getCurrentPosition() >= 1500);
        // The seek is also stored in mainPrefs as "mpos", in milliseconds, exactly the 1500 asked
        // for.
        assertEquals(1500, service.mainPrefs.getInt("mpos", 0));
    }

    @Test
    public void shuffleAndRepeatFollowTheirPreferences() throws Exception {
        Context c = TestLibrary.app();
        c.getSharedPreferences("keyRepeat", 0).edit().putInt("keyRepeat", 1).commit();
        create();
        // No looper step runs between a commit() and the check after it, so the player picks up
        // each change during the commit itself; 1 and 0 are REPEAT_MODE_ONE and REPEAT_MODE_OFF.
        assertEquals(1, service.exoPlayer.getRepeatMode());
        c.getSharedPreferences("keyShuffle", 0).edit().putBoolean("keyShuffle", true).commit();
        assertTrue(service.exoPlayer.getShuffleModeEnabled());
        c.getSharedPreferences("keyRepeat", 0).edit().putInt("keyRepeat", 0).commit();
        assertEquals(0, service.exoPlayer.getRepeatMode());
    }

    @Test
    public void playNextAddRemoveAndClear() throws Exception {
        playQueue(2, 0);
        ArrayList<QueueItem> more = songs(4);
        // Only items 2 and 3 of the new list are used, Song 2 and Song 3.
        QueueItem next = more.get(2), last = more.get(3);
        service.addNextSong(next, next.track, next.metadata);
        service.addSongToQueue(last, last.track, last.metadata);
        // Queue [Song 0, Song 1] playing index 0; Song 2 goes in right after the current song and
        // Song 3 at the end, giving [Song 0, Song 2, Song 1, Song 3].
        assertEquals(4, service.exoPlayer.getMediaItemCount());
        assertEquals("Song 2", service.getQueueInfos().get(1).displayTitle);
        assertEquals(next.metadata, service.exoPlayer.getMediaItemAt(1));
        assertEquals(last.metadata, service.exoPlayer.getMediaItemAt(3));
        // Removing index 2 drops Song 1 and leaves [Song 0, Song 2, Song 3], so Song 3 is now at
        // index 2 in the service's lists and in the player.
        service.removeFromQueue(2);
        assertEquals(3, service.getQueueSongs().size());
        assertEquals(3, service.exoPlayer.getMediaItemCount());
        assertEquals("Song 3", service.getQueueInfos().get(2).displayTitle);
        service.clearQueue();
        assertEquals(0, service.exoPlayer.getMediaItemCount());
        assertEquals(0, ServiceMusic.songQueue.size());
        // Clearing empties the player and the static queue and writes -1 as the saved "pos".
        assertEquals(-1, service.positionPrefs.getInt("pos", 0));
    }

    @Test
    public void queueAndPositionComeBackWhenServiceIsCreatedAgain() throws Exception {
        playQueue(3, 2);
        service.pausePlayback();
        // The queue is saved asynchronously, so the test waits until the repository holds all 3
        // rows before it destroys the service.
        settle(() -> SongRepository.getInstance(service).loadQueue().size() == 3);
        controller.destroy();
        // Emptying the static lists makes the state look like a fresh start, so the 3 items after
        // create() can only come from the saved queue and position.
        ServiceMusic.songQueue = new ArrayList<>();
        ServiceMusic.mediaItemQueue = new ArrayList<>();
        ServiceMusic.trackQueue = new ArrayList<>();
        create();
        settle(() -> service.exoPlayer.getMediaItemCount() == 3);
        assertEquals(2, index());
        assertEquals("Song 2", playingTitle());
        assertEquals(3, ServiceMusic.songQueue.size());
    }

    @Test
    public void savedQueueWithoutTheSavedSongStartsAtTheTop() throws Exception {
        playQueue(3, 2);
        settle(() -> SongRepository.getInstance(service).loadQueue().size() == 3);
        controller.destroy();
        // 999 matches none of the ids 100 to 102, so the restore cannot find the saved song and
        // starts at index 0, even though the saved position is left as it was.
        service.positionPrefs.edit().putLong("id", 999).commit();
        create();
        settle(() -> service.exoPlayer.getMediaItemCount() == 3);
        assertEquals(0, index());
    }

    @Test
    public void notificationWhilePlayingAndItsButtons() throws Exception {
        playQueue(3, 1);
        settle(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The three actions are previous, play/pause and next, as the sends below show: index 1
        // goes to 2 with action 2, back to 1 with action 0, and action 1 pauses.
        assertEquals(3, n.actions.length);
        assertEquals("Song 1", n.extras.getString(Notification.EXTRA_TITLE));
        // Each send() is followed by deliverStarted, which is what hands the recorded start to the
        // service.
        n.actions[2].actionIntent.send();
        deliverStarted();
        settle(() -> index() == 2);
        n.actions[0].actionIntent.send();
        deliverStarted();
        settle(() -> index() == 1);
        n.actions[1].actionIntent.send();
        deliverStarted();
        assertFalse(service.exoPlayer.getPlayWhenReady());
        // a command that changes nothing shows the paused song and its buttons again
        ShadowNotificationManager shown = shadowOf(TestLibrary.app().getSystemService(NotificationManager.class));
        // Paused here means notification id 1 is posted with actions and without
        // FLAG_ONGOING_EVENT.
        BooleanSupplier paused = () -> shown.getNotification(1).actions != null && (shown.getNotification(1).flags & Notification.FLAG_ONGOING_EVENT) == 0;
        settle(paused);
        command("com.android.music.pause");
        settle(paused);
        assertEquals("Song 1", shown.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Only the ACTION_DOWN half of a key press is built; no ACTION_UP follows it.
     */
    static Intent button(int key) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void mediaButtonKeys() throws Exception {
        playQueue(3, 0);
        // androidx's MediaButtonReceiver hands keys to the service, which passes them to its session;
        // Robolectric's session doesn't call back, so the callback is called as the session would
        controller.withIntent(button(KeyEvent.KEYCODE_MEDIA_NEXT)).startCommand(0, 1);
        // The callback must return true, meaning it took the key.
        assertTrue(service.sessionCallback.onMediaButtonEvent(button(KeyEvent.KEYCODE_MEDIA_NEXT)));
        deliverStarted();
        settle(() -> index() == 1);
        // The receiver is called directly with the service as its context; any start it makes is
        // recorded and passed on by deliverStarted.
        new MediaButtonIntentReceiver().onReceive(service, button(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        deliverStarted();
        settle(() -> index() == 0);
        new MediaButtonIntentReceiver().onReceive(service, button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        deliverStarted();
        assertFalse(service.exoPlayer.getPlayWhenReady());
        new MediaButtonIntentReceiver().onReceive(service, button(KeyEvent.KEYCODE_MEDIA_STOP));
        deliverStarted();
        // The shadow records stopSelf, which the STOP key must lead to.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fadedSkipRestoresVolume() throws Exception {
        TestLibrary.app().getSharedPreferences("key_fade", 0).edit().putBoolean("key_fade", true).commit();
        playQueue(3, 0);
        service.sessionCallback.onSkipToNext();
        // The fade timer exists right after onSkipToNext returns, before any looper step.
        assertNotNull(service.fadeTimer);
        float[] lowest = {1f};
        settle(() -> {
            lowest[0] = Math.min(lowest[0], service.exoPlayer.getVolume());
            return index() == 1;
        });
        // lowest keeps the minimum volume seen at each settle poll; the volume must dip below 0.5,
        // end at exactly 1 and leave playback running.
        assertTrue(lowest[0] < 0.5f);
        assertEquals(1f, service.exoPlayer.getVolume(), 0f);
        assertTrue(service.exoPlayer.getPlayWhenReady());
    }

    static String text(View widget, int id) {
        // Gives null while the shadow has no view for the widget yet, so the conditions keep
        // waiting instead of throwing.
        return widget == null ? null : String.valueOf(((TextView) widget.findViewById(id)).getText());
    }

    @Test
    public void widgetsShowThePlayingSongAndSendCommands() throws Exception {
        playQueue(3, 0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(service));
        int light = widgets.createWidget(AppWidgetCard.class, R.layout.app_widget_card);
        int dark = widgets.createWidget(AppWidgetCardDark.class, R.layout.app_widget_card_dark);
        // The light layout shows the title in R.id.title_l and the dark one in R.id.title.
        settle(() -> "Song 0".equals(text(widgets.getViewFor(light), R.id.title_l))
                && "Song 0".equals(text(widgets.getViewFor(dark), R.id.title)));
        // Clicking the button in the view the shadow inflated fires its pending intent, whose
        // recorded start deliverStarted then passes on.
        widgets.getViewFor(light).findViewById(R.id.button_next).performClick();
        deliverStarted();
        settle(() -> index() == 1);
        // the system's next update cycle asks the service again
        widgets.getAppWidgetProviderFor(dark).onUpdate(service, AppWidgetManager.getInstance(service), new int[]{dark});
        settle(() -> "Song 1".equals(text(widgets.getViewFor(dark), R.id.title)));
        widgets.getViewFor(dark).findViewById(R.id.button_toggle_play_pause).performClick();
        deliverStarted();
        assertFalse(service.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void effectsOnThePlayersSessionWithSavedPreset() throws Exception {
        Context c = TestLibrary.app();
        // These preferences and the saved custom_band_value row are written before create(), since
        // the service sets up its effects when it is created.
        c.getSharedPreferences("eq", 0).edit().putBoolean("s", true).putInt("eqBand", 11).commit();
        c.getSharedPreferences("eqExtra", 0).edit().putString("eqB", "500").putString("eqV", "300").putInt("eqR", 3).commit();
        ArrayList<BandLevels> rows = new ArrayList<>();
        rows.add(new BandLevels(100, 200, 300, 400, 500));
        EqualizerPresetDatabase.getInstance(c).saveBands("custom_band_value", rows);
        create();
        Equalizer eq = service.getEqualizer();
        assertTrue(eq.getEnabled());
        short min = eq.getBandLevelRange()[0];
        // Each level is an offset above the minimum of the range: band 0 is min + 100 and band 4
        // is min + 500, the five values of the saved row.
        for (short band = 0; band < 5; band++) assertEquals(min + 100 * (band + 1), eq.getBandLevel(band));
        // Bass boost 500 and virtualizer 300 come from the strings "eqB" and "eqV", and the reverb
        // preset 3 from "eqR".
        assertEquals(500, service.getBassBoost().getRoundedStrength());
        assertEquals(300, service.getVirtualizer().getRoundedStrength());
        assertEquals(3, service.getPresetRev().getPreset());
    }

    @Test
    public void commandsOnEmptyQueueDoNothing() throws Exception {
        create();
        // On an empty queue every command, seek, skip, start and remove at index 0 must leave the
        // player stopped and empty, with no notification id 1 posted.
        for (String a : new String[]{"com.nc.musicplayer.play", "com.android.music.togglepause",
                "com.android.music.skip", "com.android.music.prev", "com.android.music.pause"}) {
            command(a);
        }
        service.seekTo(100);
        service.skipNext();
        service.startPlayback();
        service.removeFromQueue(0);
        // 100 ms of looper time lets any work these calls posted run before the checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(service.exoPlayer.getPlayWhenReady());
        assertEquals(0, service.exoPlayer.getMediaItemCount());
        assertNull(shadowOf(TestLibrary.app().getSystemService(NotificationManager.class)).getNotification(1));
    }
}
