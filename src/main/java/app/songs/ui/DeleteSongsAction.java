package app.songs.ui;

import app.dialogs.DeleteSongsDialog;
import app.library.loader.AlbumSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

/**
 * Opens the delete-songs dialog for an album's loaded songs through the host activity's support
 * fragment manager, under the tag "DELETE_SONGS". The items go to the dialog as delivered, with no
 * empty or service check.
 */
public class DeleteSongsAction implements AlbumSongsLoader.AlbumSongsListener{
    public final AlbumsFragment fragment;
    public DeleteSongsAction(AlbumsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> items) {
        DeleteSongsDialog dialog = new DeleteSongsDialog(items);
        dialog.show(fragment.getActivity().getSupportFragmentManager(),
                "DELETE_SONGS");
    }
}
