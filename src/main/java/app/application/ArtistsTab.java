package app.application;

import android.app.Application;

import app.songs.ui.PlaybackQueue;

public class ArtistsTab extends Application {
    public static PlaybackQueue instance;

    // the fragment in use, or null: creates none
    public static PlaybackQueue get() {
        return instance;
    }

    /**
     * Builds the queue on first call and returns that same instance afterwards.
     */
    public static PlaybackQueue getInstance() {
        if (instance == null) {
            instance = new PlaybackQueue();
        }
        return instance;
    }
}
