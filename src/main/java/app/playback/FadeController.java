package app.playback;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Timer;

/**
 * Mutable fade state shared with FadeTask. The task lowers volume in place and cancels timer when
 * the fade finishes.
 */
public class FadeController {

    public SimpleExoPlayer player;
    public FadeEndListener endListener;
    public FadeVolumeListener volumeListener;
    public Timer timer;
    public float volume;

    public FadeController(SimpleExoPlayer player, float volume, Timer timer, FadeEndListener endListener, FadeVolumeListener volumeListener) {
        this.player = player;
        this.volume = volume;
        this.timer = timer;
        this.endListener = endListener;
        this.volumeListener = volumeListener;
    }


    /**
     * Marker type with no methods. FadeTask casts volumeListener to FadeVolumeCallback.
     */
    public interface FadeVolumeListener{

    };

    /**
     * Marker type with no methods. FadeTask casts endListener to FadeEndCallback.
     */
    public interface FadeEndListener{

    };

}
