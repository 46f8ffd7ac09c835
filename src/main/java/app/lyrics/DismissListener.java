package app.lyrics;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is dismissed (a finished task ignores it).
 */
public class DismissListener implements DialogInterface.OnDismissListener {
    public final LyricsUtils.TaskHolder task;

    public DismissListener(LyricsUtils.TaskHolder task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(false);
    }
}
