package app.listeners;

import com.nc.musicplayer.Activity.DrawerActivity;

/**
 * Wraps the activity's showSliderFragment task so it can be passed as a Runnable.
 */
public class DrawerRunnable implements Runnable {
    public final DrawerActivity activity;

    public DrawerRunnable(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSliderFragment.run();
    }
}
