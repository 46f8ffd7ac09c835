package app.library.tagger;

import android.content.Context;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * Shared state for TagWriteTask: listeners get onTagWritten on the main queue with the file path,
 * or null after a failure.
 */
public class TagManager {

    public interface TagListener {
        void onTagWritten(String filePath);
    }

    public Context context;
    public Set<TagListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;
    public MainThreadHandler mainHandler;

    public TagManager(ExecutorProvider executor, MainThreadHandler queueSource, Context context) {
        this.executor = executor;
        this.mainHandler = queueSource;
        this.context = context;
    }
}
