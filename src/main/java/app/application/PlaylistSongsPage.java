/*
 * Keeps one shared SongsFragment in a public static field, created by getInstance when the field
 * is null and reused afterwards.
 */
package app.application;

import android.app.Application;

import app.songs.ui.SongsFragment;

public class PlaylistSongsPage extends Application {
    public static SongsFragment instance;

    // the fragment in use, or null: creates none
    public static SongsFragment get() {
        return instance;
    }
    public static SongsFragment getInstance(){
        if(instance == null){
            instance = new SongsFragment();
        }
        return instance;
    }
}
