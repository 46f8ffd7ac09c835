/*
 * Interface with a single callback; implementers receive onReady with no arguments.
 */
package app.playback.listeners;

public interface MediaStoreListener {
    void onReady();
}
