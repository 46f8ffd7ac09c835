/*
 * Handles the folder overflow menu: each handled item takes the songs of the folder at the
 * captured position from the host FolderFragment's getFolderSongs. It then either opens the
 * add-to-playlist or delete dialog with them, or hands them to the music service. The queue items
 * first split the QueueItem list with SongSplitter into matching track and media item lists.
 */
package app.songs.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.library.loader.SongSplitter;
import app.model.QueueItem;
import app.songs.ui.FolderFragment;
import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

public class FolderPopupItemListener implements PopupMenu.OnMenuItemClickListener {
    public final FolderPopupClickListener clickListener;

    public FolderPopupItemListener(FolderPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_to_playlist: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                // Dialogs are shown through the fragment's activity and its support fragment
                // manager, so the fragment must be attached when the item is chosen.
                AddToPlaylistDialog.newInstance(fragment.getFolderSongs(clickListener.position))
                        .show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                break;
            }
            case R.id.delete: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                DeleteSongsDialog.newInstance(fragment.getFolderSongs(clickListener.position))
                        .show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                break;
            }
            case R.id.menu_add_to_queu: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                ArrayList<QueueItem> songs = fragment.getFolderSongs(clickListener.position);
                // An empty folder or an unbound service makes the item do nothing, rather than
                // sending an empty list to the service.
                if (songs.size() == 0 || fragment.service == null) {
                    break;
                }
                // The track and media item lists are built from the same songs, one entry per song
                // in the same order.
                ArrayList tracks = SongSplitter.extractTracks(songs);
                ArrayList<MediaItem> mediaItems = SongSplitter.extractMediaItems(songs);
                fragment.service.addSongsToQueue(songs, mediaItems, tracks);
                break;
            }
            case R.id.menu_play_next: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                ArrayList<QueueItem> songs = fragment.getFolderSongs(clickListener.position);
                if (songs.size() == 0 || fragment.service == null) {
                    break;
                }
                ArrayList tracks = SongSplitter.extractTracks(songs);
                ArrayList<MediaItem> mediaItems = SongSplitter.extractMediaItems(songs);
                fragment.service.addNextSongs(songs, mediaItems, tracks);
                break;
            }
            case R.id.play: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                // Play replaces the whole queue with the folder's songs and then passes index 0,
                // the folder's first song, to onItemClicked.
                ArrayList<QueueItem> songs = fragment.getFolderSongs(clickListener.position);
                if (songs.size() == 0 || fragment.service == null) {
                    break;
                }
                ArrayList tracks = SongSplitter.extractTracks(songs);
                ArrayList<MediaItem> mediaItems = SongSplitter.extractMediaItems(songs);
                fragment.service.replaceQueue(songs, tracks, mediaItems);
                fragment.onItemClicked(0);
                break;
            }
            default:
                break;
        }
        // Every item, including an unknown id, is reported as handled.
        return true;
    }
}
