/*
 * Runs the song and playlist dialogs under Robolectric against a media store filled by
 * TestLibrary.library(3), then checks the store, files and player state they leave behind. Each
 * test shows a dialog with show, drives it with click or pick, and reads results back with
 * playlist and members, which query the playlist tables directly. Every helper idles the main
 * looper after acting so posted work has run before the asserts. playAll supplies a bound
 * ServiceMusic playing all three songs for tests that need a live queue.
 */
package app.dialogs;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.app.AppOpsManager;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.MediaItem;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.equalizer.data.EqualizerPresetDatabase;
import app.equalizer.data.SongRepository;
import app.library.loader.SongLoader;
import app.model.NamedValue;
import app.model.QueueItem;
import app.model.Track;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs and helpers the row menus open, on scanned songs (Alpha, Charlie, Delta by title). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    AppCompatActivity activity;
    ArrayList<QueueItem> songs;
    Context app;

    @Before
    public void setUp() throws Exception {
        // Reading the songs sorted by title fixes indexes 0, 1 and 2 for every test.
        TestLibrary.library(3);
        app = TestLibrary.app();
        songs = SongLoader.readSongs(SongLoader.makeSongCursor(app, null, null, "title"));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppThemeNormal);
    }

    /**
     * The looper has to run before the fragment's dialog exists, after which it is the latest
     * dialog.
     */
    MaterialDialog show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "T");
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    void click(MaterialDialog d, DialogAction action) {
        d.getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    void pick(MaterialDialog d, String item) {
        // Calls the list callback the way a tap would, with the position found by the item's text;
        // a text not in the list gives position -1.
        d.onItemSelected(d, new View(activity), d.getItems().indexOf(item), item, false);
        ShadowLooper.idleMainLooper();
    }

    ArrayList<QueueItem> list(int... idx) {
        ArrayList<QueueItem> l = new ArrayList<>();
        for (int i : idx) l.add(songs.get(i));
        return l;
    }

    long playlist(String name) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "name=?", new String[]{name}, null)) {
            // Answers -1 when no playlist has that name, the same convention getFavoritesId uses.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** audio ids of a playlist in play order */
    ArrayList<Long> members(long id) {
        ArrayList<Long> ids = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                new String[]{"audio_id"}, null, null, "play_order")) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    /**
     * Creates the playlist row through the store, fills it through addToPlaylist, the same path
     * the dialogs use, and returns the id parsed from the inserted URI.
     */
    long newPlaylist(String name, int... idx) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        long id = Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        AddToPlaylistDialog.addToPlaylist(app, id, list(idx));
        return id;
    }

    @Test
    public void createPlaylistRefusesAnEmptyNameThenHoldsTheSongs() {
        MaterialDialog d = show(new CreatePlaylistDialog(list(0, 1)));
        // The positive button starts disabled while the name field is empty.
        assertFalse(d.getActionButton(DialogAction.POSITIVE).isEnabled());
        d.getInputEditText().setText("Mix");
        click(d, DialogAction.POSITIVE);
        // Members come back in play order, so this also checks that the songs were appended in
        // list order.
        assertEquals(Arrays.asList(songs.get(0).track.id, songs.get(1).track.id), members(playlist("Mix")));
    }

    @Test
    public void addToPlaylistAppendsToTheChosenPlaylist() {
        long id = newPlaylist("Mix", 0);
        MaterialDialog d = show(AddToPlaylistDialog.newInstance(songs.get(2)));
        // The first row is the new-playlist entry, followed by the existing playlists.
        assertEquals(Arrays.asList(app.getString(R.string.new_playlist), "Mix"), d.getItems());
        pick(d, "Mix");
        assertEquals(Arrays.asList(songs.get(0).track.id, songs.get(2).track.id), members(id));
        // the first row opens the create dialog with the same songs
        d = show(AddToPlaylistDialog.newInstance(list(1)));
        pick(d, app.getString(R.string.new_playlist));
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText("Solo");
        click(create, DialogAction.POSITIVE);
        assertEquals(Arrays.asList(songs.get(1).track.id), members(playlist("Solo")));
    }

    @Test
    public void renameRemoveFromAndDeletePlaylist() {
        long id = newPlaylist("Mix", 0, 1);
        MaterialDialog d = show(RenamePlaylistDialogs.newInstance(id));
        assertEquals("Mix", d.getInputEditText().getText().toString());
        d.getInputEditText().setText("");
        assertFalse(d.getActionButton(DialogAction.POSITIVE).isEnabled());
        d.getInputEditText().setText("Road");
        click(d, DialogAction.POSITIVE);
        // Renaming keeps the playlist id and changes only its name.
        assertEquals(id, playlist("Road"));

        click(show(RemoveFromPlaylistDialog.newInstance(id, songs.get(0))), DialogAction.POSITIVE);
        assertEquals(Arrays.asList(songs.get(1).track.id), members(id));

        click(show(DeletePlaylistDialogs.newInstance(new NamedValue("Road", id))), DialogAction.POSITIVE);
        assertEquals(-1, playlist("Road"));
        // Deleting a playlist removes its row but leaves its members' song files on disk.
        assertTrue(new File(songs.get(1).track.filePath).exists());
    }

    /**
     * Clears two static instances so the service does not reuse ones from an earlier test, then
     * binds the service under its component name so bindService in the app reaches this instance.
     * The queue is replaced only after the load below finishes, so that load's late answer cannot
     * overwrite it.
     */
    ServiceMusic playAll() throws Exception {
        SongRepository.instance = null;
        EqualizerPresetDatabase.instance = null;
        ServiceMusic service = Robolectric.buildService(ServiceMusic.class, new Intent("get_service")).create().get();
        shadowOf(TestLibrary.app()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceMusic.class), service.onBind(new Intent("get_service")));
        // the saved queue is loaded on another thread; its answer writes "pos" and replaces the queue
        TestLibrary.idleUntil(() -> service.positionPrefs.contains("pos"));
        ArrayList<Track> infos = new ArrayList<>();
        ArrayList<MediaItem> media = new ArrayList<>();
        for (QueueItem q : songs) {
            infos.add(q.track);
            media.add(q.metadata);
        }
        service.replaceQueue(new ArrayList<>(songs), infos, media);
        service.playFromIndex(0);
        service.startPlayback();
        // Polls for up to 8000 ms of looper time in 10 ms steps, with a short real sleep so the
        // player's own threads can make progress.
        for (int t = 0; t < 8000 && !service.exoPlayer.isPlaying(); t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
        assertTrue(service.exoPlayer.isPlaying());
        return service;
    }

    @Test
    public void deleteSongsRemovesFileRowAndQueueEntry() throws Exception {
        ServiceMusic service = playAll();
        // Charlie is index 1, the middle one of the three playing songs.
        QueueItem charlie = songs.get(1);
        MaterialDialog d = show(DeleteSongsDialog.newInstance(charlie));
        click(d, DialogAction.POSITIVE);
        assertFalse(new File(charlie.track.filePath).exists());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Three scanned songs minus Charlie leave two rows.
            assertEquals(2, c.getCount());
        }
        // Both the static queue and the player's item list must shrink to two, so the deletion has
        // to reach the running service.
        assertEquals(2, ServiceMusic.songQueue.size());
        assertEquals(2, service.exoPlayer.getMediaItemCount());
        for (QueueItem q : ServiceMusic.songQueue) assertTrue(q.track.id != charlie.track.id);
    }

    @Test
    public void detailsShowTheSong() {
        Track alpha = songs.get(0).track;
        String text = show(SongDetailsDialog.newInstance(alpha)).getContentView().getText().toString();
        // The text is passed as the message so a failure shows what the dialog displayed.
        assertTrue(text, text.contains("Alpha") && text.contains("Artist B") && text.contains("Album One") && text.contains(alpha.filePath));
    }

    @Test
    public void shareChooserHoldsTheFile() throws Exception {
        File file = new File(songs.get(0).track.filePath);
        // Under Robolectric, starting the chooser only records it on the activity's shadow; the
        // send intent travels inside it as EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(MediaHelper.createShareIntent(file.getPath(), activity), null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Querying the shared URI goes through the FileProvider, whose display name and size have
        // to match the file on disk.
        try (Cursor c = app.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void setAsRingtoneAsksForThePermissionFirst() {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Denying the write-settings app-op makes canWrite false, which the next assert relies on.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertTrue(RingtoneHelper.needsPermission(activity));
        RingtoneHelper.requestPermission(activity);
        // requestPermission starts the settings screen as a new task, and the test reads it from
        // the application's shadow.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(TestLibrary.app()).getNextStartedActivity().getAction());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertFalse(RingtoneHelper.needsPermission(activity));
        long id = songs.get(0).track.id;
        new RingtoneHelper().setAsRingtone(activity, id);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void sleepTimerPausesPlaybackWhenItEnds() throws Exception {
        ServiceMusic service = playAll();
        MaterialDialog d = show(new SleepTimerDialog());
        // The start time is read before the pick, so for a start of 1000 the expected trigger is
        // 1000 + 900000 = 901000.
        long start = SystemClock.elapsedRealtime();
        pick(d, "15 minutes");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(start + 15 * 60000L, alarm.getTriggerAtMs());
        alarm.operation.send();
        // Firing the alarm starts services on the app; earlier started intents are skipped until
        // the pause command appears.
        Intent started;
        do started = shadowOf(TestLibrary.app()).getNextStartedService();
        while (!"com.android.music.pause".equals(started.getAction()));
        // The started intent is not delivered to the service on its own, so it is handed to
        // onStartCommand directly.
        service.onStartCommand(started, 0, 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(service.exoPlayer.getPlayWhenReady());
    }

    @Test
    @Config(shadows = TestLibrary.MediaScanner.class)
    public void scanFolderScansTheChosenFolder() throws Exception {
        // One new file is placed outside Music and one in Music/New, and only the chosen folder is
        // picked, so the count should go from three to four.
        File other = TestLibrary.wav(new File(TestLibrary.musicDir().getParentFile(), "Other/new.wav"), 1);
        File chosen = TestLibrary.wav(new File(TestLibrary.musicDir(), "New/new.wav"), 1);
        MaterialDialog d = show(new ScanFolderDialog());
        pick(d, "Music");
        // Entering a folder adds a ".." row for going back up.
        assertTrue(d.getItems().contains(".."));
        pick(d, "New");
        click(d, DialogAction.POSITIVE);
        TestLibrary.idleUntil(() -> count() == 4);
        // Four, not five, rows and exactly one row at the chosen path show that only the chosen
        // folder was scanned; the other file stays on disk unscanned.
        assertEquals(4, count());
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "_data=?", new String[]{chosen.getPath()}, null)) {
            assertEquals(1, c.getCount());
        }
        assertTrue(other.exists());
    }

    int count() {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }
}
