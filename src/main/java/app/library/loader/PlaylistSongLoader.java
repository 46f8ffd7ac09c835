/*
 * Loads the songs of one playlist off the main thread and delivers them to listeners on it.
 * loadSongs queues a task that passes the playlist's value to PlaylistMembersLoader.querySongs as
 * the playlist id and turns the result into QueueItems with readSongs. The task then posts one
 * runnable that gives the same list to each registered SongListener.
 */
package app.library.loader;

import android.content.Context;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.NamedValue;
import app.model.QueueItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PlaylistSongLoader {

    public interface SongListener {

        void onSongsLoaded(ArrayList<QueueItem> songs);
    }

    public MainThreadHandler mainHandler;
    public ExecutorProvider executor;
    public Context context;
    public Set<SongListener> listeners = new HashSet<>(1);

    public PlaylistSongLoader(ExecutorProvider executor, MainThreadHandler queueSource, Context context) {
        this.executor = executor;
        mainHandler = queueSource;
        this.context = context;
    }

    public void addListener(SongListener listener) {
        listeners.add(listener);
    }

    /**
     * playlist must be non-null; it is read only when the task runs on the executor thread.
     */
    public void loadSongs(NamedValue playlist) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long playlistId = playlist.value;
                final ArrayList<QueueItem> songs = PlaylistMembersLoader.readSongs(PlaylistMembersLoader.querySongs(context, null, null, playlistId));
                Runnable notifyTask = new Runnable() {
                    @Override
                    public void run() {
                        for(SongListener listener : listeners) {
                            listener.onSongsLoaded(songs);
                        }
                    }
                };
                mainHandler.handler.post(notifyTask);
            }
        };
        executor.executor.execute(task);
    }
}
