/*
 * Runs a pending skip for the music service, going to the next or previous track according to the
 * callback's next flag.
 */
package app.player.events;

import android.util.Log;

import com.nc.musicplayer.ServiceV2.ServiceMusic;

public class PlaybackRunnable implements Runnable {

    public final ServiceMusic.SkipCallback serviceCallback;

    public PlaybackRunnable(ServiceMusic.SkipCallback callback) {
        this.serviceCallback = callback;
    }

    @Override
    public void run() {
        Log.i(serviceCallback.service.logTag,"calling on play from skpn");
        // Cleared before skipping, so the service holds no fade timer during the skip.
        serviceCallback.service.fadeTimer = null;
        if(serviceCallback.next)serviceCallback.service.skipNext();
        else serviceCallback.service.skipPrevious();
    }
}
