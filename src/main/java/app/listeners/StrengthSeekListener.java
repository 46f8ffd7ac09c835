/*
 * Sets the bass boost strength from the seek bar's progress on every change and saves the value as
 * a string under "eqB".
 */
package app.listeners;

import android.widget.SeekBar;

import com.nc.musicplayer.Activity.EqActivity;

public class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqActivity activity;

    public StrengthSeekListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Going through a string turns the int into a short. Progress outside the short range
        // would throw NumberFormatException.
        activity.bassBoost.setStrength(Short.parseShort("" + progress));
        activity.eqExtraPrefsEditor.putString("eqB", "" + progress);
        activity.eqExtraPrefsEditor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
