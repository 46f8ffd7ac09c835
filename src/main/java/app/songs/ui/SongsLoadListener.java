package app.songs.ui;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;

import app.library.loader.SongSplitter;
import app.model.Track;

import java.util.ArrayList;

/**
 * Switches between the song list and the empty view once a split finishes.
 */
public class SongsLoadListener implements SongSplitter.SplitListener {
    public final SongsFragment2 owner;

    public SongsLoadListener(SongsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSplitFinished(ArrayList<MediaItem> albums, ArrayList<Track> artists) {
        // Emptiness is judged from the artists list, not the song count. In both branches the
        // adapter receives a copy of songs.
        if(artists.size()!=0){
            owner.emptyView.setVisibility(View.GONE);
            owner.recyclerView.setVisibility(View.VISIBLE);
            owner.adapter.updateSongs(new ArrayList<>(owner.songs));
            owner.albums = albums;
            owner.artists = artists;

        }else{
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
            owner.adapter.updateSongs(new ArrayList<>(owner.songs));
            owner.albums = new ArrayList<>();
            owner.artists = new ArrayList<>();

        }
        // Cleared only after the split completes.
        owner.pendingRefresh = false;

    }
}
