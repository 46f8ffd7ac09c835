/*
 * Click handler that ignores every click and the activity passed to its constructor.
 */
package app.listeners;

import android.view.View;

import com.nc.musicplayer.Activity.TagEditorActivity;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(TagEditorActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
