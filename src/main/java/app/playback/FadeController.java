package app.playback;

import d.g.b.b.j1;

import java.util.Timer;

/**
 * Mutable fade state shared with FadeTask. The task lowers volume in place and cancels timer when
 * the fade finishes.
 */
public class FadeController {

    public j1 player;
    public FadeEndListener callback;
    public FadeStartListener target;
    public Timer timer;
    public float volume;

    public FadeController(j1 player, float volume, Timer timer, FadeEndListener callback, FadeStartListener target) {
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
