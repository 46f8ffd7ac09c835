/*
 * Loads the songs of one artist or of several artists from the external MediaStore media table on
 * the executor. It posts the QueueItem list through the main-thread handler to every registered
 * listener. Both load methods go through querySongsForArtist, which selects by artist id with no
 * ordering and passes the cursor to SongLoader.readSongs. Listeners must be registered before a
 * load starts to receive its result.
 */
package app.library.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.QueueItem;
import app.model.ArtistEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading tracks for a single or multiple artists
 */
public class ArtistSongsLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<ArtistSongsListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;

    public ArtistSongsLoader(ExecutorProvider executor, MainThreadHandler handler, Context context
    ) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
    }

    // Loads songs for multiple artists
    public void loadSongsForArtists(final ArrayList<ArtistEntry> artists) {

        // Artists are queried one after another in list order, so each artist's songs stay
        // together; an empty list posts an empty result.
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                ArrayList<QueueItem> songs = new ArrayList<>();

                for (ArtistEntry artist : artists) {
                    // If the same artist appears twice in the list, its songs are added twice,
                    // because nothing removes duplicates.
                    ArrayList<QueueItem> artistSongs = new ArrayList<>(querySongsForArtist(artist.id));
                    for (int i = 0; i < artistSongs.size(); i++) {
                        songs.add(artistSongs.get(i));
                    }
                }

                // songs is effectively final, which lets the posted Runnable capture it.
                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(songs);
                    }
                });
            }
        });
    }

    public void loadSongsForArtist(final ArtistEntry artist) {
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                final ArrayList<QueueItem> songs = querySongsForArtist(
                        artist.id);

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
     * Blocks on the calling thread. The String id is joined into the selection without quotes, so
     * "7" gives the ARTIST_ID column followed by "=7"; the id has to be numeric text for the
     * selection to parse.
     */
    public ArrayList<QueueItem> querySongsForArtist(String id) {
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
        String where = MediaStore.Audio.Media.ARTIST_ID + "=" + id;

        // Create the Cursor pointing to the SDCard
        Cursor cursor = null;

        // On SecurityException, cursor stays null and readSongs receives that null.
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
     * HashSet storage makes repeated adds have no effect.
     */
    public void addListener(ArtistSongsListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(ArrayList<QueueItem> songs) {
        for (ArtistSongsListener listener : listeners) {
            listener.onSongsLoaded(songs);
        }
    }

    /**
     * Receives the songs of every requested artist once per finished load.
     */
    public interface ArtistSongsListener {
        void onSongsLoaded(ArrayList<QueueItem> songs);
    }
}
