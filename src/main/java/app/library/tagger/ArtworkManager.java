/*
 * Shared state for AlbumArtWriter tasks: the context whose ContentResolver updates album art, the
 * main-thread handler that takes the result post, and the listeners that get onArtworkWritten with
 * the result and the file path.
 */
package app.library.tagger;

import android.content.Context;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.HashSet;
import java.util.Set;

public class ArtworkManager {

    public interface ArtworkListener {
        void onArtworkWritten(boolean result, String filePath);
    }

    public Set<ArtworkListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;
    public MainThreadHandler mainHandler;
    public Context context;

    public ArtworkManager(ExecutorProvider executor, MainThreadHandler queueSource, Context context) {
        this.executor = executor;
        this.mainHandler = queueSource;
        this.context = context;
    }

}
