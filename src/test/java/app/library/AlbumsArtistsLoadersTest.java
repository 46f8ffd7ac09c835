/*
 * Loads the albums and artists of a three-song library through their async loaders, then loads the
 * tracks of the first entry of each. The sort preferences are written before each load, and the
 * asserts check the order they produce. Each loader hands its list to a listener that stores it in
 * an AtomicReference, and await idles the main looper until that reference is set.
 */
package app.library;

import android.app.Activity;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.PlayerPreferences;
import app.library.loader.AlbumLoader;
import app.library.loader.AlbumTracksLoader;
import app.library.loader.ArtistLoader;
import app.library.loader.ArtistTracksLoader;
import app.model.QueueItem;
import app.model.AlbumEntry;
import app.model.ArtistEntry;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlbumsArtistsLoadersTest {

    /**
     * The reference starts null, so a non-null value means the loader has answered.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        TestLibrary.idleUntil(() -> ref.get() != null);
        return ref.get();
    }

    @Test
    public void albumsWithCountsSortedAndEachAlbumsTracks() throws Exception {
        TestLibrary.library(3);
        Activity activity = Robolectric.buildActivity(DrawerActivity.class).get();
        // Album sort key 4 with ascending false is stored before loading, and with it Album One
        // comes before Album Two.
        new PlayerPreferences(activity).albumGroupPrefs.edit()
                .putInt(PlayerPreferences.albumGroupSortKey, 4).putBoolean(PlayerPreferences.albumGroupAssKey, false).apply();

        AtomicReference<ArrayList<AlbumEntry>> albums = new AtomicReference<>();
        AlbumLoader loader = new AlbumLoader(new ExecutorProvider(), new MainThreadHandler(), activity);
        loader.addListener(albums::set);
        loader.loadAlbums();
        assertEquals("Album One", await(albums).get(0).title);
        assertEquals("Album Two", albums.get().get(1).title);

        AtomicReference<ArrayList<QueueItem>> tracks = new AtomicReference<>();
        AlbumTracksLoader tracksLoader = new AlbumTracksLoader(new ExecutorProvider(), new MainThreadHandler(), activity);
        tracksLoader.addListener(tracks::set);
        // The album id is passed as a string; the first album holds Alpha and Delta.
        tracksLoader.loadTracks(String.valueOf(albums.get().get(0).id));
        assertEquals(Arrays.asList("Alpha", "Delta"), LibraryLoadersTest.titles(await(tracks)));
    }

    @Test
    public void artistsWithCountsSortedAndEachArtistsTracks() throws Exception {
        TestLibrary.library(3);
        Activity activity = Robolectric.buildActivity(DrawerActivity.class).get();
        // Artist sort key 2 with ascending false puts Artist A, with two songs on two albums,
        // first.
        new PlayerPreferences(activity).artistGroupPrefs.edit()
                .putInt(PlayerPreferences.artistGroupSortKey, 2).putBoolean(PlayerPreferences.artistGroupAssKey, false).apply();

        AtomicReference<ArrayList<ArtistEntry>> artists = new AtomicReference<>();
        ArtistLoader loader = new ArtistLoader(new ExecutorProvider(), new MainThreadHandler(), activity);
        loader.addListener(artists::set);
        loader.loadArtists();
        ArtistEntry first = await(artists).get(0);
        // songCount and albumCount are strings, so the row is compared as a list of strings.
        List<String> row = Arrays.asList(first.name, first.songCount, first.albumCount);
        assertEquals(Arrays.asList("Artist A", "2", "2"), row);
        assertEquals("Artist B", artists.get().get(1).name);

        AtomicReference<ArrayList<QueueItem>> tracks = new AtomicReference<>();
        ArtistTracksLoader tracksLoader = new ArtistTracksLoader(new ExecutorProvider(), new MainThreadHandler(), activity);
        tracksLoader.addListener(tracks::set);
        // The id taken from the loaded entry selects Artist A's tracks, Charlie and Delta.
        tracksLoader.loadTracks(first.id);
        assertEquals(Arrays.asList("Charlie", "Delta"), LibraryLoadersTest.titles(await(tracks)));
    }
}
