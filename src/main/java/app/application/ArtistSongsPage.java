/*
 * Keeps one shared ArtistSongsFragment in a static field. ArtistClickListener sets it to null
 * before each open, so getInstance builds a fresh one.
 */
package app.application;

import android.app.Application;

import app.songs.ui.ArtistSongsFragment;

public class ArtistSongsPage extends Application {
    public static ArtistSongsFragment instance;

    // the fragment in use, or null: creates none
    public static ArtistSongsFragment get() {
        return instance;
    }

    public static ArtistSongsFragment getInstance() {
        if (instance == null) {
            instance = new ArtistSongsFragment();
        }
        return instance;
    }
}
