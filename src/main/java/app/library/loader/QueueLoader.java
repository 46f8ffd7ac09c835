/*
 * Holds what a queue scan needs: the executor, the main-thread handler, the context, a
 * PlayerPreferences built from that context, a scanning flag and the listener set. A ScanListener
 * gets songs, tracks, media items and a resume flag in one call.
 */
package app.library.loader;

import android.content.Context;

import app.core.PlayerPreferences;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.QueueItem;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QueueLoader {

    public interface ScanListener {

        void onScanFinished(ArrayList<QueueItem> songs, ArrayList<Track> tracks, ArrayList<MediaItem> metadata, boolean resume);
    }

    public ExecutorProvider executor;
    public MainThreadHandler mainHandler;
    public Context context;
    public PlayerPreferences store;
    public boolean scanning = false;
    public Set<ScanListener> listeners = new HashSet<>(1);

    public QueueLoader(ExecutorProvider executor, MainThreadHandler queueSource, Context context) {
        this.executor = executor;
        this.mainHandler = queueSource;
        this.context = context;
        // Each loader creates its own PlayerPreferences from the context it is given.
        store = new PlayerPreferences(context);
    }
}
