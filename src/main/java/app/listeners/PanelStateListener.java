/*
 * Gives the sliding-up panel a slide listener whose callbacks, for drag offsets and for state
 * changes, return without doing anything.
 */
package app.listeners;

import com.nc.musicplayer.Activity.DrawerActivity;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
    public PanelStateListener(DrawerActivity activity) {
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
    }
}
