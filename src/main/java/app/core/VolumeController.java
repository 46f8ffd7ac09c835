package app.core;

import android.content.Context;
import android.media.AudioManager;

/**
 * The constructor leaves volumeObserver null.
 */
public class VolumeController {

    public final Context context;
    public final AudioManager audioManager;
    public VolumeObserver volumeObserver;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

}
