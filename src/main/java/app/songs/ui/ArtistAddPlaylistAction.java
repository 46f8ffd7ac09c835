/*
 * Shows the add-to-playlist dialog for an artist's loaded songs, under the tag "ADD_PLAYLIST". It
 * needs no service and does no splitting or empty check, unlike the queue actions.
 */
package app.songs.ui;

import app.dialogs.AddToPlaylistDialog;
import app.library.loader.ArtistSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

public class ArtistAddPlaylistAction implements ArtistSongsLoader.ArtistSongsListener{
    public final ArtistsFragment fragment;
    public ArtistAddPlaylistAction(ArtistsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> items) {
        AddToPlaylistDialog playlistDialog = new AddToPlaylistDialog(items);
        playlistDialog.show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
    }
}
