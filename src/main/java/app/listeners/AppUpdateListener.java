package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.nc.musicplayer.Activity.DrawerActivity;

public final class AppUpdateListener implements d.g.b.e.a.h.b_2 {
    public final DrawerActivity activity;

    /**
     * Only two statuses act; any other result is just logged under the "DA" tag and nothing else
     * happens.
     */
    @Override
    public final void a(Object result) {
        DrawerActivity activity = this.activity;
        d.g.b.e.a.a.a info = (d.g.b.e.a.a.a) result;
        // 2: an update is available, 11: the update has been downloaded
        if (info.o() == 2 && info.j(d.g.b.e.a.a.c_2.c(0)) != null) {
            try {
                // If the update flow cannot be launched, the exception is only printed and the
                // check is not repeated.
                activity.appUpdateManager.d(info, 0, activity, activity.updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.l() == 11) {
            d.g.b.e.a.a.b_2 updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.a();
            }
        } else {
            Log.e("DA", "checkForAppUpdateAvailability: something else");
        }
    }

    public AppUpdateListener(DrawerActivity activity) {
        this.activity = activity;
    }
}
