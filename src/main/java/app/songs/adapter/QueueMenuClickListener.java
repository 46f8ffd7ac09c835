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

/**
 * Overflow menu for queue rows. The position is fixed at bind, and the activity's songs,
 * queueInfos and mediaItems are indexed with it in parallel.
 */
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
        popupMenu = new PopupMenu(adapter.context, holder.moreButton);
        // Inflate the menu from xml
        popupMenu.getMenuInflater().inflate(R.menu.que_pop_up, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent;
                switch (item.getItemId()) {


                    // Only moves the playback window within the existing queue. The queue itself
                    // is not rebuilt.
                    case R.id.play:
                        QueueActivity queueActivity = (QueueActivity) adapter.listener;

                        ServiceMusic musicService1 = queueActivity.musicService;

                        if (musicService1 == null) {
                            return true;
                        }

                        musicService1.setWindowIndex(position);
                        return true;

                    case R.id.menu_play_next:
                        QueueActivity q = (QueueActivity) adapter.listener;

                        ServiceMusic musicService = q.musicService;

                        // With no service, the item is consumed and nothing happens.
                        if (musicService == null) {
                            return true;
                        }

                        musicService.addNextSong(q.queueItems.get(position),
                                q.queueMediaInfo.get(position),
                                q.queueMeta.get(position));
                        q.onLibraryLoaded(q.musicService.getQueueSongs(), q.musicService.getQueueInfos(), q.musicService.getMediaItems());
                        return true;
                    case R.id.action_set_as_ringtone:
                        // There is no playlistId check here. If permission is missing, it is
                        // requested and the action stops.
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
                        Bundle b = new Bundle();
                        // The receiving activity reads the id from the bundle stored under
                        // "key_bundle".
                        b.putLong("id", song.id);

                        intent.putExtra("key_bundle", b);
                        adapter.context.startActivity(intent);
                        return true;
                    case R.id.send_np:
                        intent = Intent.createChooser(
                                MediaHelper.createShareIntent(
                                        song.filePath,
                                        adapter.context),
                                null);
                        adapter.context.startActivity(intent);
                        return true;

                    case R.id.delete:
                        QueueActivity queueActivity2 = ((QueueActivity) adapter.listener);

                        DeleteSongsDialog.newInstance(queueActivity2.queueItems.get(position)).
                                show(queueActivity2.getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        return true;

                    case R.id.details:

                        QueueActivity queueActivity3 = ((QueueActivity) adapter.listener);

                        new SongDetailsDialog(queueActivity3.queueMediaInfo.get(position))
                                .show(queueActivity3.getSupportFragmentManager(),
                                        "SONG_DETAILS");
                        return true;

                    // Without a service, nothing is removed.
                    case R.id.remove_from_queue:

                        QueueActivity q1 = ((QueueActivity) adapter.listener);
                        ServiceMusic s = q1.musicService;
                        if (s == null) {
                            return true;
                        }

                        q1.musicService.removeFromQueue(position);
                        // The three lists are re-read after the removal so later menu positions
                        // index the shortened queue. All three must be refreshed together to stay
                        // parallel.
                        q1.queueItems = q1.musicService.getQueueSongs();
                        q1.queueMediaInfo = ((QueueActivity) adapter.listener).musicService.getQueueInfos();
                        q1.queueMeta = ((QueueActivity) adapter.listener).musicService.getMediaItems();
                        q1.queueAdapter.songs = new ArrayList<>(q1.queueItems);
                        q1.queueAdapter.notifyDataSetChanged();
                        Toast.makeText(q1, "Removed 1 Song form playlist", Toast.LENGTH_SHORT).show();
                        return true;
                    case R.id.add_to_playlist_np:

                        QueueActivity q2 = ((QueueActivity) adapter.listener);

                        // The queueInfos entry is wrapped in a QueueItem with a null second
                        // argument for the dialog.
                        Track mediaItem = q2.queueMediaInfo.get(position);
                        QueueItem item2 = new QueueItem(mediaItem, null);

                        AddToPlaylistDialog.newInstance(item2).show(q2.getSupportFragmentManager(),"ADD_PLAYLIST");

                        return true;
                }
                // Every item, including the ringtone breaks, is reported as handled.
                return true;
            }
        });
        //displaying the popup
        popupMenu.show();
    }
}
