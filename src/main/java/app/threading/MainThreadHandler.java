package app.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a Handler bound to the main looper for posting work there.
 */
public class MainThreadHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
