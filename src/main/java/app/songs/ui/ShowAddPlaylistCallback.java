/*
 * When an artist's songs finish loading, opens an AddToPlaylistDialog for them on the
 * ArtistsFragment's activity.
 */
package app.songs.ui;

import java.util.ArrayList;

import app.dialogs.AddToPlaylistDialog;
import app.library.loader.ArtistSongsLoader;
import app.model.QueueItem;

public class ShowAddPlaylistCallback implements ArtistSongsLoader.ArtistSongsListener {
    public final ArtistsFragment fragment;

    public ShowAddPlaylistCallback(ArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs) {
        // getActivity() is dereferenced without a check, so the fragment must still be attached
        // when loading finishes. An empty list still opens the dialog.
        new AddToPlaylistDialog(
                songs
        ).show(
                fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST"
        );
    }
}
