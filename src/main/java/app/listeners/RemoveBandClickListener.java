/*
 * Deletes the selected custom equalizer preset: it drops the preset's name and band levels from
 * the stored lists, saves both, rebuilds the activity's tab names from the built-in names plus the
 * remaining custom ones, removes the preset's tab and selects tab 1.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.nc.musicplayer.Activity.EqActivity;
import com.nc.musicplayer.R;

import app.model.BandLevels;

import java.util.ArrayList;

public class RemoveBandClickListener implements View.OnClickListener {
    public final EqActivity activity;
    public RemoveBandClickListener(EqActivity eqActivity) {
        activity = eqActivity;
    }

    @Override
    public void onClick(View v) {
        // Preset indexes of 10 and below are left alone; only higher ones map into the saved
        // custom list.
        if (activity.presetIndex > 10) {
            int index = activity.presetIndex - 9;
            ArrayList<String> presets = activity.presetStore.loadNames();
            ArrayList<BandLevels> values = activity.presetStore.loadBands();
            // position of the selected preset within the saved custom presets
            presets.remove(index - 2);
            // Removing the same position from both lists keeps each name paired with its band
            // levels; presetIndex 12 gives index 3 and removes position 1.
            values.remove(index - 2);
            synchronized (activity.presetStore) {
                activity.presetStore.saveNames( "custom_band_name", presets);
                activity.presetStore.saveBands( "custom_band_value", values);
            }
            activity.tabNames.clear();
            activity.tabNames = new ArrayList<>(activity.presetNames);
            activity.tabNames.addAll(presets);
            Toast.makeText(activity, activity.getString(R.string._removed), Toast.LENGTH_SHORT).show();

            index = activity.presetIndex;
            activity.bandTabs.removeTab(activity.bandTabs.getTabAt(index));
            activity.bandTabs.selectTab(activity.bandTabs.getTabAt(1));
        }
    }
}
