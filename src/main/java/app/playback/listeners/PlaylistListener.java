/*
 * Callback interface with one method that takes no arguments, onPlaylistChanged.
 */
package app.playback.listeners;

public interface PlaylistListener {
    void onPlaylistChanged();
}
