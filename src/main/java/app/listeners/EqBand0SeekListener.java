/*
 * Writes seek bar progress to equalizer band 0 and, unless the activity's pendingFlag is set,
 * selects the activity's first band tab (tab 0) after each change.
 */
package app.listeners;

import android.widget.SeekBar;

import com.nc.musicplayer.Activity.EqActivity;

public class EqBand0SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqActivity activity;
    public final short offset;

    public EqBand0SeekListener(EqActivity eqActivity, short levelOffset) {
        activity = eqActivity;
        offset = levelOffset;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
        // The offset shifts the zero-based progress into a band level, so an offset of -1500 with
        // progress 1500 gives level 0.
        activity.equalizer.setBandLevel((short) 0, (short) (level + offset));
        if (!activity.pendingFlag) {
            activity.bandTabs.selectTab(activity.bandTabs.getTabAt(0));
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override public void onStopTrackingTouch(SeekBar seekBar) { }
}
