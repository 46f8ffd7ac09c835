/*
 * Starts artist multi-select on a long press. It clears the songs and albums tab selections, sets
 * selection type 6 and switches the activity into multi-select. Unless selection is already on, it
 * also selects the pressed row.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.nc.musicplayer.Activity.DrawerActivity;

import app.application.AlbumsTab;
import app.application.SongsTab;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.ArtistsFragment;
import app.songs.ui.AllSongsFragment;

import java.util.Objects;

public class ArtistLongClickListener implements View.OnLongClickListener{
    public final ArtistAdapter artistAdapter;
    public final int position;
    public ArtistLongClickListener(ArtistAdapter artistAdapter, int position) {
        this.artistAdapter = artistAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.i("RecAS", "Long click");
        ArtistsFragment fragment =(ArtistsFragment) artistAdapter.listener;
        Objects.requireNonNull(fragment);
        // getInstance creates either tab fragment when none is held.
        AllSongsFragment songsFragment2 = SongsTab.getInstance();
        AlbumsFragment albumsFragment = AlbumsTab.getInstance();
        songsFragment2.clearSelection();
        albumsFragment.clearSelection();
        DrawerActivity.selectionType = 6;
        ((DrawerActivity) fragment.getActivity()).enterMultiSelect();
        // When selection is already on, no row changes.
        if (!artistAdapter.selectionMode) {
            artistAdapter.selectedItems.put(position, true);
            artistAdapter.notifyItemChanged(position);
            artistAdapter.selectedCount++;
            artistAdapter.selectionMode = true;


        }

        // Returning true consumes the long press, so the row's click listener does not also toggle
        // it.
        return true;
    }
}
