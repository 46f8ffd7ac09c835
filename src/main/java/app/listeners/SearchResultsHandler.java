/*
 * Receives the split search results and installs them on the search activity: it shows or hides
 * the results view, replaces the full and filtered song lists, hands songItems to the results
 * adapter and clears searchPending.
 */
package app.listeners;

import android.view.View;

import com.nc.musicplayer.Activity.SearchBarActivity;

import com.google.android.exoplayer2.MediaItem;

import app.library.loader.SongSplitter;
import app.model.Track;

import java.util.ArrayList;

public class SearchResultsHandler implements SongSplitter.SplitListener {

    public final SearchBarActivity activity;

    public SearchResultsHandler(SearchBarActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
        // With no tracks, any media items are discarded too, and every list is reset to empty.
        if (tracks.size() == 0) {
            activity.resultsView.setVisibility(View.GONE);
            activity.songMeta = new ArrayList<>();
            activity.songInfos = new ArrayList<>();
            activity.filteredItems = new ArrayList<>();
            activity.filteredInfos = new ArrayList<>();
            activity.filteredMeta = new ArrayList<>();
        } else {
            activity.resultsView.setVisibility(View.VISIBLE);
            // The incoming lists are stored as given, not copied.
            activity.songMeta = mediaItems;
            activity.songInfos = tracks;
            // The filtered lists are new ArrayList copies, so removing entries from them later
            // leaves songItems, songInfos and songMeta intact.
            activity.filteredItems = new ArrayList<>(activity.songItems);
            activity.filteredInfos = new ArrayList<>(activity.songInfos);
            activity.filteredMeta = new ArrayList<>(activity.songMeta);
        }
        // The adapter gets songItems in both branches.
        activity.resultsAdapter.setSongs(activity.songItems);
        // Cleared last, after the lists and the adapter have been updated.
        activity.searchPending = false;
    }
}
