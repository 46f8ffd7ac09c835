/*
 * Keeps one shared FolderFragment in a public static field; getInstance makes it on the first call
 * and then returns it unchanged.
 */
package app.application;

import android.app.Application;

import app.songs.ui.FolderFragment;

public class FoldersTab extends Application{
    public  static FolderFragment instance;

    // the fragment in use, or null: creates none
    public static FolderFragment get() {
        return instance;
    }
    public static FolderFragment getInstance(){
        if(instance == null){
            instance = new FolderFragment();
        }
        return instance;
    }
}
