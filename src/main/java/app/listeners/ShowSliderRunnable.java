/*
 * Runs the drawer activity's showSliderFragment task when this runnable is itself run, adding no
 * logic of its own.
 */
package app.listeners;

import com.nc.musicplayer.Activity.DrawerActivity;

public class ShowSliderRunnable implements Runnable {
    public final DrawerActivity activity;

    public ShowSliderRunnable(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSliderFragment.run();
    }
}
