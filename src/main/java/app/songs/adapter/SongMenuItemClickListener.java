/*
 * Runs the action picked from a song row's popup menu in the SongAdapter list. The row's songs
 * index and Track come from the SongMenuClickListener built at bind time. The queue and dialog
 * actions index the owning fragment's three parallel lists songs, trackItems and songItems with
 * that same index. Every branch returns true, so any menu id counts as handled.
 */
package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;

import app.songs.ui.SongListFragment;
import app.util.MediaHelper;
import app.util.RingtoneHelper;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Handles the actions of a song's popup menu.
 */
public class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Source of the position, Track, adapter and activity; only its SongAdapter fields are read,
     * which are set by its SongAdapter constructor.
     */
    public final SongMenuClickListener clickListener;

    public SongMenuItemClickListener(SongMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Passes the entries at the same index from all three lists, so the lists must stay in
            // step.
            case R.id.menu_add_to_queu: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                int position = clickListener.position;
                // Like a plain tap, this does nothing while the service is not yet bound.
                if (fragment.service == null) return true;
                fragment.service.addSongToQueue(fragment.songs.get(position), fragment.trackItems.get(position),
                        fragment.songItems.get(position));
                return true;
            }
            case R.id.menu_play_next: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                int position = clickListener.position;
                if (fragment.service == null) return true;
                fragment.service.addNextSong(fragment.songs.get(position), fragment.trackItems.get(position),
                        fragment.songItems.get(position));
                return true;
            }
            // An id of 0 sets no ringtone and requests no permission.
            case R.id.action_set_as_ringtone:
                if (clickListener.item.id == 0)
                    return true;

                // When permission is missing only the request is made, so the user has to pick the
                // action again after granting it.
                boolean permissionNeeded = RingtoneHelper.needsPermission(clickListener.adapter.activity);
                if (permissionNeeded)
                    RingtoneHelper.requestPermission(clickListener.adapter.activity);
                else {
                    RingtoneHelper ringtoneHelper = new RingtoneHelper();
                    ringtoneHelper.setAsRingtone(clickListener.adapter.activity, clickListener.item.id);
                }
                return true;
            // The tag editor gets the id as a long named id inside the key_bundle extra.
            case R.id.action_tag_editor:
                Intent tagEditorIntent = new Intent(clickListener.adapter.activity, TagEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", clickListener.item.id);
                tagEditorIntent.putExtra("key_bundle", bundle);
                clickListener.adapter.activity.startActivity(tagEditorIntent);
                return true;
            // Builds a one-song queue from the three lists and starts playback at index 0,
            // replacing whatever was queued before.
            case R.id.play: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                int position = clickListener.position;
                Objects.requireNonNull(fragment);
                if (fragment.service == null) return true;
                ArrayList<QueueItem> queue = new ArrayList<>();
                queue.add(fragment.songs.get(position));
                ArrayList songs = new ArrayList();
                songs.add(fragment.trackItems.get(position));
                ArrayList metadata = new ArrayList();
                metadata.add(fragment.songItems.get(position));
                fragment.service.replaceQueue(queue, songs, metadata);
                fragment.onItemClicked(0);
                return true;
            }
            // The dialog actions need no service, so they run even while it is unbound; they take
            // the fragment manager from the fragment's activity.
            case R.id.add_to_playlist: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                AddToPlaylistDialog.newInstance(fragment.songs.get(clickListener.position))
                        .show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                return true;
            }
            case R.id.delete: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                DeleteSongsDialog.newInstance(fragment.songs.get(clickListener.position))
                        .show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                return true;
            }
            // Details reads trackItems, while delete and add to playlist read songs.
            case R.id.details: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                SongDetailsDialog.newInstance(fragment.trackItems.get(clickListener.position))
                        .show(fragment.getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                return true;
            }
            // A null chooser title leaves the title to the system.
            case R.id.send_np:
                Intent sendSong = MediaHelper.createShareIntent(clickListener.item.filePath, clickListener.adapter.activity);
                Intent chooser = Intent.createChooser(sendSong, null);
                clickListener.adapter.activity.startActivity(chooser);
                return true;
            // Unknown ids are also reported as handled.
            default:
                return true;
        }
    }
}
