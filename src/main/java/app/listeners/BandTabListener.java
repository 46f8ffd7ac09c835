/*
 * Applies the band tab the user picks to the activity's equalizer and saves its position under
 * "eqBand" so RestoreBandRunnable can select it again. Built-in tabs call usePreset. Custom tabs
 * rebuild five band levels from the saved band data. Either way, the five band seek bars are then
 * refreshed from the equalizer. pendingFlag stays true for the whole update, so the seek-bar
 * callbacks this triggers do not jump back to the manual tab.
 */
package app.listeners;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

import app.model.BandLevels;

public class BandTabListener implements TabLayout.OnTabSelectedListener {
    public final EqActivity activity;

    public BandTabListener(EqActivity activity) {
        this.activity = activity;
    }

    /**
     * val is the tab's position. 0 is manual, 1 to 10 are built-in equalizer presets, and
     * anything above 10 is a saved custom preset.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int val = tab.getPosition();
        // Without an equalizer the selection is ignored: nothing is saved and no bar moves.
        if (activity.equalizer != null) {
            activity.presetIndex = val;
            // This must be set before any setProgress call below. Each progress change fires
            // BandSeekListener, which would otherwise select tab 0 and undo this selection.
            activity.pendingFlag = true;

            // Tabs after the ten built-in presets hold the user's own presets
            if (val > 10) {
                // Custom tabs save their position here, and built-in tabs save theirs in the
                // switch. Tab 0 saves nothing, so the last preset position stays stored.
                activity.eqPrefsEditor.putInt("eqBand", val);
                activity.eqPrefsEditor.commit();
                // Each saved value is added to the lowest level of the equalizer's band range. For
                // example, with a minimum of -1500, a saved 1700 sets a level of 200 millibels.
                short minlevel = activity.equalizer.getBandLevelRange()[0];
                BandLevels bandModel;
                int levelA, levelB, levelC, levelD, levelE;
                // Custom presets start at tab 11, so val - 11 picks the list entry: tab 11 reads
                // entry 0 and tab 13 reads entry 2.
                bandModel = activity.presetStore.loadBands().get(val - 9 - 2);
                levelA = bandModel.band0;
                levelB = bandModel.band1;
                levelC = bandModel.band2;
                levelD = bandModel.band3;
                levelE = bandModel.band4;
                Log.i("EQA", "seting custom values = " + levelA + "," + levelB + "," + levelC + "," + levelD + "," + levelE);
                activity.equalizer.setBandLevel((short) 0, (short) (minlevel + levelA));
                activity.equalizer.setBandLevel(activity.band2Index, (short) (minlevel + levelB));
                activity.equalizer.setBandLevel(activity.band3Index, (short) (minlevel + levelC));
                activity.equalizer.setBandLevel(activity.band4Index, (short) (minlevel + levelD));
                activity.equalizer.setBandLevel(activity.band5Index, (short) (minlevel + levelE));
                // These bars are set again after the switch, which no case matches for custom
                // tabs, so both passes write the same values.
                activity.band1Seek.setProgress(activity.equalizer.getBandLevel((short) 0) + 1500);
                activity.band2Seek.setProgress(activity.equalizer.getBandLevel(activity.band2Index) + 1500);
                activity.band3Seek.setProgress(activity.equalizer.getBandLevel(activity.band3Index) + 1500);
                activity.band4Seek.setProgress(activity.equalizer.getBandLevel(activity.band4Index) + 1500);
                activity.band5Seek.setProgress(activity.equalizer.getBandLevel(activity.band5Index) + 1500);

                // The second argument is true only on this custom-tab path.
                activity.setButtonsVisibility(false, true);
            } else {
                // The first argument is true only for the manual tab. Tab 0 then matches no case
                // below and changes no levels; it only refreshes the bars.
                activity.setButtonsVisibility(val == 0, false);
            }
            // Built-in tab n uses equalizer preset n - 1; for example, tab 3 selects preset 2.
            // commit writes the position to storage before returning, ahead of the bar refresh.
            switch (val) {
                case 1:
                    activity.equalizer.usePreset((short) 0);
                    activity.eqPrefsEditor.putInt("eqBand", 1);
                    activity.eqPrefsEditor.commit();
                    break;
                case 2:
                    activity.equalizer.usePreset((short) 1);
                    activity.eqPrefsEditor.putInt("eqBand", 2);
                    activity.eqPrefsEditor.commit();
                    break;
                case 3:
                    activity.equalizer.usePreset((short) 2);
                    activity.eqPrefsEditor.putInt("eqBand", 3);
                    activity.eqPrefsEditor.commit();
                    break;
                case 4:
                    activity.equalizer.usePreset((short) 3);
                    activity.eqPrefsEditor.putInt("eqBand", 4);
                    activity.eqPrefsEditor.commit();
                    break;
                case 5:
                    activity.equalizer.usePreset((short) 4);
                    activity.eqPrefsEditor.putInt("eqBand", 5);
                    activity.eqPrefsEditor.commit();
                    break;
                case 6:
                    activity.equalizer.usePreset((short) 5);
                    activity.eqPrefsEditor.putInt("eqBand", 6);
                    activity.eqPrefsEditor.commit();
                    break;
                case 7:
                    activity.equalizer.usePreset((short) 6);
                    activity.eqPrefsEditor.putInt("eqBand", 7);
                    activity.eqPrefsEditor.commit();
                    break;
                case 8:
                    activity.equalizer.usePreset((short) 7);
                    activity.eqPrefsEditor.putInt("eqBand", 8);
                    activity.eqPrefsEditor.commit();
                    break;
                case 9:
                    activity.equalizer.usePreset((short) 8);
                    activity.eqPrefsEditor.putInt("eqBand", 9);
                    activity.eqPrefsEditor.commit();
                    break;
                case 10:
                    activity.equalizer.usePreset((short) 9);
                    activity.eqPrefsEditor.putInt("eqBand", 10);
                    activity.eqPrefsEditor.commit();
                    break;

            }

            // Seek bars show band levels shifted by 1500
            activity.band1Seek.setProgress(activity.equalizer.getBandLevel((short) 0) + 1500);
            activity.band2Seek.setProgress(activity.equalizer.getBandLevel(activity.band2Index) + 1500);
            activity.band3Seek.setProgress(activity.equalizer.getBandLevel(activity.band3Index) + 1500);
            activity.band4Seek.setProgress(activity.equalizer.getBandLevel(activity.band4Index) + 1500);
            activity.band5Seek.setProgress(activity.equalizer.getBandLevel(activity.band5Index) + 1500);

            // The flag is cleared only after every setProgress call, so later drags by the user
            // switch back to the manual tab again.
            activity.pendingFlag = false;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
