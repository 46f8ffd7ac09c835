/*
 * Shows an AddToPlaylistDialog built from the songs an album loader delivers, tagged
 * "ADD_PLAYLIST" in the activity's fragment manager.
 */
package app.songs.ui;

import app.dialogs.AddToPlaylistDialog;
import app.library.loader.AlbumSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

public class AddPlaylistListener implements AlbumSongsLoader.AlbumSongsListener {
    public final AlbumsFragment fragment;

    public AddPlaylistListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs)
    {
        // call dialog for adding playlists here
        AddToPlaylistDialog addDialog = new AddToPlaylistDialog(songs);
        // getActivity is dereferenced here, so the fragment must still be attached when the songs
        // arrive. An empty list is still passed to the dialog.
        addDialog.show(fragment.getActivity().getSupportFragmentManager(),"ADD_PLAYLIST");
    }
}
