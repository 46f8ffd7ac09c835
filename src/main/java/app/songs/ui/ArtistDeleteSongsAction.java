/*
 * Shows the delete-songs dialog for an artist's loaded songs, under the tag "DELETE_SONGS". It
 * does not check for an empty list first, and the dialog gets the items as they arrive.
 */
package app.songs.ui;

import app.dialogs.DeleteSongsDialog;
import app.library.loader.ArtistSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

public class ArtistDeleteSongsAction implements ArtistSongsLoader.ArtistSongsListener{
    public final ArtistsFragment fragment;
    public ArtistDeleteSongsAction(ArtistsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> items) {
        DeleteSongsDialog dialog = new DeleteSongsDialog(items);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
    }
}
