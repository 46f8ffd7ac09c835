/*
 * Confirms and then removes one playlist from the media store, identified by the value of a
 * NamedValue whose name appears in the prompt.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

import app.model.NamedValue;

/**
 * Asks, then deletes the playlist's row from the media store (its songs stay).
 */
public class DeletePlaylistDialogs extends DialogFragment {

    public NamedValue playlist;

    /**
     * The playlist must be set through this factory before the dialog is shown, because
     * onCreateDialog reads its name and the click handler reads its value.
     */
    public static DeletePlaylistDialogs newInstance(NamedValue playlist) {
        DeletePlaylistDialogs dialog = new DeletePlaylistDialogs();
        dialog.playlist = playlist;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.delete_playlist)
                .content(getString(R.string.delete_playlist_confirm, playlist.getName()))
                .positiveText(R.string.delete)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The row is matched on _id with the value converted to text; the delete
                        // count is ignored, so no feedback follows.
                        dialog.getContext().getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                "_id=?", new String[]{String.valueOf(playlist.getValue())});
                    }
                })
                .build();
    }
}
