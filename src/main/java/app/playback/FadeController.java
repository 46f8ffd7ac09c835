package app.playback;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Timer;

/**
 * Mutable fade state shared with FadeTask. The task lowers volume in place and cancels timer when
 * the fade finishes.
 */
public class FadeController {

    public SimpleExoPlayer player;
    public FadeEndListener callback;
    public FadeStartListener target;
    public Timer timer;
    public float volume;

    public FadeController(SimpleExoPlayer player, float volume, Timer timer, FadeEndListener callback, FadeStartListener target) {
        this.player = player;
        this.volume = volume;
        this.timer = timer;
        this.callback = callback;
        this.target = target;
    }


    /**
     * Marker type with no methods. FadeTask casts target to FadeVolumeCallback.
     */
    public interface FadeStartListener{

    };

    /**
     * Marker type with no methods. FadeTask casts callback to FadeEndCallback.
     */
    public interface FadeEndListener{

    };

}
