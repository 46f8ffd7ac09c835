/*
 * Keeps one shared AlbumsFragment in a static field; getInstance creates it on first use and
 * returns that same fragment until the field is cleared.
 */
package app.application;

import android.app.Application;

import app.songs.ui.AlbumsFragment;

public class AlbumsTab extends Application {
    public static AlbumsFragment instance;

    // the fragment in use, or null: creates none
    public static AlbumsFragment get() {
        return instance;
    }

    public static AlbumsFragment getInstance() {
        if (instance == null) {
            instance = new AlbumsFragment();
        }
        return instance;
    }
}
