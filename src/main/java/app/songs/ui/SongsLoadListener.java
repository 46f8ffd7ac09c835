/*
 * Delivers the split result to AllSongsFragment: it switches between the list and the empty view,
 * refreshes the adapter, stores the media items and tracks, and clears pendingRefresh so a
 * deferred reload is not repeated on resume.
 */
package app.songs.ui;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;

import app.library.loader.SongSplitter;
import app.model.Track;

import java.util.ArrayList;

public class SongsLoadListener implements SongSplitter.SplitListener {
    public final AllSongsFragment owner;

    public SongsLoadListener(AllSongsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        // Emptiness is judged from the tracks list, not the song count. In both branches the
        // adapter receives a copy of songs.
        if(tracks.size()!=0){
            // emptyView, recyclerView and adapter are used unchecked, so delivery must come after
            // onCreateView.
            owner.emptyView.setVisibility(View.GONE);
            owner.recyclerView.setVisibility(View.VISIBLE);
            owner.adapter.updateSongs(new ArrayList<>(owner.songs));
            owner.mediaItems = mediaItems;
            owner.trackItems = tracks;

        }else{
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
            owner.adapter.updateSongs(new ArrayList<>(owner.songs));
            owner.mediaItems = new ArrayList<>();
            owner.trackItems = new ArrayList<>();

        }
        // Cleared only here, after delivery; until then onResume would still trigger a reload.
        owner.pendingRefresh = false;

    }
}
