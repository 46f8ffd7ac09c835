package app.listeners;

import android.media.MediaScannerConnection;

import com.nc.musicplayer.Activity.TagEditorActivity;

import app.library.tagger.TagManager;

public class MediaScanListener implements TagManager.TagListener {
    public final TagEditorActivity activity;

    public MediaScanListener(TagEditorActivity tagEditor) {
        activity = tagEditor;
    }

    @Override
    public void onTagWritten(String path) {
        // Rescans the tagged file so the media store picks up the new tags.
        // A failed write (null) has nothing new to scan.
        if (path != null)
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, activity.scanListener);
    }
}
