package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.nc.musicplayer.Activity.DrawerActivity;

public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final DrawerActivity activity;

    /**
     * Only two statuses act; any other result is just logged under the "DA" tag and nothing else
     * happens.
     */
    @Override
    public final void onSuccess(AppUpdateInfo info) {
        DrawerActivity activity = this.activity;
        // 2: an update is available, 11: the update has been downloaded
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
            try {
                // If the update flow cannot be launched, the exception is only printed and the
                // check is not repeated.
                activity.appUpdateManager.startUpdateFlowForResult(info, 0, activity, activity.updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.installStatus() == 11) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.completeUpdate();
            }
        } else {
            Log.e("DA", "checkForAppUpdateAvailability: something else");
        }
    }

    public AppUpdateListener(DrawerActivity activity) {
        this.activity = activity;
    }
}
