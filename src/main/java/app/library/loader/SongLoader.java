/*
 * Queries the device's music from MediaStore and turns each row into a Track paired with a
 * playable MediaItem. load runs the query on the executor with a duration floor and a sort order
 * read from preferences. It then posts the list to every registered callback on the main thread.
 * makeSongCursor fixes the column positions that songFromCursor reads by index, and
 * PlaylistMembersLoader reuses readSongs with the same layout.
 */
package app.library.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import app.core.PlayerPreferences;
import app.model.QueueItem;
import app.model.Track;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A task for loading all songs on the device, in the order of the songs sort settings, leaving out
 * songs shorter than the "hide songs shorter than" seconds of the settings screen.
 */
public class SongLoader {

    public interface SongsLoadedCallback {
        void onSongsLoaded(ArrayList<QueueItem> songs);
    }

    public Context context;
    public MainThreadHandler handler;
    public ExecutorProvider executor;
    /**
     * Because this is a set, adding the same callback twice registers it once, and the order in
     * which callbacks are notified is not defined.
     */
    public Set<SongsLoadedCallback> callbacks = new HashSet<>(1);

    public SongLoader(ExecutorProvider executor, MainThreadHandler handler, Context context) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
    }

    public void setCallback(SongsLoadedCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Same as setCallback.
     */
    public void setListener(SongsLoadedCallback callback) {
        callbacks.add(callback);
    }

    public void load() {
        executor.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Seconds saved by SettingsFragment under key_hide_dur; 0 hides nothing.
                int hideSeconds = context.getSharedPreferences("key_hide_dur", Context.MODE_PRIVATE).getInt("key_hide_dur", 0);
                // The floor is in milliseconds: 30 seconds becomes "30000", giving DURATION >=
                // 30000; with 0, every IS_MUSIC row passes.
                final ArrayList<QueueItem> songs = readSongs(makeSongCursor(context,
                        MediaStore.Audio.Media.IS_MUSIC + "!= 0 AND " + MediaStore.Audio.Media.DURATION + ">= ?",
                        new String[]{String.valueOf(hideSeconds * 1000L)},
                        new PlayerPreferences(context).getSortOrder()));
                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every callback receives the same list instance.
                        for (SongsLoadedCallback callback : callbacks) {
                            callback.onSongsLoaded(songs);
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries the songs with the columns readSongs reads. A missing permission gives null.
     */
    public static Cursor makeSongCursor(Context context, String selection, String[] selectionArgs, String sortOrder) {
        // Positions are a contract with songFromCursor: 0 id, 1 title, 4 duration, 5 data path, 6
        // date modified, 7 album id, 8 album, 10 artist. TRACK, YEAR and ARTIST_ID fill positions
        // but are not read.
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
        try {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    cols, selection, selectionArgs, sortOrder);
        } catch (SecurityException ex) {
            return null;
        }
    }

    /**
     * Reads every row (null gives an empty list) and closes the cursor. Each song's MediaItem
     * plays its file and carries the song as its tag.
     */
    public static ArrayList<QueueItem> readSongs(Cursor cursor) {
        ArrayList<QueueItem> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Track track = songFromCursor(cursor);
                MediaItem mediaItem = new MediaItem.Builder()
                        .setUri(Uri.fromFile(new File(track.filePath)))
                        .setMediaId(String.valueOf(track.id))
                        .setTag(track)
                        .build();
                songs.add(new QueueItem(track, mediaItem));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return songs;
    }

    /**
     * The row under the cursor, columns in the order of makeSongCursor.
     */
    public static Track songFromCursor(Cursor cursor) {
        // DURATION is in milliseconds; integer division truncates to whole seconds, so 245999
        // becomes 245 and formats as "04:05".
        int duration = cursor.getInt(4);
        return new Track(cursor.getString(1), cursor.getString(10), 0, cursor.getString(5),
                cursor.getLong(0), cursor.getLong(7), null, duration,
                DateUtils.formatElapsedTime(duration / 1000), cursor.getString(8), cursor.getLong(6));
    }

    public static String getAlbumArtPath(Track track) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), track.albumId).toString();
    }
}
