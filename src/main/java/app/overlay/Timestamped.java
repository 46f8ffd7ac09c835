/*
 * Pairs a value with the SystemClock.uptimeMillis() reading taken when it was wrapped; the
 * timestamp can be reset later.
 */
package app.overlay;

import android.os.SystemClock;

public class Timestamped<T> {
    public final T value;
    public long timestamp;

    public Timestamped(T value) {
        this.value = value;
        this.timestamp = SystemClock.uptimeMillis();
    }
}
