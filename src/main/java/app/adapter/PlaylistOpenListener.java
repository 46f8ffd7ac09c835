/*
 * Opens the songs screen for the tapped playlist. It passes the playlist's value and name as the
 * "pId" and "pn" arguments to PlaylistSongsPage and replaces frag_container with it on the back
 * stack.
 */
package app.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.nc.musicplayer.R;

import app.model.NamedValue;
import app.application.PlaylistSongsPage;
import app.songs.ui.PlaylistTabFragment;

public class PlaylistOpenListener implements View.OnClickListener{

    public final PlaylistAdapter adapter;
    public final int position;
    public PlaylistOpenListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        PlaylistTabFragment fragment = (PlaylistTabFragment) adapter.listener;
        NamedValue playlist = fragment.playlists.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("pId", playlist.getValue());
        bundle.putString("pn", playlist.getName());
        // The static instance is cleared before getInstance, and arguments are then set on
        // whichever fragment it returns.
        PlaylistSongsPage.instance = null;
        Fragment songsFragment = PlaylistSongsPage.getInstance();
        songsFragment.setArguments(bundle);
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // The back stack entry lets Back undo this replace.
        transaction.addToBackStack(null);
        // The transaction is also stored on the tab fragment, and it is committed through that
        // field.
        fragment.fragmentTransaction = transaction;
        transaction.replace(R.id.frag_container, songsFragment);
        fragment.fragmentTransaction.commit();
    }
}
