/*
 * Handles the result of a Play Core in-app update check for the drawer activity. If a flexible
 * update is offered, it starts the update flow, whose result returns to the activity under
 * updateRequestCode. If an update is already downloaded, it asks Play to install it. Any other
 * state is only logged.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.nc.musicplayer.Activity.DrawerActivity;

public final class AppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final DrawerActivity activity;

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // Both conditions must hold: an update is offered, and the flexible type is allowed for
        // it. Otherwise the downloaded check below is tried.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                // completeUpdate installs the downloaded update and restarts the app.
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
