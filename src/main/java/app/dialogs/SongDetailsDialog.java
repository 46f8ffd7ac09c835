/*
 * Formats one Track's fields and its file size into a single text dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

import app.model.Track;

import java.io.File;

/**
 * Shows one song's title, artist, album, duration, file path and file size.
 */
public class SongDetailsDialog extends DialogFragment {

    public Track song;

    public SongDetailsDialog(Track song) {
        this.song = song;
    }

    public static SongDetailsDialog newInstance(Track song) {
        return new SongDetailsDialog(song);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // File.length() gives 0 when the file is missing, so the size then shows as 0.
        long size = new File(song.filePath).length();
        // The size is shown in whole kilobytes by integer division; 1536000 bytes gives 1500.
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.song_details)
                .content(getString(R.string.song_details_text, song.displayTitle, song.artistName, song.albumName,
                        song.durationText, song.filePath, size / 1024))
                .positiveText(android.R.string.ok)
                .build();
    }
}
