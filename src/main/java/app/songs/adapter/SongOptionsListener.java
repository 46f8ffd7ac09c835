/*
 * Handles a tap on a row's overflow button by showing a popup menu and running the chosen action
 * for that row. The ringtone, tag-editor and share actions use the Track captured at bind time and
 * the adapter's activity. The playlist, delete, details, queue and play actions instead index the
 * host fragment's songs, trackItems and mediaItems lists at the bound position. Only the
 * tag-editor and share actions break out of the switch to a shared startActivity call. Every path
 * returns true, which marks the click as consumed.
 */
package app.songs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.model.Track;
import app.songs.ui.AllSongsFragment;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;

import java.util.ArrayList;

public class SongOptionsListener implements View.OnClickListener {
    public final SongListAdapter adapter;
    /**
     * The row index at bind time, used to index the host fragment's lists.
     */
    public final int position;
    public final SongListAdapter.SongViewHolder holder;
    /**
     * The track bound to the row when this listener was created.
     */
    public final Track song;

    public SongOptionsListener(final SongListAdapter adapter, final int position, final SongListAdapter.SongViewHolder holder,
                               final Track song) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.song = song;
    }

    @Override
    public void onClick(View moreButton) {
        Log.i("SongsFrag", "Got more option click in fragment");
        // The popup anchors to the holder's own overflow button rather than the view passed to
        // onClick.
        PopupMenu popup = new PopupMenu(adapter.activity, holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Activity activity;
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.action_set_as_ringtone: {
                        // The ringtone action returns without effect while song.id is 0.
                        if (song.id == 0L) {
                            return true;
                        }
                        // When permission is still needed, the request is made and the action
                        // stops, so the user has to choose the action again after granting it.
                        if (RingtoneHelper.needsPermission(adapter.activity)) {
                            RingtoneHelper.requestPermission(adapter.activity);
                            return true;
                        }
                        RingtoneHelper ringtoneHelper = new RingtoneHelper();
                        ringtoneHelper.setAsRingtone(adapter.activity, song.id);
                        return true;
                    }
                    case R.id.action_tag_editor: {
                        intent = new Intent(adapter.activity, TagEditorActivity.class);
                        Bundle bundle = new Bundle();
                        // The editor receives the track id under "id" inside a bundle stored as
                        // "key_bundle".
                        bundle.putLong("id", song.id);
                        intent.putExtra("key_bundle", bundle);
                        // Setting both activity and intent lets the shared startActivity call
                        // after the switch launch the editor.
                        activity = adapter.activity;
                        break;
                    }
                    case R.id.add_to_playlist: {
                        // These cases assume the host is a AllSongsFragment; any other host throws
                        // ClassCastException.
                        AllSongsFragment fragment = (AllSongsFragment) adapter.host;
                        // songs, artists and albums are all read at the same position, so the
                        // three lists must stay aligned with the adapter rows.
                        AddToPlaylistDialog.newInstance(fragment.songs.get(position))
                                .show(fragment.getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                        return true;
                    }
                    case R.id.delete: {
                        AllSongsFragment fragment = (AllSongsFragment) adapter.host;
                        // The dialog receives the single QueueItem at this row.
                        DeleteSongsDialog.newInstance(fragment.songs.get(position))
                                .show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                        return true;
                    }
                    case R.id.details: {
                        AllSongsFragment fragment = (AllSongsFragment) adapter.host;
                        // Details come from trackItems rather than songs, so that list must also
                        // hold an entry for every row.
                        SongDetailsDialog.newInstance(fragment.trackItems.get(position))
                                .show(fragment.getActivity().getSupportFragmentManager(), "SONG_DETAILS");
                        return true;
                    }
                    case R.id.menu_add_to_queu: {
                        AllSongsFragment fragment = (AllSongsFragment) adapter.host;
                        // Like a plain tap, this does nothing while the service is not yet bound.
                        if (fragment.musicService == null) return true;
                        // Passes the three entries at this position together, so each list must
                        // have at least position + 1 items.
                        fragment.musicService.addSongToQueue(fragment.songs.get(position),
                                fragment.trackItems.get(position), fragment.mediaItems.get(position));
                        return true;
                    }
                    case R.id.menu_play_next: {
                        AllSongsFragment fragment = (AllSongsFragment) adapter.host;
                        if (fragment.musicService == null) return true;
                        // Uses the same three aligned entries as add-to-queue, passed to
                        // addNextSong instead.
                        fragment.musicService.addNextSong(fragment.songs.get(position),
                                fragment.trackItems.get(position), fragment.mediaItems.get(position));
                        return true;
                    }
                    case R.id.play: {
                        AllSongsFragment fragment = (AllSongsFragment) adapter.host;
                        if (fragment.musicService == null) return true;
                        // replace the queue with only this song and start playing it
                        ArrayList<QueueItem> queueItems = new ArrayList<>();
                        queueItems.add(fragment.songs.get(position));
                        ArrayList tracks = new ArrayList();
                        tracks.add(fragment.trackItems.get(position));
                        ArrayList mediaItems = new ArrayList();
                        mediaItems.add(fragment.mediaItems.get(position));
                        fragment.musicService.replaceQueue(queueItems, tracks, mediaItems);
                        // The replacement queue holds a single song, so index 0 is that song.
                        fragment.playSong(0);
                        return true;
                    }
                    case R.id.send_np: {
                        activity = adapter.activity;
                        // Wraps the share intent for the track's file in a system chooser with no
                        // title.
                        intent = Intent.createChooser(MediaHelper.createShareIntent(song.filePath, activity), null);
                        break;
                    }
                    default:
                        // Menu ids that are not handled are consumed without doing anything.
                        return true;
                }
                // Only the tag-editor and share cases reach this point, and each of them sets both
                // activity and intent first.
                activity.startActivity(intent);
                return true;
            }
        });
        popup.show();
    }
}
