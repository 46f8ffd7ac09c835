/*
 * Reads the playlist's current name from the media store by id, shows it in an input dialog and
 * writes the new text back to the same row.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

/**
 * Edits a playlist's name, prefilled with the current one; the rename button stays disabled while
 * the name is empty.
 */
public class RenamePlaylistDialogs extends DialogFragment {

    /**
     * Set only through newInstance; both the name lookup and the update match _id against it.
     */
    public long playlistId;

    public static RenamePlaylistDialogs newInstance(long playlistId) {
        RenamePlaylistDialogs dialog = new RenamePlaylistDialogs();
        dialog.playlistId = playlistId;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays empty when the query returns null or no row, for example for a playlist that no
        // longer exists, so the field then starts blank.
        String name = "";
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"name"}, "_id=?", new String[]{String.valueOf(playlistId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) name = cursor.getString(0);
            cursor.close();
        }
        // The lookup runs each time the dialog is built, so a rebuilt dialog shows the name stored
        // at that moment.
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.rename_playlist)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.playlist_name), name, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        ContentValues values = new ContentValues();
                        values.put("name", input.toString());
                        // Only the name column of the row whose _id matches is updated; the number
                        // of updated rows is not used.
                        dialog.getContext().getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                values, "_id=?", new String[]{String.valueOf(playlistId)});
                    }
                })
                .positiveText(R.string.rename_playlist)
                .negativeText(android.R.string.cancel)
                .build();
    }
}
