package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import c.b.i.m0;

import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.common.ListOps;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.songs.ui.FolderFragment;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import java.util.ArrayList;

/**
 * Handles the song menu. Most actions turn the adapter position into an index into the fragment's
 * parallel lists.
 */
public class SongPopupItemListener implements m0.a {
    public final SongPopupClickListener clickListener;

    public SongPopupItemListener(SongPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.add_to_playlist: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                // Subtracting the folder count assumes that fragment.queueItems, tracks and
                // mediaItems are in the same order as the song rows.
                int index = clickListener.position - clickListener.adapter.folders.size();
                AddToPlaylistDialog.forSong(fragment.queueItems.get(index))
                        .show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                break;
            }
            case R.id.menu_play_next: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                ServiceMusic service = fragment.musicService;
                // Without a bound service the action is dropped silently.
                if (service == null) {
                    break;
                }
                service.playNext(fragment.queueItems.get(index), fragment.tracks.get(index),
                        fragment.mediaItems.get(index));
                break;
            }
            case R.id.menu_add_to_queu: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                ServiceMusic service = fragment.musicService;
                if (service == null) {
                    break;
                }
                service.enqueue(fragment.queueItems.get(index), fragment.tracks.get(index),
                        fragment.mediaItems.get(index));
                break;
            }
            case R.id.play: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                if (fragment.musicService == null) {
                    break;
                }
                // Play replaces the queue with lists built from this song's entries and starts at
                // index 0.
                ArrayList<QueueItem> queue = new ArrayList<>();
                ArrayList tracks = ListOps.addAndNewList(fragment.queueItems, index, queue);
                ArrayList mediaItems = ListOps.addAndNewList(fragment.tracks, index, tracks);
                mediaItems.add(fragment.mediaItems.get(index));
                fragment.musicService.setQueue(queue, tracks, mediaItems);
                fragment.playAt(0);
                break;
            }
            case R.id.details: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                SongDetailsDialog.forSong(fragment.tracks.get(index))
                        .show(fragment.getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                break;
            }
            // Sharing uses the song title, and the chooser has no title.
            case R.id.send_np:
                intent = Intent.createChooser(MediaHelper.createShareIntent(
                        clickListener.song.title,
                        clickListener.adapter.activity),
                        null);

                clickListener.adapter.activity.startActivity(intent);
                break;
            case R.id.action_tag_editor:

                intent = new Intent(clickListener.adapter.activity,
                        TagEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", clickListener.song.id);
                int requestCode = TagEditorActivity.NO_RESULT;
                // The id travels inside a bundle under "key_bundle", not as a top-level extra.
                intent.putExtra("key_bundle", bundle);
                clickListener.adapter.activity.startActivity(intent);
                break;
            case R.id.action_set_as_ringtone:
                // A song id of 0 skips the ringtone action entirely.
                if (clickListener.song.id == 0) {
                    break;
                }

                // When permission is still required, only the request is made and no ringtone is
                // set. The user has to choose the action again after granting it.
                if (!RingtoneHelper.requiresPermission(clickListener.adapter.activity)) {
                    RingtoneHelper helper = new RingtoneHelper();
                    helper.setRingtone(clickListener.adapter.activity,
                            clickListener.song.id);
                } else {
                    RingtoneHelper
                            .requestPermission(clickListener.adapter.activity);
                }
                break;
            case R.id.delete: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                DeleteSongsDialog.forSong(fragment.queueItems.get(index))
                        .show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                break;
            }
        }
        return true;
    }
}
