/*
 * Keeps one shared AllSongsFragment in a static field. Both long-press listeners get it through
 * getInstance, which creates it if none is held.
 */
package app.application;

import android.app.Application;

import app.songs.ui.AllSongsFragment;

public class SongsTab extends Application {
    public static AllSongsFragment instance;

    // the fragment in use, or null: creates none
    public static AllSongsFragment get() {
        return instance;
    }

    public static AllSongsFragment getInstance() {
        if (instance == null) {
            instance = new AllSongsFragment();
        }
        return instance;
    }
}
