/*
 * Loads the songs of one album or of several albums from the external MediaStore media table on
 * the executor. It then posts the resulting QueueItem list through the main-thread handler to
 * every registered listener. Both load methods use querySongsForAlbum, which filters by album id
 * and hands the cursor to SongLoader.readSongs. Listeners must be added before a load starts to
 * see its result.
 */
package app.library.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.QueueItem;
import app.model.AlbumEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading tracks for a single or multiple albums
 */
public class AlbumSongsLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<AlbumSongsListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;

    public AlbumSongsLoader(ExecutorProvider executor, MainThreadHandler handler, Context context
    ) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
    }

    // Loads songs for multiple albums
    public void loadSongsForAlbums(final ArrayList<AlbumEntry> albums) {

        // Albums are queried one at a time in list order, so each album's songs stay together in
        // the combined list; an empty albums list posts an empty result.
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                ArrayList<QueueItem> songs = new ArrayList<>();

                for (AlbumEntry album : albums) {
                    ArrayList<QueueItem> albumSongs = new ArrayList<>(querySongsForAlbum(album.id));
                    for (int i = 0; i < albumSongs.size(); i++) {
                        songs.add(albumSongs.get(i));
                    }
                }

                // songs is not reassigned after this point, so the inner Runnable can capture it.
                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(songs);
                    }
                });
            }
        });
    }

    public void loadSongsForAlbum(final AlbumEntry album) {
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                final ArrayList<QueueItem> songs = querySongsForAlbum(
                        album.id);

                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(songs);
                    }
                });
            }
        });
    }

    /**
     * Runs synchronously and blocks the calling thread; the load methods call it from the
     * executor. The id is joined into the selection text, so id 42 gives the ALBUM_ID column
     * followed by "=42".
     */
    public ArrayList<QueueItem> querySongsForAlbum(long id) {
        // Songs columns
        String[] cols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST
        };
        String where = MediaStore.Audio.Media.ALBUM_ID + "=" + id;
        // Create the Cursor pointing to the SDCard
        Cursor cursor = null;

        // A SecurityException leaves cursor null, and that null is passed on to readSongs as it
        // is.
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    cols,      // Which columns to return
                    where,       // Which rows to return
                    null,       // Selection arguments (none)
                    null        // Ordering

            );
        } catch (SecurityException ex) {
        }
        // Uses the same column order as the other song queries that feed SongLoader.readSongs.
        return SongLoader.readSongs(cursor);
    }

    /**
     * HashSet storage means a repeated add is ignored.
     */
    public void addListener(AlbumSongsListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(ArrayList<QueueItem> songs) {
        for (AlbumSongsListener listener : listeners) {
            listener.onSongsLoaded(songs);
        }
    }

    /**
     * Called once per finished load with the songs of all requested albums.
     */
    public interface AlbumSongsListener {
        void onSongsLoaded(ArrayList<QueueItem> songs);
    }
}
