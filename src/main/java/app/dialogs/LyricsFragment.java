/*
 * Builds a read-only dialog from its argument bundle, so it must be created with arguments set.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

/**
 * Shows the lyrics passed in the arguments "title" and "lyrics".
 */
public class LyricsFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String lyrics = requireArguments().getString("lyrics");
        // A missing title falls back to empty text, and missing or empty lyrics show the no-lyrics
        // string instead.
        return new MaterialDialog.Builder(requireActivity())
                .title(requireArguments().getString("title", ""))
                .content(lyrics == null || lyrics.isEmpty() ? getString(R.string.no_lyrics) : lyrics)
                .positiveText(android.R.string.ok)
                .build();
    }
}
