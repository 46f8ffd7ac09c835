/*
 * Final step of FolderFragment's reload chain: stores the split media items and tracks, using
 * empty lists when there are none, and pushes the current folder and song lists into the adapter.
 * It reapplies the indicator for the last played path, since row positions may have shifted, and
 * clears pendingReload.
 */
package app.songs.ui;

import app.library.loader.SongSplitter;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

public class FolderLoadCallback implements SongSplitter.SplitListener {
    public final FolderFragment outer;

    @Override
    public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        if(tracks.size()!=0){
            outer.songItems = mediaItems;
            outer.trackItems = tracks;
        } else {
            outer.songItems = new ArrayList<MediaItem>();
            outer.trackItems = new ArrayList<Track>();
        }
        outer.folderAdapter.refreshData(outer.folderList, outer.songList);
        outer.updateIndicator(outer.lastPath);
        outer.pendingReload = false;
    }

    public FolderLoadCallback(FolderFragment outer) {
        this.outer = outer;
    }
}
