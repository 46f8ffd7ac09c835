/*
 * ContentObserver that tracks one audio stream's volume and copies changes onto an EqActivity's
 * volume seek bar. The constructor records the current volume; onChange reads it again and acts
 * only when it differs from lastVolume.
 */
package app.core;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.nc.musicplayer.Activity.EqActivity;

import java.util.Objects;

public class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final int streamType;
    public final VolumeListener listener;
    public int lastVolume;

    public VolumeObserver(Handler handler, AudioManager audioManager, int streamType, VolumeListener listener) {
        super(handler);
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.listener = listener;
        this.lastVolume = audioManager.getStreamVolume(streamType);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (audioManager != null && listener != null) {
            int max = audioManager.getStreamMaxVolume(streamType);
            int volume = this.audioManager.getStreamVolume(streamType);
            // Notifications that leave the volume unchanged are ignored, so the seek bar is set
            // once per real change.
            if (volume != lastVolume) {
                lastVolume = volume;
                // The listener must be an EqActivity. Any other VolumeListener throws
                // ClassCastException here.
                EqActivity eq = (EqActivity) listener;
                Objects.requireNonNull(eq);
                Log.i("Audio", "Volume: " + volume + "/" + max);
                // Example: volume 7 of max 15 gives 7/15*100 = 46.67, truncated to 46 percent.
                Log.i("Audio", "Volume: " + (int) ((float) volume / max * 100) + "%");
                // The seek bar gets the raw stream index, not the percentage.
                eq.volumeSeek.setProgress(volume);
            }
        }
    }
}
