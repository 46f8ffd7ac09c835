/*
 * Keeps a context together with the AudioManager obtained from it as the audio system service,
 * plus a field for a VolumeObserver.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

/**
 * The constructor leaves observer null.
 */
public class VolumeController {

    public final Context context;
    public final AudioManager audioManager;
    public VolumeObserver observer;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

}
