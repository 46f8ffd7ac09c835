package app.listeners;

import android.view.View;

import com.nc.musicplayer.Activity.SearchBarActivity;

import d.g.b.b.p0;

import app.library.loader.SongSplitter;
import app.model.QueueItem2;

import java.util.ArrayList;

public class SearchResultsHandler implements SongSplitter.SplitListener {

    public final SearchBarActivity activity;

    public SearchResultsHandler(SearchBarActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onSplitFinished(ArrayList<p0> albums, ArrayList<QueueItem2> songs) {
        // With no songs, any albums passed in are discarded too, and every list is reset to empty.
        if (songs.size() == 0) {
            activity.resultsView.setVisibility(View.GONE);
            activity.albums = new ArrayList<>();
            activity.songs = new ArrayList<>();
            activity.shownItems = new ArrayList<>();
            activity.shownSongs = new ArrayList<>();
            activity.shownAlbums = new ArrayList<>();
        } else {
            activity.resultsView.setVisibility(View.VISIBLE);
            activity.albums = albums;
            activity.songs = songs;
            // The shown lists are copies, so narrowing them leaves the full lists intact.
            activity.shownItems = new ArrayList<>(activity.allItems);
            activity.shownSongs = new ArrayList<>(activity.songs);
            activity.shownAlbums = new ArrayList<>(activity.albums);
        }
        // The adapter gets allItems in both branches.
        activity.adapter.setItems(activity.allItems);
        // This is cleared last, after all result lists are in place.
        activity.searchPending = false;
    }
}
