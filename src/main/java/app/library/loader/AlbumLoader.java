/*
 * Reads every album row from the external MediaStore album table on the executor, ordered by the
 * album-group sort settings. It turns each row into an AlbumEntry and posts the whole list to the
 * main-thread handler, which passes it to every registered listener. Listeners added after that
 * post has run do not get the result. The Context also builds PlayerPreferences and must be a
 * DrawerActivity.
 */
package app.library.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import app.core.PlayerPreferences;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.AlbumEntry;

import com.nc.musicplayer.Activity.DrawerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading all albums on the device
 */
public class AlbumLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<AlbumsListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;
    public PlayerPreferences settings;

    public AlbumLoader(ExecutorProvider executor, MainThreadHandler handler, Context context) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
        // The cast throws ClassCastException for any Context that is not a DrawerActivity, so this
        // loader cannot be built from a service or application context.
        this.settings = new PlayerPreferences((DrawerActivity) context);
    }

    /**
     * Returns at once: the query and list building run on the executor, and listeners get the
     * result later through handler.handler.
     */
    public void loadAlbums() {
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                Context context = AlbumLoader.this.context;
                final ArrayList<AlbumEntry> albums = new ArrayList<>();
                final SharedPreferences preferences = settings.albumGroupPrefs;
                final int sortMode = preferences.getInt(
                        PlayerPreferences.albumGroupSortKey, 1);
                final boolean sortOrder = preferences
                        .getBoolean(PlayerPreferences.albumGroupAssKey, true);

                String sortField = null;

                // Modes 1 and 2 both sort by album name, 3 by artist and 4 by song count. Any
                // other stored value leaves sortField null, so the provider's own order is used.
                switch (sortMode) {
                    case 3:
                        sortField = MediaStore.Audio.Albums.ARTIST;
                        break;
                    case 1:
                    case 2:
                        sortField = MediaStore.Audio.Albums.ALBUM;
                        break;
                    case 4:
                        sortField = MediaStore.Audio.Albums.NUMBER_OF_SONGS;
                        break;
                    default:
                        break;
                }
                // The direction is added only when a column was chosen; for example, mode 4 with
                // the ascending flag false gives the NUMBER_OF_SONGS column followed by " DESC".
                if (sortField != null) {
                    if (sortOrder) {
                        sortField += " ASC";
                    } else {
                        sortField += " DESC";
                    }
                }

                final String[] columns = {MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.ALBUM_ART,
                        MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS};

                Cursor cursor = null;

                // Without storage permission the query throws SecurityException. It is caught,
                // cursor stays null and an empty list is still posted.
                try {
                    cursor = context.getContentResolver().query(
                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                            columns, null, null, sortField);
                } catch (SecurityException ex) {
                }

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Indices follow the columns array: 1 is the album name, 0 the id and 3
                        // the artist. The art and song-count columns are fetched but not read
                        // here.
                        AlbumEntry album = new AlbumEntry(cursor.getString(1), null, cursor.getLong(0), cursor.getString(3));
                        albums.add(album);
                    } while (cursor.moveToNext());
                }

                if (cursor != null)
                    cursor.close();

                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(albums);
                    }
                });
            }
        });
    }

    /**
     * Backed by a HashSet, so adding the same listener twice has no effect, and the order of
     * notification is not defined.
     */
    public void addListener(AlbumsListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(ArrayList<AlbumEntry> albums) {
        for (AlbumsListener listener : listeners) {
            listener.onAlbumsLoaded(albums);
        }
    }

    public interface AlbumsListener {
        void onAlbumsLoaded(ArrayList<AlbumEntry> albums);
    }

}
