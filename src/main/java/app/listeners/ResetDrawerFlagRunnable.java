/*
 * Clears the drawer activity's backPressedOnce flag when run, so a later check of that flag sees
 * it unset.
 */
package app.listeners;

import com.nc.musicplayer.Activity.DrawerActivity;

public class ResetDrawerFlagRunnable implements Runnable {
    public final DrawerActivity activity;

    public ResetDrawerFlagRunnable(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
