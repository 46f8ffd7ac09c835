/*
 * Saves the equalizer's current five band levels as a new named custom preset when the name dialog
 * returns a non-blank name. It appends the name and levels to the stored lists, adds a matching
 * tab, rebuilds the activity's tab-name list and records the new position under "eqBand". It then
 * selects the new tab after a short delay so the band tab listener applies it.
 */
package app.listeners;

import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

import app.model.BandLevels;

import java.util.ArrayList;

public final class CustomBandNameListener implements MaterialDialog.InputCallback {
    public final EqActivity activity;

    @Override
    public final void onInput(MaterialDialog dialog, CharSequence name) {
        String bandName = name.toString().trim();
        // Names are trimmed first, so input made only of spaces adds nothing.
        if (!bandName.isEmpty()) {
            ArrayList customBandNames = new ArrayList(activity.presetStore.loadNames());
            ArrayList customBands = new ArrayList(activity.presetStore.loadBands());
            customBandNames.add(bandName);
            TabLayout tabs = activity.bandTabs;
            TabLayout.Tab tab = tabs.newTab();
            tab.setText(bandName);
            tabs.addTab(tab);

            // Levels are stored with the same +1500 shift the seek bars use. BandTabListener later
            // adds them to the range minimum when this tab is picked.
            String b2 = Integer.toString(activity.equalizer.getBandLevel((short) 0) + 1500);
            String b3 = Integer.toString(activity.equalizer.getBandLevel(activity.band2Index) + 1500);
            String b4 = Integer.toString(activity.equalizer.getBandLevel(activity.band3Index) + 1500);
            String b5 = Integer.toString(activity.equalizer.getBandLevel(activity.band4Index) + 1500);
            String b6 = Integer.toString(activity.equalizer.getBandLevel(activity.band5Index) + 1500);
            customBands.add(new BandLevels(Integer.parseInt(b2), Integer.parseInt(b3), Integer.parseInt(b4), Integer.parseInt(b5), Integer.parseInt(b6)));

            // Both lists are saved inside one block synchronized on the store, so they are written
            // as a pair with respect to other code locking the same object.
            synchronized (activity.presetStore) {
                activity.presetStore.saveNames("custom_band_name", customBandNames);
                activity.presetStore.saveBands("custom_band_value", customBands);
            }
            activity.tabNames.clear();
            // tabNames becomes the built-in preset names followed by every saved custom name, now
            // including the new one.
            activity.tabNames = new ArrayList(activity.presetNames);
            ArrayList allTabs = new ArrayList(activity.presetStore.loadNames());
            activity.tabNames.addAll(allTabs);
            activity.eqPrefsEditor.putInt("eqBand", activity.tabNames.size() - 1);
            activity.eqPrefsEditor.commit();
            // addTab appended the tab, so the last index is the new one. Selecting it 100 ms
            // later, on the current thread's looper, runs BandTabListener's custom-preset branch
            // for it.
            int newBandIndex = activity.bandTabs.getTabCount() - 1;

            (new Handler()).postDelayed(new SelectTabRunnable(activity, newBandIndex), 100);
        }
    }

    public CustomBandNameListener(EqActivity activity) {
        this.activity = activity;
    }
}
