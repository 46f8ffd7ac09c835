/*
 * Keeps one shared ArtistsFragment in a static field; getInstance creates it if absent, and the
 * album long-press listener reaches it this way.
 */
package app.application;

import android.app.Application;

import app.songs.ui.ArtistsFragment;

public class ArtistsTab extends Application {
    public static ArtistsFragment instance;

    // the fragment in use, or null: creates none
    public static ArtistsFragment get() {
        return instance;
    }

    public static ArtistsFragment getInstance() {
        if (instance == null) {
            instance = new ArtistsFragment();
        }
        return instance;
    }
}
