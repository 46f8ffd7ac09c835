/*
 * Runs when SongSplitter finishes. It stores the MediaItem and Track lists on the fragment, then
 * builds a new SongsAdapter over allSongs with a linear layout manager and an ItemTouchHelper
 * driven by SwipeCallback. Finally it clears the fragment's pending-reload flag.
 */
package app.songs.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.SwipeCallback;
import app.songs.adapter.SongsAdapter;
import app.library.loader.SongSplitter;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

public class SongsLoadedCallback implements SongSplitter.SplitListener {
    public final SongsFragment fragment;

    public SongsLoadedCallback(SongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        // An empty tracks list resets mediaItems too, so both lists are empty together.
        if (tracks.size() != 0) {
            fragment.mediaItems = mediaItems;
            fragment.trackItems = tracks;
        } else {
            fragment.mediaItems = new ArrayList<>();
            fragment.trackItems = new ArrayList<>();
        }

        // Every load builds a new adapter and touch helper (the old helper is detached first). The fragment fills three of the
        // constructor's listener parameters.
        fragment.adapter = new SongsAdapter(
                fragment.playlistName,
                fragment,
                fragment.allSongs,
                fragment.getActivity(),
                fragment.playlistId,
                fragment,
                fragment,
                fragment.lastSongId
        );

        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));

        SwipeCallback dragCallback = new SwipeCallback(fragment.adapter);
        if (fragment.touchHelper != null) fragment.touchHelper.attachToRecyclerView(null);
        fragment.touchHelper = new ItemTouchHelper(dragCallback);

        // The helper is attached before the adapter is set, so drags work as soon as rows appear.
        fragment.touchHelper.attachToRecyclerView(fragment.recyclerView);
        fragment.recyclerView.setAdapter(fragment.adapter);

        // Cleared last so that onResume does not repeat a reload that has already finished.
        fragment.needsReload = false;
    }
}
