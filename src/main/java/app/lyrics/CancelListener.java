package app.lyrics;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final LyricsUtils.TaskHolder task;

    public CancelListener(LyricsUtils.TaskHolder task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(false);
    }
}
