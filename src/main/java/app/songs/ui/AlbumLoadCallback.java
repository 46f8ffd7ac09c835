/*
 * Receives the split result for an album's tracks and stores the media items and tracks on the
 * owning SongListFragment, using fresh empty lists when no tracks came back. It then refreshes the
 * album adapter with a copy of the songs, the album name and the song count as text.
 */
package app.songs.ui;

import app.library.loader.SongSplitter;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

public class AlbumLoadCallback implements SongSplitter.SplitListener {
    public final SongListFragment outer;

    @Override
    public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        if(tracks.size()!=0){
            outer.songItems = mediaItems;
            outer.trackItems = tracks;
        } else {
            outer.songItems = new ArrayList<MediaItem>();
            outer.trackItems = new ArrayList<Track>();
        }
        outer.albumSongsAdapter.refreshData(new ArrayList<>(outer.songs), outer.albumName, ""+outer.songs.size());
    }

    public AlbumLoadCallback(SongListFragment outer) {
        this.outer = outer;
    }
}
