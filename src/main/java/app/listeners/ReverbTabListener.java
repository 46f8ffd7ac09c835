/*
 * Turns the chosen reverb tab into a PresetReverb preset and saves the tab position under "eqR"
 * for RestoreReverbRunnable. Positions 0 to 6 map in order: no reverb, small, medium and large
 * rooms, medium and large halls, then plate.
 */
package app.listeners;

import android.media.audiofx.PresetReverb;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

public class ReverbTabListener implements TabLayout.OnTabSelectedListener {
    public final EqActivity activity;

    public ReverbTabListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position is saved before the switch, so a position above 6 is still stored even
        // though it sets no preset.
        activity.eqExtraPrefsEditor.putInt("eqR", tab.getPosition());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        activity.eqExtraPrefsEditor.apply();
        switch (tab.getPosition()) {
            case 0:
                activity.presetReverb.setPreset(PresetReverb.PRESET_NONE);
                break;
            case 1:
                activity.presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                break;
            case 2:
                activity.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                break;
            case 3:
                activity.presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                break;
            case 4:
                activity.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                break;
            case 5:
                activity.presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                break;
            case 6:
                activity.presetReverb.setPreset(PresetReverb.PRESET_PLATE);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
