package app.songs.adapter;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.nc.musicplayer.Activity.DrawerActivity;

import app.application.AlbumsTab;
import app.application.ArtistsTab;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.ArtistsFragment;
import app.songs.ui.AllSongsFragment;

/**
 * A long press enters multi-select mode, starting from the pressed row.
 */
public class SongListLongClickListener implements View.OnLongClickListener {
    public final SongListAdapter adapter;
    public final int position;

    public SongListLongClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.i("RecAS", "Long click");
        Fragment fragment = (AllSongsFragment) adapter.host;
        Log.i("SongsFrag", "Got Long click in fragment");
        AlbumsFragment controller = AlbumsTab.getInstance();
        ArtistsFragment artistsFragment = ArtistsTab.getInstance();
        // Any selection held by the albums fragment and by the artists adapter is cleared before this
        // list enters multi-select.
        controller.clearSelection();
        artistsFragment.adapter.clearSelection();
        DrawerActivity.selectionType = 1;
        ((DrawerActivity) fragment.getActivity()).enterMultiSelect();
        // Only the first long press selects a row. Once selectionMode is true, further long presses
        // leave the selection unchanged.
        if (!adapter.selectionMode) {
            adapter.selected.put(position, true);
            adapter.notifyItemChanged(position);
            adapter.selectedCount++;
            adapter.selectionMode = true;
        }
        // Returning true consumes the event, so no click fires after the long press.
        return true;
    }
}
