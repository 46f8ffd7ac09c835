/*
 * AsyncTask base that shows an indeterminate progress dialog, titled by R.string.listing_files,
 * while the task runs and dismisses it when the task ends or is cancelled. onPreExecute shows it
 * at once or after delayMillis. onPostExecute and onCancelled both call dismissDialog, which also
 * sets cancelled so that a still-pending delayed show does nothing. The dialog is held weakly,
 * like the context.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.nc.musicplayer.R;

import app.lyrics.CancelListener;
import app.lyrics.DismissListener;
import app.lyrics.LyricsUtils;
import app.lyrics.NegativeClickListener;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

public abstract class DialogAsyncTask<Params, Progress, Result> extends ContextAsyncTask<Params,
        Progress, Result> {
    public final int delayMillis;
    public WeakReference<Dialog> dialogRef;
    /**
     * Set only by dismissDialog; once true, showDialog returns without showing anything.
     */
    public boolean cancelled;

    public DialogAsyncTask(Context context, int delayMillis) {
        super(context);
        this.delayMillis = delayMillis;
        dialogRef = new WeakReference<>(null);
    }

    @Override
    public void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled(Result result) {
        super.onCancelled(result);
        dismissDialog();
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Example: with delayMillis 500 and a task that finishes in 200 ms, dismissDialog runs
        // first, so the posted showDialog sees cancelled and the dialog never appears.
        if (delayMillis > 0)
            new Handler().postDelayed(this::showDialog, delayMillis);
        else
            showDialog();
    }

    public final void showDialog() {
        Context context = contextRef.get();
        // Returns silently if the task has already ended or the context has been collected.
        if (cancelled || null == context)
            return;

        // Subclasses must also implement LyricsUtils.TaskHolder, or this cast throws
        // ClassCastException; the cancel, dismiss and negative-button listeners all receive this
        // holder.
        LyricsUtils.TaskHolder<Params, Progress, Result> task = (LyricsUtils.TaskHolder) this;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.listing_files);
        builder.progress(true, 0);
        builder.cancelListener(new CancelListener(task));
        builder.dismissListener(new DismissListener(task));
        MaterialDialog.Builder cancelBuilder = builder.negativeText(android.R.string.cancel);
        cancelBuilder.onNegative(new NegativeClickListener(task));
        MaterialDialog dialog = cancelBuilder.build();

        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    public final void dismissDialog() {
        cancelled = true;
        try {
            Dialog dialog = dialogRef.get();
            if (null != dialog) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            // Any failure while dismissing is printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
