package app.songs.ui;

import app.library.loader.AlbumSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

public class DeleteSongsAction implements AlbumSongsLoader.AlbumSongsListener{
    public final MusicController fragment;
    public DeleteSongsAction(MusicController fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> items) {
        // The dialog lists the controller's current selection, not the loaded items, so the
        // selection must still be set when loading ends.
        ArrayList<QueueItem> songs = fragment.getSelectedSongs();
        DeleteSongsDialog dialog = new DeleteSongsDialog(songs);
        dialog.show(fragment.getActivity().getSupportFragmentManager(),
                "DELETE_SONGS");
    }
}
