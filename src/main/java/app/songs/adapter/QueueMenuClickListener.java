/*
 * Opens the popup menu for a queue row and carries out the picked action. Each action works on the
 * row's position, fixed when the listener was built. It reads the matching entries from the
 * activity's three parallel lists, queueItems, queueMediaInfo and queueMeta, or it uses the song
 * Track directly. Actions that touch the queue go through the activity's musicService and stop
 * quietly while it is null. adapter.listener is cast to QueueActivity and adapter.context serves
 * as the Context, so both must point at that activity.
 */
package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.QueueActivity;
import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.model.Track;

import java.util.ArrayList;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

public class QueueMenuClickListener implements View.OnClickListener {

    public final QueueSongAdapter adapter;
    public final int position;
    public final QueueSongAdapter.QueueViewHolder holder;
    public final Track song;

    public QueueMenuClickListener(QueueSongAdapter songsAdapter,
                           int position,
                           QueueSongAdapter.QueueViewHolder holder,
                           Track song) {
        adapter = songsAdapter;
        this.position = position;
        this.holder = holder;
        this.song = song;
    }

    @Override
    public void onClick(View view) {

        PopupMenu popupMenu;
        // Anchoring the menu to the row's more button makes it open next to that button.
        popupMenu = new PopupMenu(adapter.context, holder.moreButton);
        // Inflate the menu from xml
        popupMenu.getMenuInflater().inflate(R.menu.que_pop_up, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent;
                switch (item.getItemId()) {


                    case R.id.play:
                        QueueActivity queueActivity = (QueueActivity) adapter.listener;

                        ServiceMusic playService = queueActivity.musicService;

                        if (playService == null) {
                            return true;
                        }

                        // Jumps playback to this index of the current queue without replacing the
                        // queue.
                        playService.setWindowIndex(position);
                        return true;

                    case R.id.menu_play_next:
                        QueueActivity playNextActivity = (QueueActivity) adapter.listener;

                        ServiceMusic musicService = playNextActivity.musicService;

                        if (musicService == null) {
                            return true;
                        }

                        // All three lists are indexed by the same position, so they must keep the
                        // same length and order for the entries to describe one song.
                        musicService.addNextSong(playNextActivity.queueItems.get(position),
                                playNextActivity.queueMediaInfo.get(position),
                                playNextActivity.queueMeta.get(position));
                        // Reloads the activity from the service's lists so the rows show the song
                        // added by the call above.
                        playNextActivity.onLibraryLoaded(playNextActivity.musicService.getQueueSongs(), playNextActivity.musicService.getQueueInfos(), playNextActivity.musicService.getMediaItems());
                        return true;
                    case R.id.action_set_as_ringtone:
                        // Without permission only the request is made, and the break leads to the
                        // final return true, so the user must pick the item again.
                        if (RingtoneHelper.needsPermission(adapter.context)) {
                            RingtoneHelper.requestPermission(adapter.context);
                            break;
                        }


                        RingtoneHelper ringtoneHelper = new RingtoneHelper();
                        ringtoneHelper.setAsRingtone(adapter.context,
                                song.id);
                        break;
                    case R.id.action_tag_editor:
                        intent = new Intent(adapter.context, TagEditorActivity.class);
                        Bundle bundle = new Bundle();
                        // The editor receives the song id as a long under "id", wrapped in a
                        // bundle stored under "key_bundle".
                        bundle.putLong("id", song.id);

                        intent.putExtra("key_bundle", bundle);
                        adapter.context.startActivity(intent);
                        return true;
                    case R.id.send_np:
                        // Wraps the share intent for the song's file path in a system chooser with
                        // no title.
                        intent = Intent.createChooser(
                                MediaHelper.createShareIntent(
                                        song.filePath,
                                        adapter.context),
                                null);
                        adapter.context.startActivity(intent);
                        return true;

                    case R.id.delete:
                        QueueActivity deleteActivity = ((QueueActivity) adapter.listener);

                        DeleteSongsDialog.newInstance(deleteActivity.queueItems.get(position)).
                                show(deleteActivity.getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        return true;

                    case R.id.details:

                        QueueActivity detailsActivity = ((QueueActivity) adapter.listener);

                        new SongDetailsDialog(detailsActivity.queueMediaInfo.get(position))
                                .show(detailsActivity.getSupportFragmentManager(),
                                        "SONG_DETAILS");
                        return true;

                    case R.id.remove_from_queue:

                        QueueActivity removeActivity = ((QueueActivity) adapter.listener);
                        ServiceMusic removeService = removeActivity.musicService;
                        if (removeService == null) {
                            return true;
                        }

                        // The service is changed first and the activity then copies the service's
                        // lists back, so the activity, adapter and service agree afterwards.
                        removeActivity.musicService.removeFromQueue(position);
                        removeActivity.queueItems = removeActivity.musicService.getQueueSongs();
                        removeActivity.queueMediaInfo = removeActivity.musicService.getQueueInfos();
                        removeActivity.queueMeta = removeActivity.musicService.getMediaItems();
                        // The adapter gets its own copy of the list, so later changes to the
                        // activity's queueItems do not alter the rows it shows.
                        removeActivity.queueAdapter.songs = new ArrayList<>(removeActivity.queueItems);
                        // A full refresh is used because every row after the removed one shifts up
                        // by one.
                        removeActivity.queueAdapter.notifyDataSetChanged();
                        Toast.makeText(removeActivity, "Removed 1 Song form playlist", Toast.LENGTH_SHORT).show();
                        return true;
                    case R.id.add_to_playlist_np:

                        QueueActivity playlistActivity = ((QueueActivity) adapter.listener);

                        Track mediaItem = playlistActivity.queueMediaInfo.get(position);
                        // The dialog takes a QueueItem, so the Track is wrapped in one with null
                        // as the second argument.
                        QueueItem playlistItem = new QueueItem(mediaItem, null);

                        AddToPlaylistDialog.newInstance(playlistItem).show(playlistActivity.getSupportFragmentManager(),"ADD_PLAYLIST");

                        return true;
                }
                // Reached after the ringtone case breaks and for ids not in the switch; the click
                // counts as handled either way.
                return true;
            }
        });
        //displaying the popup
        popupMenu.show();
    }
}
