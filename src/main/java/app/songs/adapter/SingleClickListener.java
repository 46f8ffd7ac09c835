package app.songs.adapter;

import android.util.Log;
import android.view.View;

import com.nc.musicplayer.Activity.SearchBarActivity;

import java.util.ArrayList;

/**
 * Plays only the clicked song, as a one-item list, through the search screen's music service.
 */
public class SingleClickListener implements View.OnClickListener {

    public final SearchSongAdapter adapter;
    public final int position;

    public SingleClickListener(SearchSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.i("RecAS", "Single click");
        // The adapter listener has to be a SearchBarActivity, or this cast throws.
        SearchBarActivity activity = (SearchBarActivity) adapter.listener;
        ArrayList items = new ArrayList<>();
        ArrayList tracks = new ArrayList<>();
        ArrayList infos = new ArrayList<>();
        // filteredItems, filteredInfos and filteredMeta are read at the same index, so they must stay parallel.
        // Without a bound service, or when hasAllLists is false, the click does nothing.
        if (activity.musicService != null && activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
            items.add(activity.filteredItems.get(position));
            tracks.add(activity.filteredInfos.get(position));
            infos.add(activity.filteredMeta.get(position));
            activity.musicService.replaceQueue(items, tracks, infos);
            activity.musicService.playFromIndex(0);
            activity.musicService.startPlayback();
            activity.songsFragment.clearSelection();
        }
    }
}
