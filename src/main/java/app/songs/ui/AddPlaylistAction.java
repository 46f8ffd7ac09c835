/*
 * Opens the add-to-playlist dialog for an album's songs once they are loaded, through the host
 * activity's support fragment manager under the tag "ADD_PLAYLIST". The loaded list goes to the
 * dialog unchanged, even when it is empty.
 */
package app.songs.ui;

import app.dialogs.AddToPlaylistDialog;
import app.library.loader.AlbumSongsLoader;
import app.model.QueueItem;

import java.util.ArrayList;

public class AddPlaylistAction implements AlbumSongsLoader.AlbumSongsListener{
    public final AlbumsFragment fragment;
    public AddPlaylistAction(AlbumsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(final ArrayList<QueueItem> items) {
        AddToPlaylistDialog playlistDialog = new AddToPlaylistDialog(items);
        // getActivity() is only non-null while the fragment is attached, so this callback relies
        // on the fragment still being attached.
        playlistDialog.show(fragment.getActivity().getSupportFragmentManager(),
                "ADD_PLAYLIST");
    }
}
