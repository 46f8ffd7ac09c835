package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import c.b.i.m0;

import com.nc.musicplayer.Activity.SearchBarActivity;
import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;

import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.model.QueueItem2;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import java.util.ArrayList;

/**
 * Popup menu for one search result row. It acts on the entries at the row's bind-time position.
 */
public class SongMenuClickListener implements View.OnClickListener {

    public final SongAdapter2 adapter;
    public final int position;
    public final SongAdapter2.SongViewHolder holder;
    public final QueueItem2 song;

    public SongMenuClickListener(SongAdapter2 adapter, int position, SongAdapter2.SongViewHolder holder, QueueItem2 song) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        m0 popup = new m0(adapter.activity, holder.moreButton);
        MenuInflater inflater = popup.a();
        inflater.inflate(R.menu.pop_up_menu, popup.b);

        // Every branch returns true, so every menu click counts as handled, including ids that
        // match no case.
        popup.e = new m0.a() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i;
                SearchBarActivity activity;
                switch (item.getItemId()) {
                    case R.id.details:
                        activity = (SearchBarActivity) adapter.listener;
                        // Each action that reads the activity lists checks hasSongs first. When
                        // the check fails, the action is skipped silently.
                        if (!activity.hasSongs(activity.queueItems, activity.tracks, activity.trackInfo)) {
                            return true;
                        }
                        new SongDetailsDialog(activity.tracks.get(position))
                                .show(activity.getSupportFragmentManager(), "SONG_DETAILS");
                        break;
                    case R.id.delete:
                        activity = (SearchBarActivity) adapter.listener;
                        if (!activity.hasSongs(activity.queueItems, activity.tracks, activity.trackInfo)) {
                            return true;
                        }
                        QueueItem itemToDelete = activity.queueItems.get(position);
                        // A null entry at this position opens no delete dialog.
                        if (itemToDelete == null) {
                            return true;
                        }
                        DeleteSongsDialog.newInstance(itemToDelete)
                                .show(activity.getSupportFragmentManager(), "DELETE_SONGS");
                        break;
                    case R.id.play:
                        activity = (SearchBarActivity) adapter.listener;
                        ArrayList items = new ArrayList<>();
                        ArrayList tracks = new ArrayList<>();
                        ArrayList infos = new ArrayList<>();
                        if (!activity.hasSongs(activity.queueItems, activity.tracks, activity.trackInfo)) {
                            return true;
                        }
                        items.add(activity.queueItems.get(position));
                        tracks.add(activity.tracks.get(position));
                        infos.add(activity.trackInfo.get(position));
                        activity.musicService.playSongs(items, tracks, infos);
                        activity.playerView.refresh();
                        break;
                    case R.id.menu_play_next:
                        activity = (SearchBarActivity) adapter.listener;
                        // Play-next and add-to-queue also need a connected service. Without one
                        // the click is swallowed and nothing is queued.
                        if (activity.musicService == null
                                || !activity.hasSongs(activity.queueItems, activity.tracks, activity.trackInfo)) {
                            return true;
                        }
                        activity.musicService.playNext(activity.queueItems.get(position),
                                activity.tracks.get(position), activity.trackInfo.get(position));
                        break;
                    case R.id.menu_add_to_queu:
                        activity = (SearchBarActivity) adapter.listener;
                        if (activity.musicService == null
                                || !activity.hasSongs(activity.queueItems, activity.tracks, activity.trackInfo)) {
                            return true;
                        }
                        activity.musicService.addToQueue(activity.queueItems.get(position),
                                activity.tracks.get(position), activity.trackInfo.get(position));
                        break;
                    case R.id.add_to_playlist:
                        activity = (SearchBarActivity) adapter.listener;
                        QueueItem selectedItem = activity.queueItems.get(position);
                        if (!activity.hasSongs(activity.queueItems, activity.tracks, activity.trackInfo)) {
                            return true;
                        }
                        AddToPlaylistDialog.newInstance(selectedItem)
                                .show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
                        break;
                    case R.id.action_set_as_ringtone:
                        // When sourceId is 0 the ringtone action does nothing.
                        if (adapter.sourceId == 0) {
                            return true;
                        }
                        // When permission is missing, only the request is made. The ringtone is
                        // not set in this click, so the user has to choose the action again after
                        // granting.
                        if (RingtoneHelper.needsPermission(adapter.activity)) {
                            RingtoneHelper.requestPermission(adapter.activity);
                        } else {
                            RingtoneHelper ringtoneHelper = new RingtoneHelper();
                            ringtoneHelper.setRingtone(adapter.activity, song.id);
                        }
                        break;
                    case R.id.action_tag_editor:
                        // The tag editor reads the song id as "id" inside the "key_bundle" extra.
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", song.id);
                        i = new Intent(adapter.activity, TagEditorActivity.class);
                        int editorMode = TagEditorActivity.editorMode;
                        i.putExtra("key_bundle", bundle);
                        adapter.activity.startActivity(i);
                        return true;
                    case R.id.send_np:
                        // The chooser title is null, so the system default title is used.
                        adapter.activity.startActivity(
                                Intent.createChooser(
                                        MediaHelper.createShareIntent(
                                                song.title,
                                                adapter.activity
                                        ),
                                        null
                                )
                        );
                        break;
                }
                return true;
            }
        };
        popup.b();
    }
}
