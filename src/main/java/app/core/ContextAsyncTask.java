/*
 * AsyncTask base that holds its Context only through a weak reference, so subclasses must expect
 * contextRef.get() to return null once the context is collected.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class ContextAsyncTask<Params, Progress, Result> extends AsyncTask<Params,
        Progress, Result> {
    public WeakReference<Context> contextRef;

    public ContextAsyncTask(Context context) {
        contextRef = new WeakReference<>(context);
    }
}
