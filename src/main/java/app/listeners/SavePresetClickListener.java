/*
 * Opens the equalizer activity's save-preset dialog when the attached view is clicked, passing no
 * data from the click itself.
 */
package app.listeners;

import android.view.View;

import com.nc.musicplayer.Activity.EqActivity;

public class SavePresetClickListener implements View.OnClickListener {
    public final EqActivity activity;

    public SavePresetClickListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSavePresetDialog();
    }
}
