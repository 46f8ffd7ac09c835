/*
 * Reads every MediaStore audio playlist as an id and name, sorted by name, on a background
 * executor, and hands the list to listeners on the main thread. loadPlaylists queues a task that
 * puts the query cursor in the CursorHolder and copies each row into a NamedValue of name and id.
 * The task then closes the cursor, clears the holder and posts one runnable to mainHandler that
 * calls onPlaylistsLoaded on each listener. Listeners are kept in a HashSet, so one added twice is
 * called once, and the call order is not fixed.
 */
package app.library.loader;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.provider.MediaStore;

import app.database.CursorHolder;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.NamedValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PlaylistLoader {

    public interface PlaylistListener {

        void onPlaylistsLoaded(ArrayList<NamedValue> playlists);
    }

    public Activity activity;
    public MainThreadHandler mainHandler;
    public ExecutorProvider executor;
    public CursorHolder cursorHolder;
    public Set<PlaylistListener> listeners = new HashSet<>(1);

    public PlaylistLoader(ExecutorProvider executor, MainThreadHandler queueSource, Activity activity) {
        this.executor = executor;
        mainHandler = queueSource;
        this.activity = activity;
        // The holder's context supplies the ContentResolver that the task uses for the query.
        cursorHolder = new CursorHolder(activity);
    }

    public void addListener(PlaylistListener listener) {
        listeners.add(listener);
    }

    public void loadPlaylists() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String playlistName;
                Long playlistId;
                Activity currentActivity = activity;
                // Query the playlists once and keep the cursor in the holder
                if (cursorHolder.cursor == null) {
                    ContentResolver contentResolver = cursorHolder.context.getContentResolver();
                    Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                    // Column order matters: _id is index 0 and name is index 1, which getLong(0)
                    // and getString(1) below rely on.
                    String[] projection = {"_id", "name"};
                    Cursor playlistCursor;
                    try {
                        playlistCursor = contentResolver.query(uri, projection, null, null, "name ASC", null);
                    } catch (Exception e) {
                        // The platform cancellation exception is rethrown as the androidx one, and
                        // any other exception is rethrown unchanged; either way the task stops and
                        // no listener is notified.
                        if (e instanceof OperationCanceledException) {
                            throw new androidx.core.os.OperationCanceledException();
                        }
                        throw e;
                    }
                    cursorHolder.cursor = playlistCursor;
                }
                final Cursor c = cursorHolder.cursor;
                final ArrayList<NamedValue> playlists = new ArrayList<>();

                // A null cursor or a query with no rows gives an empty list, and listeners are
                // still notified with it.
                if(c != null && c.moveToFirst()) {
                    do {
                        playlistName = c.getString(1);
                        playlistId = c.getLong(0);
                        playlists.add(new NamedValue(playlistName, playlistId));
                    } while(c.moveToNext());
                }

                // Close the cursor
                if (c != null) {
                    c.close();
                    // Clearing the holder makes the next load run a fresh query instead of reading
                    // a closed cursor.
                    cursorHolder.cursor = null;
                }

                Runnable notifyTask = new Runnable() {
                    @Override
                    public void run() {
                        for(PlaylistListener listener : listeners) {
                            listener.onPlaylistsLoaded(playlists);
                        }
                    }
                };
                mainHandler.handler.post(notifyTask);
            }
        };
        executor.executor.execute(task);
    }



}
