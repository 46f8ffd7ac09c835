/*
 * Handles a tap on an artist row. In selection mode it toggles that row and keeps the count,
 * activity title and all-selected flag in step, as the album rows do. Otherwise it opens a fresh
 * artist songs page in the main fragment container, passing the artist's id, name, song count and
 * album count as arguments.
 */
package app.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;

import app.application.ArtistSongsPage;
import app.model.ArtistEntry;
import app.songs.ui.ArtistsFragment;

public class ArtistClickListener implements View.OnClickListener {
    public final ArtistAdapter artistAdapter;
    public final int position;

    public ArtistClickListener(ArtistAdapter artistAdapter, int position) {
        this.artistAdapter = artistAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.i("RecAS", "Single click");
        if (artistAdapter.selectionMode) {
            if (artistAdapter.selectedItems.get(position)) {
                artistAdapter.selectedCount--;
                ((DrawerActivity) artistAdapter.activity).setSelectedTitle(artistAdapter.selectedCount);
                artistAdapter.selectedItems.delete(position);
                // After a deselect, e.g. from 8 of 8 down to 7, the all-selected flag is turned
                // off.
                if(artistAdapter.getItemCount()!=artistAdapter.selectedCount) {
                    ((DrawerActivity) artistAdapter.activity).setAllSelected(false);
                }
            }else {
                artistAdapter.selectedItems.put(position, true);
                artistAdapter.selectedCount++;
                ((DrawerActivity) artistAdapter.activity).setSelectedTitle(artistAdapter.selectedCount);
                if(artistAdapter.getItemCount()==artistAdapter.selectedCount) {
                    ((DrawerActivity) artistAdapter.activity).setAllSelected(true);
                }
            }
            artistAdapter.notifyItemChanged(position);
        } else {
            ArtistsFragment artistFragment = (ArtistsFragment) artistAdapter.listener;
            ArtistEntry artist = artistFragment.artists.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("artist_id", artist.id);
            bundle.putString("artist_name", artist.name);
            bundle.putString("artist_number_of_songs", artist.songCount);
            bundle.putString("artist_number_of_albums", artist.albumCount);
            // Clearing the held instance makes getInstance build a new ArtistSongsFragment, so the
            // arguments go to a fragment that has not been shown before.
            ArtistSongsPage.instance = null;
            Fragment songsFragment = ArtistSongsPage.getInstance();
            songsFragment.setArguments(bundle);
            FragmentTransaction transaction = artistFragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The back-stack entry lets back navigation return to the artist list.
            transaction.addToBackStack(null);
            // The transaction is stored on the fragment and committed through that field.
            artistFragment.fragmentTransaction = transaction;
            // replace removes whatever fragment frag_container holds before adding the songs page.
            transaction.replace(R.id.frag_container, songsFragment, null);
            artistFragment.fragmentTransaction.commit();
        }
    }
}
