package app.songs.ui;

import app.library.loader.AlbumSongsLoader;
import app.music.player.dialog.DeleteSongsDialog;
import app.model.QueueItem;

import java.util.ArrayList;

/**
 * The dialog lists tab's current selection, resolved by position in tab.songs. tab must be
 * attached, because getActivity is dereferenced.
 */
public class DeleteSongsListener implements AlbumSongsLoader.AlbumSongsListener {
    public final MusicController tab;

    public DeleteSongsListener(MusicController tab) {
        this.tab = tab;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs)
    {
        ArrayList<QueueItem> selectedSongs = tab.getSelectedSongs();
        // show dialog for deleting the selected songs
        DeleteSongsDialog deleteDialog = new DeleteSongsDialog(selectedSongs);
        deleteDialog.j(tab.getActivity().getSupportFragmentManager(),"DELETE_SONGS");
    }

}
