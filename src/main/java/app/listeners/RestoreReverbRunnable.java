/*
 * Reads the saved reverb tab from "eqR", defaulting to 0, which ReverbTabListener maps to no
 * reverb. It stores that position in reverbIndex and selects the tab.
 */
package app.listeners;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

public class RestoreReverbRunnable implements Runnable {
    public final EqActivity activity;

    public RestoreReverbRunnable(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reverbIndex = activity.extraPrefs.getInt("eqR", 0);
        TabLayout tabs = activity.reverbTabLayout;
        tabs.selectTab(tabs.getTabAt(activity.reverbIndex), true);
    }
}
