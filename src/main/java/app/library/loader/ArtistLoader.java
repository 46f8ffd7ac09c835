/*
 * Reads every artist row from the external MediaStore artist table on the executor, ordered by the
 * artist-group sort settings. It builds an ArtistEntry for each row and posts the list through the
 * main-thread handler to every registered listener. The sort settings come from a
 * PlayerPreferences built from the Context, which must be a DrawerActivity. Listeners added after
 * the post has run miss that result.
 */
package app.library.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import app.core.PlayerPreferences;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.ArtistEntry;

import com.nc.musicplayer.Activity.DrawerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading all artists on the device
 */
public class ArtistLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<ArtistsListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;
    public PlayerPreferences settings;

    public ArtistLoader(ExecutorProvider executor, MainThreadHandler handler, Context context) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
        // Throws ClassCastException here if the Context is not a DrawerActivity.
        this.settings = new PlayerPreferences((DrawerActivity) context);
    }

    public void loadArtists() {
        executor.executor.execute(new Runnable() {

            @Override
            public void run() {
                Context context = ArtistLoader.this.context;
                final SharedPreferences preferences = settings.artistGroupPrefs;
                final int sortMode = preferences.getInt(
                        PlayerPreferences.artistGroupSortKey,
                        1);
                final boolean sortOrder = preferences
                        .getBoolean(PlayerPreferences.artistGroupAssKey, true);
                String sortField = null;

                // Only two modes are known: 1 sorts by artist name and 2 by track count. Any other
                // value leaves sortField null, so no ORDER BY is sent.
                switch (sortMode) {
                    case 1:
                        sortField = MediaStore.Audio.Artists.ARTIST;
                        break;
                    case 2:
                        sortField = MediaStore.Audio.Artists.NUMBER_OF_TRACKS;
                        break;
                    default:
                        break;
                }
                // Mode 2 with the ascending flag true gives the NUMBER_OF_TRACKS column followed
                // by " ASC".
                if (sortField != null) {
                    if (sortOrder) {
                        sortField += " ASC";
                    } else {
                        sortField += " DESC";
                    }
                }

                String[] columns = {
                        MediaStore.Audio.Artists._ID,
                        MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
                };
                Cursor cursor = null;

                // A SecurityException is caught and leaves cursor null, so the loop below is
                // skipped.
                try {
                    cursor = context.getContentResolver().query(
                            MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                            columns, null, null, sortField);
                } catch (SecurityException ex) {
                }

                // Created before the cursor check so that an empty list, not null, is posted when
                // the query fails or finds nothing.
                final ArrayList<ArtistEntry> artists = new ArrayList<>();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // All four columns are read as strings, following the columns array order:
                        // name from index 1, track count from 2, id from 0 and album count from 3.
                        ArtistEntry artist = new ArtistEntry(cursor.getString(1),
                                cursor.getString(2), cursor.getString(0),
                                cursor.getString(3));
                        artists.add(artist);

                    } while (cursor.moveToNext());
                }

                if (cursor != null)
                    cursor.close();

                // Listeners run through handler.handler, not on the executor thread.
                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners(artists);
                    }
                });
            }
        });
    }

    /**
     * Listeners are kept in a HashSet, so repeated adds of one listener are ignored.
     */
    public void addListener(ArtistsListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(ArrayList<ArtistEntry> artists) {
        for (ArtistsListener listener : listeners) {
            listener.onArtistsLoaded(artists);
        }
    }

    public interface ArtistsListener {
        void onArtistsLoaded(ArrayList<ArtistEntry> artists);
    }

}
