package app.songs.ui;

import java.util.ArrayList;

import app.music.core.dialog.DeleteSongsDialog;
import app.library.loader.ArtistSongsLoader;
import app.model.QueueItem;

public class ConfirmDeleteCallback implements ArtistSongsLoader.ArtistSongsListener {
    public final PlaybackQueue fragment;

    public ConfirmDeleteCallback(PlaybackQueue fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs) {
        // The dialog receives the fragment's current selection, not the songs passed to this
        // callback. The fragment must still be attached.
        ArrayList<QueueItem> selected = fragment.getSelectedSongs();

        new DeleteSongsDialog(selected
        ).show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
    }
}
