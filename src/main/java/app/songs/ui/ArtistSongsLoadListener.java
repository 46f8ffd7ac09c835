/*
 * Receives the split result for ArtistSongsFragment, stores its media items and tracks on the
 * fragment, or empty lists when there are no tracks, then refreshes the adapter with a copy of
 * songs, using the loaded song count in place of the argument count.
 */
package app.songs.ui;

import com.google.android.exoplayer2.MediaItem;

import app.library.loader.SongSplitter;
import app.model.Track;

import java.util.ArrayList;

public class ArtistSongsLoadListener implements SongSplitter.SplitListener {

    public final ArtistSongsFragment owner;

    public ArtistSongsLoadListener(ArtistSongsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        if(tracks.size()!=0){
            owner.mediaItems = mediaItems;
            owner.trackItems = tracks;

        }else{
            owner.mediaItems = new ArrayList<>();
            owner.trackItems = new ArrayList<>();

        }
        owner.adapter.updateData(new ArrayList<>(owner.songs),owner.artistName,owner.songs.size()+"",owner.numberOfAlbums);
    }
}
