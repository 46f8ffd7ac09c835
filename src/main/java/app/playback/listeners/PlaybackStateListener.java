package app.playback.listeners;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * An interface to listen for playback state changes.
 */
public interface PlaybackStateListener {
    /**
     * Called once for each playback state change.
     */
    void onPlaybackStateChanged(PlaybackStateCompat state);
}
