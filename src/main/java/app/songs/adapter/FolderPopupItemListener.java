package app.songs.adapter;

import android.view.MenuItem;

import c.b.i.m0;

import com.nc.musicplayer.R;

import app.common.ListOps;
import app.dialogs.AddToPlaylistDialog;
import app.model.QueueItem;
import app.songs.ui.FolderFragment;
import d.g.b.b.p0;

import java.util.ArrayList;

/**
 * Handles the folder menu. Each action collects the folder's songs through getFolderSongs using
 * the captured adapter position.
 */
public class FolderPopupItemListener implements m0.a {
    public final FolderPopupClickListener clickListener;

    public FolderPopupItemListener(FolderPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_to_playlist: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                AddToPlaylistDialog.forSongs(fragment.getFolderSongs(clickListener.position))
                        .show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                break;
            }
            case R.id.delete:
                ((FolderFragment) clickListener.adapter.host).getFolderSongs(clickListener.position);
                break;
            case R.id.menu_add_to_queu: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                ArrayList<QueueItem> songs = fragment.getFolderSongs(clickListener.position);
                // An empty folder or an unbound service makes the action do nothing.
                if (songs.size() == 0 || fragment.musicService == null) {
                    break;
                }
                ArrayList tracks = new ArrayList<>();
                ArrayList<p0> mediaItems = new ArrayList<>();
                // The loop has no body. i takes whatever addAndStep returns, and the loop stops
                // only when that reaches songs.size().
                for (int i = 0; i < songs.size(); i = ListOps.addAndStep(
                        (QueueItem) ListOps.addAndGet(songs.get(i), tracks, songs, i), mediaItems, i, 1)) {
                }
                // Songs, media items and tracks are all passed, in that argument order.
                fragment.musicService.enqueueAll(songs, mediaItems, tracks);
                break;
            }
            case R.id.menu_play_next: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                ArrayList<QueueItem> songs = fragment.getFolderSongs(clickListener.position);
                if (songs.size() == 0 || fragment.musicService == null) {
                    break;
                }
                ArrayList tracks = new ArrayList<>();
                ArrayList<p0> mediaItems = new ArrayList<>();
                for (int i = 0; i < songs.size(); i = ListOps.addAndStep(
                        (QueueItem) ListOps.addAndGet(songs.get(i), tracks, songs, i), mediaItems, i, 1)) {
                }
                fragment.musicService.playAllNext(songs, mediaItems, tracks);
                break;
            }
            case R.id.play: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                ArrayList<QueueItem> songs = fragment.getFolderSongs(clickListener.position);
                if (songs.size() == 0 || fragment.musicService == null) {
                    break;
                }
                ArrayList tracks = new ArrayList<>();
                ArrayList<p0> mediaItems = new ArrayList<>();
                for (int i = 0; i < songs.size(); i = ListOps.addAndStep(
                        (QueueItem) ListOps.addAndGet(songs.get(i), tracks, songs, i), mediaItems, i, 1)) {
                }
                // Play replaces the whole queue and then starts from the first song of the folder.
                fragment.musicService.setQueue(songs, tracks, mediaItems);
                fragment.playAt(0);
                break;
            }
            default:
                break;
        }
        // True is returned for every item, including ids that no case handles.
        return true;
    }
}
