/*
 * Deletes every row of the playing_queue table inside one transaction, packaged as a Runnable so
 * the work can be handed to a thread or executor.
 */
package app.equalizer.data;

import android.database.sqlite.SQLiteDatabase;

public class ClearQueueTask implements Runnable {

    public final SongRepository repository;

    public ClearQueueTask(SongRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {

        final SQLiteDatabase database = this.repository.getWritableDatabase();

        database.beginTransaction();

        try {
            database.delete("playing_queue", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
