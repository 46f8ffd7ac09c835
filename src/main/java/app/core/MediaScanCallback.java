/*
 * Collects the results of a MediaScannerConnection scan over a fixed set of paths and reports
 * progress in one reused toast. Each completion callback posts a ScanProgressUpdater to the
 * activity's UI thread, which updates successCount or failCount and rewrites the toast.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.nc.musicplayer.R;

import java.lang.ref.WeakReference;

public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public final String[] paths;
    public int successCount = 0;
    public int failCount = 0;
    public final String successMessage;
    public final String failMessage;
    public Toast toast;
    public final WeakReference<Activity> activityRef;

    @SuppressLint("ShowToast")
    public MediaScanCallback(Activity activity, String[] paths) {
        this.paths = paths;
        successMessage = activity.getString(R.string.scanned_files);
        failMessage = activity.getString(R.string.could_not_scan_files);
        // One toast is created up front with the application context, so every update can change
        // its text instead of stacking new toasts.
        toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        Activity activity = activityRef.get();
        // If the activity is gone, the result is dropped and neither count changes.
        if (activity == null)
            return;

        activity.runOnUiThread(new ScanProgressUpdater(MediaScanCallback.this, uri));
    }
}
