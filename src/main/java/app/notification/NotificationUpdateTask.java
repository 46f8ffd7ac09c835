/*
 * Runnable that starts a Glide load of one track's embedded album art and hands the result, or the
 * failure, to an AlbumArtTarget carrying the notification's details, which builds and posts it.
 */
package app.notification;

import android.app.PendingIntent;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import app.media.artwork.AlbumArtKey;
import app.model.Track;

public final class NotificationUpdateTask implements Runnable {
    public final NotificationControllerImpl notifier;
    public final Track song;
    /**
     * Passed as both the width and the height requested from Glide.
     */
    public final int size;
    public final int playPauseIcon;
    public final PendingIntent contentIntent;
    public final PendingIntent deleteIntent;
    public final boolean showControls;

    public NotificationUpdateTask(NotificationControllerImpl notifier, Track song, int size, int playPauseIcon, PendingIntent contentIntent, PendingIntent deleteIntent, boolean showControls) {
        this.notifier = notifier;
        this.song = song;
        this.size = size;
        this.playPauseIcon = playPauseIcon;
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
        this.showControls = showControls;
    }

    @Override
    public final void run() {
        // The track's file path is wrapped as the album art key that Glide loads.
        BitmapTypeRequest<AlbumArtKey> request = Glide.with(notifier.service)
                .load(new AlbumArtKey(song.filePath))
                .asBitmap();
        // Disk caching is off, so only Glide's memory cache can skip reading the file again.
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        // The cache key includes song.dateModified, so a changed value forces a new load for the same
        // key.
        request.signature(new MediaStoreSignature("", song.dateModified, 0));
        // The target receives the song and intents so the notification text matches the art it
        // loaded.
        request.into(new AlbumArtTarget(
                notifier,
                size, size,
                playPauseIcon,
                song, contentIntent, deleteIntent, showControls));
    }
}
