package app.listeners;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.slidingUpPanel.SlidingUpPanelLayout;

public class PanelStateListener implements SlidingUpPanelLayout.d_2 {
    /**
     * The activity argument is not kept; this listener holds no state.
     */
    public PanelStateListener(DrawerActivity activity) {
    }
}
