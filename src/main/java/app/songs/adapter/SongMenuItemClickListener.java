package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;

import app.fragments.SongListFragment;
import app.utils.MediaHelper;
import app.utils.RingtoneHelper;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.models.QueueItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Handles the actions of a song's popup menu.
 */
public class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final SongMenuClickListener clickListener;

    public SongMenuItemClickListener(SongMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_to_queu: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                int position = clickListener.position;
                fragment.musicService.addToQueue(fragment.queueList.get(position), fragment.songList.get(position),
                        fragment.metadataList.get(position));
                return true;
            }
            case R.id.menu_play_next: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                int position = clickListener.position;
                fragment.musicService.playNext(fragment.queueList.get(position), fragment.songList.get(position),
                        fragment.metadataList.get(position));
                return true;
            }
            case R.id.action_set_as_ringtone:
                if (clickListener.adapter.albumId == 0)
                    return true;

                boolean allowed = RingtoneHelper.checkPermission(clickListener.adapter.activity);
                if (allowed)
                    RingtoneHelper.removeRingtone(clickListener.adapter.activity);
                else {
                    RingtoneHelper ringtoneHelper = new RingtoneHelper();
                    ringtoneHelper.setAsRingtone(clickListener.adapter.activity, clickListener.item.songId);
                }
                return true;
            case R.id.action_tag_editor:
                Intent tagEditorIntent = new Intent(clickListener.adapter.activity, TagEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", clickListener.item.songId);
                tagEditorIntent.putExtra("key_bundle", bundle);
                clickListener.adapter.activity.startActivity(tagEditorIntent);
                return true;
            case R.id.play: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                int position = clickListener.position;
                Objects.requireNonNull(fragment);
                ArrayList<QueueItem> queue = new ArrayList<>();
                queue.add(fragment.queueList.get(position));
                ArrayList songs = new ArrayList();
                songs.add(fragment.songList.get(position));
                ArrayList metadata = new ArrayList();
                metadata.add(fragment.metadataList.get(position));
                fragment.musicService.setPlaylist(queue, songs, metadata);
                fragment.playAt(0);
                return true;
            }
            case R.id.add_to_playlist: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                AddToPlaylistDialog.newInstance(fragment.queueList.get(clickListener.position))
                        .showDialog(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                return true;
            }
            case R.id.delete: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                DeleteSongsDialog.newInstance(fragment.queueList.get(clickListener.position))
                        .showDialog(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                return true;
            }
            case R.id.details: {
                SongListFragment fragment = (SongListFragment) clickListener.adapter.listener;
                SongDetailsDialog.newInstance(fragment.songList.get(clickListener.position))
                        .showDialog(fragment.getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                return true;
            }
            case R.id.send_np:
                Intent sendSong = MediaHelper.buildSendIntent(clickListener.item.path, clickListener.adapter.activity);
                Intent chooser = Intent.createChooser(sendSong, null);
                clickListener.adapter.activity.startActivity(chooser);
                return true;
            default:
                return true;
        }
    }
}
