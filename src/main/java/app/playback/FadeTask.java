package app.playback;

import android.os.Handler;
import android.os.Looper;

import com.nc.musicplayer.ServiceV2.ServiceMusic.FadeEndCallback;
import com.nc.musicplayer.ServiceV2.ServiceMusic.FadeVolumeCallback;

import java.util.TimerTask;

/**
 * Timer task that steps a fade down by volumeStep on each tick. It stops itself once the shared
 * volume in state reaches zero or below.
 */
public class FadeTask extends TimerTask {

    public final FadeController state;
    public final float volumeStep;

    public FadeTask(FadeController state, float volumeStep) {
        this.state = state;
        this.volumeStep = volumeStep;
    }

    @Override
    public void run() {
        // The player gets the volume before it is lowered, so it never receives zero. Starting at
        // 1.0 with step 0.25, it receives 1.0, 0.75, 0.5 and 0.25. The player is only used on the
        // main thread, so the volume is posted there.
        final float playerVolume = state.volume;
        new Handler(Looper.getMainLooper()).post(() -> state.player.setVolume(playerVolume));
        float volume = state.volume -= volumeStep;
        // hand the lowered volume back to the owning service
        ((FadeVolumeCallback) state.volumeListener).service.fadeVolume = volume;
        if (state.volume <= 0) {
            state.timer.cancel();
            state.timer.purge();
            FadeEndCallback endCallback = (FadeEndCallback) state.endListener;
            // The task runs on the Timer thread, so the end callback is posted to the main looper.
            // state.endListener must be a FadeEndCallback.
            new Handler(Looper.getMainLooper()).post(endCallback::onFadeEnded);
        }
    }


}
