package app.application;

import android.app.Application;

import app.songs.ui.MusicController;

public class LibraryProvider extends Application {
    public static MusicController instance;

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
