/*
 * When an artist's songs finish loading, opens a DeleteSongsDialog for them on the
 * ArtistsFragment's activity.
 */
package app.songs.ui;

import java.util.ArrayList;

import app.dialogs.DeleteSongsDialog;
import app.library.loader.ArtistSongsLoader;
import app.model.QueueItem;

public class ConfirmDeleteCallback implements ArtistSongsLoader.ArtistSongsListener {
    public final ArtistsFragment fragment;

    public ConfirmDeleteCallback(ArtistsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs with the songs the loader delivers. An empty list still opens the dialog.
     */
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs) {
        // The fragment must still be attached.
        new DeleteSongsDialog(songs
        ).show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
    }
}
