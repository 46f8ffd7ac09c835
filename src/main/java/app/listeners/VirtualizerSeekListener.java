/*
 * Sets the virtualizer strength from the seek bar's progress on every change and saves the value
 * as a string under "eqV".
 */
package app.listeners;

import android.widget.SeekBar;

import com.nc.musicplayer.Activity.EqActivity;

public class VirtualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqActivity activity;

    public VirtualizerSeekListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The string round trip narrows the int to a short. A progress value outside the short
        // range would throw NumberFormatException.
        activity.virtualizer.setStrength(Short.parseShort("" + progress));
        activity.eqExtraPrefsEditor.putString("eqV", "" + progress);
        activity.eqExtraPrefsEditor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
