/*
 * Selects one fixed band tab when run. CustomBandNameListener posts it with a 100 ms delay to
 * select a newly added custom preset tab.
 */
package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

public class SelectTabRunnable implements Runnable {
    public final EqActivity activity;
    public final int tabIndex;

    public SelectTabRunnable(EqActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        TabLayout tabs = activity.bandTabs;
        tabs.selectTab(tabs.getTabAt(tabIndex), true);
    }
}
