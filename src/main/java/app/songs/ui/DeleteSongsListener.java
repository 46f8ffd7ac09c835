package app.songs.ui;

import app.library.loader.AlbumSongsLoader;
import app.dialogs.DeleteSongsDialog;
import app.model.QueueItem;

import java.util.ArrayList;

/**
 * The dialog lists the loaded songs. tab must be attached, because getActivity is dereferenced.
 */
public class DeleteSongsListener implements AlbumSongsLoader.AlbumSongsListener {
    public final AlbumsFragment tab;

    public DeleteSongsListener(AlbumsFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs)
    {
        // show dialog for deleting the loaded songs
        DeleteSongsDialog deleteDialog = new DeleteSongsDialog(songs);
        deleteDialog.show(tab.getActivity().getSupportFragmentManager(),"DELETE_SONGS");
    }

}
