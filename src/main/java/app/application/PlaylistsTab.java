/*
 * Holds a public static PlaylistTabFragment field; nothing here creates it.
 */
package app.application;

import android.app.Application;

import app.songs.ui.PlaylistTabFragment;

public class PlaylistsTab extends Application {
    public static PlaylistTabFragment instance;
}
