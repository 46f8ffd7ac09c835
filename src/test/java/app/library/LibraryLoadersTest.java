/*
 * Runs the library loaders on a TestLibrary media store and checks what they deliver to their
 * listeners: all songs under a sort setting and a minimum-duration filter, playlists by name, a
 * playlist's songs in play order, and the folders and songs below a directory. Every wait works
 * the same way: a listener stores the result in an AtomicReference and idleUntil runs the main
 * looper until it is set. titles maps results to display titles so a whole list compares in one
 * assert. Preferences are written before the load that depends on them.
 */
package app.library;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.PlayerPreferences;
import app.library.loader.SongLoader;
import app.library.loader.SubfolderLoader;
import app.library.loader.FolderSongsLoader;
import app.library.loader.PlaylistLoader;
import app.library.loader.PlaylistMembersLoader;
import app.model.FolderItem;
import app.model.NamedValue;
import app.model.QueueItem;
import app.model.Track;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import static com.nc.musicplayer.TestLibrary.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryLoadersTest {

    /**
     * Each call builds a new SongLoader and waits for its single answer.
     */
    static ArrayList<QueueItem> allSongs() throws InterruptedException {
        AtomicReference<ArrayList<QueueItem>> result = new AtomicReference<>();
        SongLoader loader = new SongLoader(new ExecutorProvider(), new MainThreadHandler(), app());
        loader.setCallback(result::set);
        loader.load();
        TestLibrary.idleUntil(() -> result.get() != null);
        return result.get();
    }

    static List<String> titles(List<QueueItem> songs) {
        List<String> titles = new ArrayList<>();
        for (QueueItem song : songs) titles.add(song.track.displayTitle);
        return titles;
    }

    @Test
    public void allSongsInTheChosenSortOrder() throws Exception {
        File dir = TestLibrary.library(3);
        // The preference file p_s holds the song sort; key 5 with ascending false yields Charlie,
        // Alpha, Delta for these three songs.
        app().getSharedPreferences("p_s", Context.MODE_PRIVATE).edit()
                .putInt(PlayerPreferences.songSortKey, 5).putBoolean(PlayerPreferences.songAssKey, false).apply();

        ArrayList<QueueItem> songs = allSongs();

        assertEquals(Arrays.asList("Charlie", "Alpha", "Delta"), titles(songs));
        Track alpha = songs.get(1).track;
        assertEquals("Artist B", alpha.artistName);
        assertEquals("Album One", alpha.albumName);
        assertEquals(new File(dir, "One/song1.mp3").getAbsolutePath(), alpha.filePath);
        // The duration text is zero-padded minutes and seconds, so two seconds reads 00:02.
        assertEquals("00:02", alpha.durationText);
        // assertSame checks that the MediaItem's tag is the very same Track object as the song's
        // track.
        assertSame(alpha, songs.get(1).metadata.playbackProperties.tag);
    }

    @Test
    public void songsShorterThanTheHideSettingAreLeftOut() throws Exception {
        TestLibrary.library(3);
        // With the hide setting at 2, Delta is dropped while Alpha and Charlie remain.
        app().getSharedPreferences("key_hide_dur", 0).edit().putInt("key_hide_dur", 2).apply();

        assertEquals(Arrays.asList("Alpha", "Charlie"), titles(allSongs()));
    }

    @Test
    public void withoutStoragePermissionOrSongsTheListIsEmpty() throws Exception {
        // An empty store with storage granted, and a filled store without read permission, each
        // still deliver a list, and both are empty.
        TestLibrary.provider();
        TestLibrary.grantStorage();
        assertEquals(0, allSongs().size());
        TestLibrary.library(2);
        shadowOf(app()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(0, allSongs().size());
    }

    @Test
    public void playlistsByNameAndAPlaylistsSongsInPlayOrder() throws Exception {
        TestLibrary.library(3);
        ArrayList<QueueItem> songs = allSongs();
        ContentValues name = new ContentValues();
        name.put("name", "Mix");
        // Mix's URI is kept for its id; Chill is inserted only to test the name ordering.
        Uri playlist = app().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name);
        name.put("name", "Chill");
        app().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name);
        AtomicReference<ArrayList<NamedValue>> playlists = new AtomicReference<>();
        PlaylistLoader playlistLoader = new PlaylistLoader(new ExecutorProvider(), new MainThreadHandler(),
                Robolectric.buildActivity(Activity.class).get());
        playlistLoader.addListener(playlists::set);
        playlistLoader.loadPlaylists();
        TestLibrary.idleUntil(() -> playlists.get() != null);
        // Playlists come back sorted by name, Chill before Mix.
        assertEquals("Chill", playlists.get().get(0).name);
        assertEquals("Mix", playlists.get().get(1).name);
        // A second load on the same loader reads the store again.
        name.put("name", "Blues");
        app().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name);
        // Clearing the reference makes the wait below end on the second answer rather than on the
        // first one still held.
        playlists.set(null);
        playlistLoader.loadPlaylists();
        TestLibrary.idleUntil(() -> playlists.get() != null);
        assertEquals("Blues", playlists.get().get(0).name);
        long playlistId = Long.parseLong(playlist.getLastPathSegment());
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // Inserts songs 2, 1 and 0 with play orders 1, 2 and 3; moveItem then moves the first
        // entry to the last place, giving Charlie, Alpha, Delta.
        for (int i = 0; i < 3; i++) {
            ContentValues member = new ContentValues();
            member.put("audio_id", songs.get(2 - i).track.id);
            member.put("play_order", i + 1);
            app().getContentResolver().insert(members, member);
        }
        MediaStore.Audio.Playlists.Members.moveItem(app().getContentResolver(), playlistId, 0, 2);

        AtomicReference<ArrayList<QueueItem>> result = new AtomicReference<>();
        PlaylistMembersLoader loader = new PlaylistMembersLoader(new ExecutorProvider(), new MainThreadHandler(), app());
        loader.setOnLoadedListener(result::set);
        loader.load(playlistId);
        TestLibrary.idleUntil(() -> result.get() != null);

        assertEquals(Arrays.asList("Charlie", "Alpha", "Delta"), titles(result.get()));
    }

    @Test
    public void subfoldersWithSongsAndTheSongsOfAFolder() throws Exception {
        File dir = TestLibrary.library(3);
        // The empty folder is made so the result shows that folders without songs are left out.
        new File(dir, "Empty").mkdirs();
        ArrayList<QueueItem> songs = allSongs();

        AtomicReference<ArrayList<FolderItem>> folders = new AtomicReference<>();
        SubfolderLoader folderLoader = new SubfolderLoader(new ExecutorProvider(), new MainThreadHandler());
        folderLoader.addListener(folders::set);
        // Both loaders get the songs already loaded and start before one shared wait, so they run
        // at the same time.
        folderLoader.loadFolders(dir, songs);
        AtomicReference<ArrayList<QueueItem>> inFolder = new AtomicReference<>();
        FolderSongsLoader songsLoader = new FolderSongsLoader(new ExecutorProvider(), new MainThreadHandler());
        songsLoader.addListener(inFolder::set);
        songsLoader.filterSongsInFolder(new File(dir, "One"), songs);
        TestLibrary.idleUntil(() -> folders.get() != null && inFolder.get() != null);

        List<String> names = new ArrayList<>();
        for (FolderItem folder : folders.get()) names.add(folder.getName());
        // The loader's folder order is not checked, because the names are sorted before comparing.
        names.sort(null);
        assertEquals(Arrays.asList("One", "Two"), names);
        // Only the songs under One, Alpha and Delta, belong to that folder.
        assertEquals(Arrays.asList("Alpha", "Delta"), titles(inFolder.get()));

        // A folder that can't be listed still gets an answer: an empty one.
        folders.set(null);
        inFolder.set(null);
        // The Gone folder is never created.
        folderLoader.loadFolders(new File(dir, "Gone"), songs);
        songsLoader.filterSongsInFolder(new File(dir, "Gone"), songs);
        TestLibrary.idleUntil(() -> folders.get() != null && inFolder.get() != null);
        // Adding the two sizes checks that both lists are empty in one assert.
        assertEquals(0, folders.get().size() + inFolder.get().size());
    }
}
