/*
 * Holds the Context, main-thread handler, executor and listener set that ContentCheckTask reads;
 * this class starts no work itself. CheckListener receives the boolean result, and because
 * listeners is a HashSet, each listener is stored only once.
 */
package app.library.loader;

import android.content.Context;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * A task for performing an existence check on a specific item
 */
public class ItemCheckLoader {

    public Context context;
    public MainThreadHandler handler;
    public Set<CheckListener> listeners = new HashSet<>(1);
    public ExecutorProvider executor;

    public ItemCheckLoader(ExecutorProvider executor, MainThreadHandler handler,
                           Context context
    ) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
    }

    public interface CheckListener {
        void onCheckResult(boolean available);
    }
}
