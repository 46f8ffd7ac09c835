package app.songs.ui;

import app.library.loader.ArtistSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

public class ArtistDeleteSongsAction implements ArtistSongsLoader.ArtistSongsListener{
    public final PlaybackQueue fragment;
    public ArtistDeleteSongsAction(PlaybackQueue fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> items) {
        // The dialog shows the fragment's current selection rather than the loaded items, so that
        // selection must outlive the load.
        ArrayList<QueueItem> songs = fragment.getSelectedSongs();
        DeleteSongsDialog dialog = new DeleteSongsDialog(songs);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
    }
}
