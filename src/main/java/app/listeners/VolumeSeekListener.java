/*
 * Sets the music stream's volume directly to the seek bar's progress, so the bar's range must
 * match the stream's volume index range.
 */
package app.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.nc.musicplayer.Activity.EqActivity;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqActivity activity;

    public VolumeSeekListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flags of 0 mean no system volume panel is shown and no feedback sound plays for the
        // change.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
