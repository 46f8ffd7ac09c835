/*
 * Handles a song row's overflow menu. Items that need the queue or a dialog turn the captured
 * adapter position into an index into the host FolderFragment's songList, trackItems and
 * songItems, which are read as parallel lists, and pass the entries at that index on. The share,
 * tag editor and ringtone items use the Track captured with the row instead.
 */
package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.songs.ui.FolderFragment;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import java.util.ArrayList;

public class SongPopupItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SongPopupClickListener clickListener;

    public SongPopupItemListener(SongPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Shared by the share and tag editor cases, which are not in braces.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.add_to_playlist: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                // Subtracting the folder count assumes that fragment.songList, trackItems and
                // songItems are in the same order as the song rows.
                int index = clickListener.position - clickListener.adapter.folders.size();
                AddToPlaylistDialog.newInstance(fragment.songList.get(index))
                        .show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                break;
            }
            case R.id.menu_play_next: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                // Example: with 3 folders, adapter position 5 gives index 2.
                int index = clickListener.position - clickListener.adapter.folders.size();
                ServiceMusic service = fragment.service;
                // With no bound service the item does nothing.
                if (service == null) {
                    break;
                }
                service.addNextSong(fragment.songList.get(index), fragment.trackItems.get(index),
                        fragment.songItems.get(index));
                break;
            }
            case R.id.menu_add_to_queu: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                ServiceMusic service = fragment.service;
                if (service == null) {
                    break;
                }
                service.addSongToQueue(fragment.songList.get(index), fragment.trackItems.get(index),
                        fragment.songItems.get(index));
                break;
            }
            case R.id.play: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                if (fragment.service == null) {
                    break;
                }
                // Builds one-element lists from the three entries so that the new queue holds only
                // this song, then passes 0 to onItemClicked.
                ArrayList<QueueItem> queue = new ArrayList<>();
                queue.add(fragment.songList.get(index));
                ArrayList tracks = new ArrayList();
                tracks.add(fragment.trackItems.get(index));
                ArrayList mediaItems = new ArrayList();
                mediaItems.add(fragment.songItems.get(index));
                fragment.service.replaceQueue(queue, tracks, mediaItems);
                fragment.onItemClicked(0);
                break;
            }
            case R.id.details: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                SongDetailsDialog.newInstance(fragment.trackItems.get(index))
                        .show(fragment.getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                break;
            }
            case R.id.send_np:
                // The share chooser is created with a null title and started from the adapter's
                // activity.
                intent = Intent.createChooser(MediaHelper.createShareIntent(
                        clickListener.song.filePath,
                        clickListener.adapter.activity),
                        null);

                clickListener.adapter.activity.startActivity(intent);
                break;
            case R.id.action_tag_editor:

                intent = new Intent(clickListener.adapter.activity,
                        TagEditorActivity.class);
                // TagEditorActivity receives the track id as the long "id" inside a Bundle stored
                // under "key_bundle".
                Bundle bundle = new Bundle();
                bundle.putLong("id", clickListener.song.id);
                intent.putExtra("key_bundle", bundle);
                clickListener.adapter.activity.startActivity(intent);
                break;
            case R.id.action_set_as_ringtone:
                // A track id of 0 skips the ringtone item entirely.
                if (clickListener.song.id == 0) {
                    break;
                }

                // When permission is needed, only the request is made, so this tap does not set
                // the ringtone.
                if (!RingtoneHelper.needsPermission(clickListener.adapter.activity)) {
                    RingtoneHelper helper = new RingtoneHelper();
                    helper.setAsRingtone(clickListener.adapter.activity,
                            clickListener.song.id);
                } else {
                    RingtoneHelper
                            .requestPermission(clickListener.adapter.activity);
                }
                break;
            case R.id.delete: {
                FolderFragment fragment = (FolderFragment) clickListener.adapter.host;
                int index = clickListener.position - clickListener.adapter.folders.size();
                DeleteSongsDialog.newInstance(fragment.songList.get(index))
                        .show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                break;
            }
        }
        // Ids without a case fall through the switch with no action, and every item still returns
        // true.
        return true;
    }
}
