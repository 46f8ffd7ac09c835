package app.application;

import android.app.Application;

import app.songs.ui.SongsFragment2;

public class SongsTab extends Application {
    public static SongsFragment2 instance;

    // the fragment in use, or null: creates none
    public static SongsFragment2 get() {
        return instance;
    }

    /**
     * Builds the fragment on first call and returns that same one afterwards.
     */
    public static SongsFragment2 getInstance() {
        if (instance == null) {
            instance = new SongsFragment2();
        }
        return instance;
    }
}
