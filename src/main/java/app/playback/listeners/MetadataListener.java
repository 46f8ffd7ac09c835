/*
 * Callback that receives each new MediaMetadataCompat through onMetadataChanged.
 */
package app.playback.listeners;

import android.support.v4.media.MediaMetadataCompat;

public interface MetadataListener {
    public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat);
}
