/*
 * Writes a band seek bar's position, shifted by bandOffset, into the equalizer. Unless a tab is
 * being applied, it also moves the band tabs back to the manual tab.
 */
package app.listeners;

import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.EqActivity;

public class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqActivity activity;
    public final short bandOffset;

    public BandSeekListener(EqActivity activity, short bandOffset) {
        this.activity = activity;
        this.bandOffset = bandOffset;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.equalizer.setBandLevel((short) 4, (short) (progress + bandOffset));
        // A manual change switches to the first tab unless a preset is being applied
        if (!activity.pendingFlag) {
            TabLayout tabs = activity.bandTabs;
            // Selecting tab 0 runs the band tab listener for the manual tab, which only refreshes
            // the bars. If tab 0 is already selected, TabLayout reports a reselection, which does
            // nothing here.
            tabs.selectTab(tabs.getTabAt(0), true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
