/*
 * Loads the tracks of one album on the executor, ordered by the per-album sort settings, and
 * delivers them to listeners through the main-thread handler. loadTracks turns the stored sort
 * mode and direction into an ORDER BY string. It passes that string and the album id to the static
 * querySongs, which other code can also call directly and which blocks until the cursor is read.
 * The Context must be a DrawerActivity because it also builds PlayerPreferences.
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

import com.nc.musicplayer.Activity.DrawerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading the tracks of an album
 */
public class AlbumTracksLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<TracksListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;
    public PlayerPreferences settings;


    public AlbumTracksLoader(ExecutorProvider executor, MainThreadHandler handler, Context context
    ) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
        // Throws ClassCastException if the Context is not a DrawerActivity.
        this.settings = new PlayerPreferences((DrawerActivity) context);
    }

    /**
     * The where argument is the album id as text, not a full selection: "17" becomes the ALBUM_ID
     * column followed by "= 17". A null sortField leaves the order to the provider.
     */
    public static ArrayList<QueueItem> querySongs(Context context,
                                                  String where, String sortField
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
        where = MediaStore.Audio.Media.ALBUM_ID + "= " + where;
        // Create the Cursor pointing to the SDCard
        Cursor cursor = null;

        // A SecurityException is caught, so cursor stays null and readSongs receives null.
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
     * albumId becomes querySongs's where argument, so it should hold only the id value.
     */
    public void loadTracks(final String albumId) {
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                Context context = AlbumTracksLoader.this.context;
                final SharedPreferences preferences = settings.albumPrefs;
                // If nothing is stored, the defaults of mode 1 and ascending give title order,
                // ascending.
                final int sortMode = preferences.getInt(PlayerPreferences.albumSortKey,
                        1);
                final boolean sortOrder = preferences.getBoolean(
                        PlayerPreferences.albumAssKey, true);

                String sortField = null;

                // Mode 1 is title, 2 album, 3 artist, 4 date modified and 5 duration. Any other
                // value leaves sortField null, so the provider's order applies.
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
                // For example, mode 5 with the ascending flag false gives the DURATION column
                // followed by " DESC".
                if (sortField != null) {
                    if (sortOrder) {
                        sortField += " ASC";
                    } else {
                        sortField += " DESC";
                    }
                }
                final ArrayList<QueueItem> songsList = querySongs(
                        context,
                        albumId, sortField);
                // songsList is final so the posted Runnable can read it after the worker thread
                // finishes.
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
     * Duplicate adds are ignored because listeners is a HashSet.
     */
    public void addListener(TracksListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(ArrayList<QueueItem> tracks) {
        for (TracksListener listener : listeners) {
            listener.onTracksLoaded(tracks);
        }
    }

    public interface TracksListener {
        void onTracksLoaded(ArrayList<QueueItem> tracks);
    }

}
