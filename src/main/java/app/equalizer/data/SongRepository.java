/*
 * Persists a playback queue in a local SQLite table and reads it back as Tracks. saveQueue
 * replaces the whole table in one transaction, one row per item in list order. loadQueue reads
 * rows back in rowid order, so the stored order is the queue order. Both methods synchronize on
 * the shared instance that getInstance creates lazily.
 */
package app.equalizer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.QueueItem;
import app.model.Track;

import java.util.ArrayList;

/**
 * The saved playing queue: one row per song in playing_queue, in queue order, with the song's
 * fields, so the queue comes back when the service is created again.
 */
public class SongRepository extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "music_playback_state.db";
    private static final int VERSION = 1;

    public static SongRepository instance;

    public static synchronized SongRepository getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to an activity.
            instance = new SongRepository(context.getApplicationContext());
        }
        return instance;
    }

    public static SongRepository init(Context context) {
        return getInstance(context);
    }

    public static SongRepository initialize(Context context) {
        return getInstance(context);
    }

    public SongRepository(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: loadQueue selects all columns and reads them by position, ID at 0
        // up to DATE_ADDED at 8.
        db.execSQL("CREATE TABLE IF NOT EXISTS playing_queue(ID LONG, TITLE STRING, PATH STRING, ALBUM STRING, "
                + "ALBUM_ART STRING, SIZE LONG, DURATION INT, MIME_TYPE STRING, DATE_ADDED LONG);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored queue rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS playing_queue");
        onCreate(db);
    }

    public final synchronized void saveQueue(ArrayList<QueueItem> queue) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // The delete and the inserts commit together. An exception in the loop, including one
            // from a null queue, skips setTransactionSuccessful, so endTransaction rolls back to
            // the previous rows.
            database.delete("playing_queue", null, null);
            for (QueueItem item : new ArrayList<>(queue)) {
                Track song = item.track;
                final ContentValues contentValues = new ContentValues(9);
                contentValues.put("ID", song.id);
                // Column names do not describe their contents: TITLE holds the file path, PATH the
                // display title, SIZE the album id and MIME_TYPE the duration text; loadQueue
                // reverses this mapping by index.
                contentValues.put("TITLE", song.filePath);
                contentValues.put("PATH", song.displayTitle);
                contentValues.put("ALBUM", song.artistName);
                contentValues.put("ALBUM_ART", song.albumName);
                contentValues.put("SIZE", song.albumId);
                contentValues.put("DURATION", song.duration);
                contentValues.put("MIME_TYPE", song.durationText);
                contentValues.put("DATE_ADDED", song.dateModified);
                database.insert("playing_queue", null, contentValues);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public synchronized ArrayList<Track> loadQueue() {
        ArrayList<Track> songs = new ArrayList<>();
        // No projection means all columns in creation order, and ordering by rowid returns rows in
        // insertion order.
        Cursor cursor = getReadableDatabase().query("playing_queue", null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // Arguments take the same positions as in SongLoader.songFromCursor, with the 0 and
            // null filled the same way; an empty table gives an empty list.
            songs.add(new Track(cursor.getString(2), cursor.getString(3), 0, cursor.getString(1),
                    cursor.getLong(0), cursor.getLong(5), null, cursor.getInt(6), cursor.getString(7),
                    cursor.getString(4), cursor.getLong(8)));
        }
        cursor.close();
        return songs;
    }
}
