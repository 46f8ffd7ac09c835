/*
 * Both factories fill the public fields that onCreateDialog reads; the single-song factory wraps
 * the song in a one-item list and passes it to the list version.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

import app.model.QueueItem;

import java.util.ArrayList;

/**
 * Asks, then deletes the songs' member rows from the one playlist; the songs themselves stay.
 */
public class RemoveFromPlaylistDialog extends DialogFragment {

    public long playlistId;
    /**
     * Its size appears in the confirmation text, so it must not be null by the time the dialog is
     * built.
     */
    public ArrayList<QueueItem> songs;

    public static RemoveFromPlaylistDialog newInstance(long playlistId, ArrayList<QueueItem> songs) {
        RemoveFromPlaylistDialog dialog = new RemoveFromPlaylistDialog();
        dialog.playlistId = playlistId;
        dialog.songs = songs;
        return dialog;
    }

    public static RemoveFromPlaylistDialog newInstance(long playlistId, QueueItem song) {
        ArrayList<QueueItem> list = new ArrayList<>();
        list.add(song);
        return newInstance(playlistId, list);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.remove_from_playlist)
                .content(getString(R.string.remove_from_playlist_confirm, songs.size()))
                .positiveText(R.string.remove)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ContentResolver resolver = dialog.getContext().getContentResolver();
                        // The members URI is scoped to playlistId, so the audio_id filter below
                        // touches only that playlist.
                        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
                        for (QueueItem song : songs) {
                            // One delete runs per song; if the same track appears more than once
                            // in the playlist, every matching member row goes. No count is kept or
                            // shown.
                            resolver.delete(members, "audio_id=?", new String[]{String.valueOf(song.track.id)});
                        }
                    }
                })
                .build();
    }
}
