package app.library.tagger;

import android.content.Context;

import app.threading.ExecutorProvider;
import app.threading.QueueSource;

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
    public QueueSource mainHandler;

    public TagManager(ExecutorProvider executor, QueueSource queueSource, Context context) {
        this.executor = executor;
        this.mainHandler = queueSource;
        this.context = context;
    }
}
