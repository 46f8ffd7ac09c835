/*
 * Starts album multi-select on a long press. It clears the songs and artists tab selections, sets
 * selection type 5, switches the activity into multi-select and selects the pressed row.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.nc.musicplayer.Activity.DrawerActivity;

import app.application.SongsTab;
import app.application.ArtistsTab;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.ArtistsFragment;
import app.songs.ui.AllSongsFragment;

import java.util.Objects;

public class AlbumLongClickListener implements View.OnLongClickListener{
        public final AlbumAdapter adapter;
        public final int position;

        public AlbumLongClickListener(AlbumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
        @Override
        public boolean onLongClick(View v) {
            Log.i("RecAS", "Long click");
            Fragment fragment = (AlbumsFragment) adapter.listener;
            Objects.requireNonNull(fragment);
            // Both getInstance calls create a tab fragment when none is held.
            AllSongsFragment songsFragment2 = SongsTab.getInstance();
            ArtistsFragment artistsFragment = ArtistsTab.getInstance();
            songsFragment2.clearSelection();
            artistsFragment.adapter.clearSelection();
            DrawerActivity.selectionType = 5;
            ((DrawerActivity) fragment.getActivity()).enterMultiSelect();
            // When selection mode is already on, a long press changes no row and leaves the count
            // unchanged.
            if (!adapter.selectionMode) {
                adapter.selectedItems.put(position, true);
                adapter.notifyItemChanged(position);
                adapter.selectedCount++;
                adapter.selectionMode = true;


            }

            // Returning true consumes the long press, so the row's click listener does not also
            // run.
            return true;
        }
}
