/*
 * Prompts for a playlist name and inserts a new row into the media-store playlists table; when
 * songs were passed, it fills that playlist through AddToPlaylistDialog.addToPlaylist, using the
 * id taken from the returned row URI.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

import app.model.QueueItem;

import java.util.ArrayList;

/**
 * Asks for a name, creates the media-store playlist and adds the given songs (possibly none) to it.
 * The create button stays disabled while the name is empty.
 */
public class CreatePlaylistDialog extends DialogFragment {

    public ArrayList<QueueItem> songs;

    public CreatePlaylistDialog(ArrayList<QueueItem> songs) {
        this.songs = songs;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.new_playlist)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.playlist_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        ContentValues values = new ContentValues();
                        values.put("name", input.toString());
                        Uri uri = dialog.getContext().getContentResolver()
                                .insert(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                        // A null URI means no row was inserted, so no songs are added and no toast
                        // is shown.
                        if (uri == null) return;
                        // An empty list, as when the dialog is opened with no songs, skips the
                        // member query and insert altogether.
                        if (songs.size() != 0) {
                            // The new playlist's id is the last path segment of the URI that
                            // insert returned; a URI ending in /42 gives id 42.
                            AddToPlaylistDialog.addToPlaylist(dialog.getContext(), Long.parseLong(uri.getLastPathSegment()), songs);
                        }
                        Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.playlist_created, input),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .positiveText(R.string.create_action)
                .negativeText(android.R.string.cancel)
                .build();
    }
}
