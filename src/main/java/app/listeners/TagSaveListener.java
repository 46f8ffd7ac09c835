/*
 * After artwork is written, shows whether the write succeeded and rescans the file so the media
 * store picks up the change.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.nc.musicplayer.Activity.TagEditorActivity;

import app.library.tagger.ArtworkManager;

public class TagSaveListener implements ArtworkManager.ArtworkListener {
    public final TagEditorActivity activity;

    public TagSaveListener(TagEditorActivity tagEditor) {
        activity = tagEditor;
    }

    @Override
    public void onArtworkWritten(boolean written, String path) {
        // Concatenating with an empty string shows the result as true or false.
        Toast.makeText(activity, "" + written, Toast.LENGTH_SHORT).show();
        // The rescan runs even when written is false.
        MediaScannerConnection.scanFile(activity, new String[] { path }, null, activity.scanListener);
    }
}
