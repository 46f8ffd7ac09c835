package app.lyrics;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancels the task when its progress dialog's cancel button is pressed.
 */
public class NegativeClickListener implements MaterialDialog.SingleButtonCallback {
    public final LyricsUtils.TaskHolder task;

    public NegativeClickListener(LyricsUtils.TaskHolder task) {
        this.task = task;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        task.cancel(false);
    }
}
