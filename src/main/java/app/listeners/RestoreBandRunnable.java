/*
 * Reselects the band tab saved under "eqBand" and stores that position in presetIndex. The default
 * is 1, the first built-in preset. The forced selection runs the tab listener again.
 */
package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

public class RestoreBandRunnable implements Runnable {
    public final EqActivity activity;

    public RestoreBandRunnable(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presetIndex = activity.eqPrefs.getInt("eqBand", 1);
        TabLayout tabs = activity.bandTabs;
        tabs.selectTab(tabs.getTabAt(activity.presetIndex), true);
    }
}
