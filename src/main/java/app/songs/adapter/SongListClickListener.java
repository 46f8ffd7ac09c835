/*
 * Handles a tap on a SongListAdapter row at the position captured when the listener was built. In
 * selection mode it updates adapter.selected and selectedCount and reports the count and the
 * all-selected state to the DrawerActivity. Otherwise it loads the host fragment's lists into the
 * music service and plays from that position.
 */
package app.songs.adapter;

import android.util.Log;
import android.view.View;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.songs.ui.AllSongsFragment;

/**
 * When selectionMode is true on the adapter, a click toggles the row's selection. Otherwise it
 * starts playback from the host fragment.
 */
public class SongListClickListener implements View.OnClickListener {

    public final SongListAdapter adapter;
    public final int position;

    public SongListClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.i("RecAS", "Single click");
        if (adapter.selectionMode) {
            // Deselecting lowers the count before the title is updated. Example: with 5 rows all
            // selected, deselecting one makes the count 4, which differs from 5, so the
            // all-selected state is cleared.
            if (adapter.selected.get(position)) {
                adapter.selectedCount--;
                ((DrawerActivity) adapter.activity).setSelectedTitle(adapter.selectedCount);
                adapter.selected.delete(position);
                if (adapter.getItemCount() != adapter.selectedCount) {
                    ((DrawerActivity) adapter.activity).setAllSelected(false);
                }
            } else {
                adapter.selected.put(position, true);
                adapter.selectedCount++;
                ((DrawerActivity) adapter.activity).setSelectedTitle(adapter.selectedCount);
                // Example: with 5 rows and 4 selected, selecting the fifth makes the count 5,
                // which equals getItemCount, so the all-selected state is set.
                if (adapter.getItemCount() == adapter.selectedCount) {
                    ((DrawerActivity) adapter.activity).setAllSelected(true);
                }
            }
            // Rebinds only this row so that it shows its new selection state.
            adapter.notifyItemChanged(position);
        } else {
            AllSongsFragment fragment = (AllSongsFragment) adapter.host;
            ServiceMusic musicService = fragment.musicService;
            // Without a bound service the tap does nothing. Otherwise the fragment's full lists
            // replace the queue, and then playSong receives the tapped position.
            if (musicService != null) {
                musicService.replaceQueue(fragment.songs, fragment.trackItems, fragment.mediaItems);
                fragment.playSong(position);
            }
        }
    }
}
