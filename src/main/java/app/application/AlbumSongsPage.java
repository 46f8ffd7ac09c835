/*
 * Keeps one shared SongListFragment in a static field, created lazily by getInstance. The field is
 * public, so callers can also replace or clear it.
 */
package app.application;

import android.app.Application;

import app.songs.ui.SongListFragment;

public class AlbumSongsPage extends Application{
    public static SongListFragment instance;

    // the fragment in use, or null: creates none
    public static SongListFragment get() {
        return instance;
    }
    public static SongListFragment getInstance(){
        if(instance == null){
            instance = new SongListFragment();
        }
        return instance;
    }
}
