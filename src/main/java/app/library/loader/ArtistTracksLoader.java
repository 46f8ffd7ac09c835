/*
 * Loads the tracks of one artist on the executor, ordered by the per-artist sort settings, and
 * hands them to listeners through the main-thread handler. loadTracks turns the stored sort mode
 * and direction into an ORDER BY string and calls the static queryTracks with the artist id.
 * queryTracks blocks until SongLoader.readSongs has read the cursor. Unlike the album and group
 * loaders, this one builds PlayerPreferences from the plain Context, so no DrawerActivity is
 * needed.
 */
package app.library.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import app.core.PlayerPreferences;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.QueueItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading the tracks of an artist
 */
public class ArtistTracksLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<ArtistTracksListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;
    public PlayerPreferences settings;

    public ArtistTracksLoader(ExecutorProvider executor, MainThreadHandler handler, Context context) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
        // No cast is done here, so any Context that PlayerPreferences accepts works.
        this.settings = new PlayerPreferences(context);
    }

    /**
     * where is the artist id as text, and the ARTIST_ID column and "= " are put in front of it, so
     * "12" becomes that column followed by "= 12". A null sortField lets the provider choose the
     * order.
     */
    public static ArrayList<QueueItem> queryTracks(Context context,
                                                   String where, final String sortField
    ) {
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
        where = MediaStore.Audio.Media.ARTIST_ID + "= " + where;
        // Create the Cursor pointing to the SDCard
        Cursor cursor = null;

        // A caught SecurityException leaves cursor null for readSongs.
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    cols,      // Which columns to return
                    where,       // Which rows to return
                    null,       // Selection arguments (none)
                    sortField        // Ordering
            );

        } catch (SecurityException ex) {
        }

        // The columns match the other song queries that feed SongLoader.readSongs.
        return SongLoader.readSongs(cursor);
    }

    /**
     * artistId becomes queryTracks's where argument, so it should hold only the id value.
     */
    public void loadTracks(final String artistId) {
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                Context context = ArtistTracksLoader.this.context;
                final SharedPreferences preferences = settings.artistPrefs;
                // If nothing is stored, mode 1 and ascending give title order, ascending.
                final int sortMode = preferences.getInt(
                        PlayerPreferences.artistSortKey,
                        1);
                final boolean sortOrder = preferences.getBoolean(
                        PlayerPreferences.artistAssKey, true);
                String sortField = null;

                // This is the same mapping as the album tracks loader: 1 title, 2 album, 3 artist,
                // 4 date modified and 5 duration. Other values leave sortField null.
                switch (sortMode) {
                    case 3:
                        sortField = MediaStore.Audio.Media.ARTIST;
                        break;
                    case 2:
                        sortField = MediaStore.Audio.Media.ALBUM;
                        break;
                    case 1:
                        sortField = MediaStore.Audio.Media.TITLE;
                        break;
                    case 5:
                        sortField = MediaStore.Audio.Media.DURATION;
                        break;
                    case 4:
                        sortField = MediaStore.Audio.Media.DATE_MODIFIED;
                        break;
                    default:
                        break;
                }

                // Mode 4 with the ascending flag false gives the DATE_MODIFIED column followed by
                // " DESC", which puts the newest first.
                if (sortField != null) {
                    if (sortOrder) {
                        sortField += " ASC";
                    } else {
                        sortField += " DESC";
                    }
                }
                final ArrayList<QueueItem> songsList = queryTracks(
                        context,
                        artistId, sortField);
                // songsList is final so the main-thread Runnable can read it after the worker
                // returns.
                handler.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        notifyListeners(songsList);
                    }
                });
            }

        });
    }

    /**
     * listeners is a HashSet, so a second add of the same listener changes nothing.
     */
    public void addListener(ArtistTracksListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(ArrayList<QueueItem> tracks) {
        for (ArtistTracksListener listener : listeners) {
            listener.onTracksLoaded(tracks);
        }
    }

    public interface ArtistTracksListener {
        void onTracksLoaded(ArrayList<QueueItem> tracks);
    }
}
