package app.application;

import android.app.Application;

import app.songs.ui.MusicController;

public class AlbumsTab extends Application {
    public static MusicController instance;

    // the fragment in use, or null: creates none
    public static MusicController get() {
        return instance;
    }

    /**
     * Builds the controller on first call and returns that same instance afterwards.
     */
    public static MusicController getInstance() {
        if (instance == null) {
            instance = new MusicController();
        }
        return instance;
    }
}
