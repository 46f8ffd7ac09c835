/*
 * Carries out the action picked from a song row's popup menu in the songs list. It gets its row
 * position, Track and adapter from the SongMenuClickListener that built it. It casts the adapter's
 * selectionListener to SongsFragment to reach the fragment's musicService and its parallel lists
 * allSongs, trackItems and mediaItems. The queue actions hand the service the entries at one
 * position from all three lists. The dialog actions show on the fragment's activity, so the
 * fragment must be attached.
 */
package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;

import app.dialogs.DeleteSongsDialog;
import app.dialogs.RemoveFromPlaylistDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.songs.ui.SongsFragment;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import java.util.ArrayList;

public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SongMenuClickListener clickListener;

    public SongMenuItemListener(SongMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Replaces the queue with just this one song, which is why playback starts at index 0.
            // Like a plain tap, it does nothing while musicService is not yet set.
            case R.id.play:
                SongsFragment playFragment =
                        (SongsFragment) clickListener.songsAdapter.selectionListener;
                if (playFragment.musicService == null) return true;
                // Each one-element list gets the entry at the same position, so the single queue
                // entry, its info and its media item describe one song.
                ArrayList<QueueItem> playSongs = new ArrayList<>();
                playSongs.add(playFragment.allSongs.get(clickListener.position));
                ArrayList playInfos = new ArrayList();
                playInfos.add(playFragment.trackItems.get(clickListener.position));
                ArrayList playMediaItems = new ArrayList();
                playMediaItems.add(playFragment.mediaItems.get(clickListener.position));
                playFragment.musicService.replaceQueue(playSongs, playInfos, playMediaItems);
                playFragment.playSong(0);
                return true;

            case R.id.menu_add_to_queu:
                SongsFragment songsFragment =
                        (SongsFragment) clickListener.songsAdapter.selectionListener;
                if (songsFragment.musicService == null) return true;
                // Hands the service the row's three entries, one from each parallel list at the
                // same position; the row list itself is not changed.
                songsFragment.musicService.addSongToQueue(
                        songsFragment.allSongs.get(clickListener.position),
                        songsFragment.trackItems.get(clickListener.position),
                        songsFragment.mediaItems.get(clickListener.position));

                return true;

            case R.id.menu_play_next:

                SongsFragment playNextFragment =
                        (SongsFragment) clickListener.songsAdapter.selectionListener;
                if (playNextFragment.musicService == null) return true;
                // Takes the same three entries as adding to the queue, passed to addNextSong
                // instead.
                playNextFragment.musicService.addNextSong(
                        playNextFragment.allSongs.get(clickListener.position),
                        playNextFragment.trackItems.get(clickListener.position),
                        playNextFragment.mediaItems.get(clickListener.position));

                return true;
            case R.id.action_set_as_ringtone:
                // Does nothing when the song id is 0L. If permission is missing, it is
                // only requested, and the user has to pick the item again.
                if (clickListener.song.id == 0L)
                    break;
                else if (RingtoneHelper.needsPermission(clickListener.songsAdapter.activity)) {
                    RingtoneHelper.requestPermission(clickListener.songsAdapter.activity);
                    break;
                }


                // Reached only with a nonzero id and the permission granted; the break after it
                // leads to the final return true.
                RingtoneHelper ringtoneHelper = new RingtoneHelper();
                ringtoneHelper.setAsRingtone(clickListener.songsAdapter.activity,
                        clickListener.song.id);
                break;
            case R.id.action_tag_editor:
                // The editor is opened from the adapter's activity with the song id as a long
                // under "id", inside a bundle stored as "key_bundle".
                intent = new Intent(clickListener.songsAdapter.activity, TagEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", clickListener.song.id);

                intent.putExtra("key_bundle", bundle);
                clickListener.songsAdapter.activity.startActivity(intent);
                return true;
            case R.id.send_np:
                // Builds a share intent for the song's file path and wraps it in a system chooser
                // with no title.
                intent = Intent.createChooser(
                        MediaHelper.createShareIntent(
                                clickListener.song.filePath,
                                clickListener.songsAdapter.activity),
                        null);
                clickListener.songsAdapter.activity.startActivity(intent);
                return true;

            case R.id.delete:
                SongsFragment deleteFragment =
                        (SongsFragment) clickListener.songsAdapter.selectionListener;
                // Passes the QueueItem from allSongs, not the Track, and tags the dialog
                // "DELETE_SONGS" in the activity's fragment manager.
                DeleteSongsDialog.newInstance(deleteFragment.allSongs.get(clickListener.position)).
                        show(deleteFragment.getActivity().getSupportFragmentManager(),
                                "DELETE_SONGS");
                return true;

            case R.id.details:

                SongsFragment detailsFragment =
                        (SongsFragment) clickListener.songsAdapter.selectionListener;
                // The details dialog gets the Track from trackItems at the same position.
                SongDetailsDialog.newInstance(detailsFragment.trackItems.get(clickListener.position)).
                        show(detailsFragment.getActivity().getSupportFragmentManager(),
                                "SONG_DETAILS");
                return true;

            // Uses the fragment's playlistId, not the adapter's sourcePlaylistId.
            case R.id.remove_from_playlist:

                SongsFragment removeFragment =
                        (SongsFragment) clickListener.songsAdapter.selectionListener;
                // This case only shows the dialog with the row's QueueItem; it does not change the
                // lists itself.
                QueueItem queueItem =
                        removeFragment.allSongs.get(clickListener.position);

                RemoveFromPlaylistDialog.newInstance(removeFragment.playlistId, queueItem)
                        .show(removeFragment.getActivity().getSupportFragmentManager(),
                                "REMOVE_FROM_PLAYLIST");
                return true;
        }
        // This is also the result after a break from the ringtone case, so every picked item is
        // reported as handled.
        return true;
    }

}
