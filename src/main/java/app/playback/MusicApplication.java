/*
 * Application subclass that exposes one process-wide static MediaPlayer field, which starts out
 * null.
 */
package app.playback;

import android.app.Application;
import android.media.MediaPlayer;

public final class MusicApplication extends Application {
    public static MediaPlayer mediaPlayer;

}
