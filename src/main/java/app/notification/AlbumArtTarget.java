/*
 * Receives the album art bitmap Glide decodes, or a failure, and builds and posts the media
 * playback notification for one track. Both callbacks lead into showNotification, which adds
 * previous, play-pause and next actions and attaches the media session. It then either puts the
 * service in the foreground or posts a plain notification under id 1, the same id the controller's
 * stop cancels. The controller's stopped flag is checked just before posting, so a load that
 * finishes after stop posts nothing.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.model.Track;

public class AlbumArtTarget extends SimpleTarget<Bitmap> {
    public final NotificationControllerImpl controller;

    public final int playPauseIcon;
    public final Track song;
    public final PendingIntent contentIntent;
    public final PendingIntent deleteIntent;
    public final boolean showControls;

    /**
     * Width and height set the size Glide decodes the bitmap to; the other values are kept for the
     * notification built once the load settles.
     */
    public AlbumArtTarget(NotificationControllerImpl controller, int width, int height, int playPauseIcon, Track song, PendingIntent contentIntent, PendingIntent deleteIntent, boolean showControls) {
        super(width, height);
        this.controller = controller;
        this.playPauseIcon = playPauseIcon;
        this.song = song;
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
        this.showControls = showControls;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        showNotification(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failed load still posts the notification, only without a large icon.
        showNotification(null);
    }

    public void showNotification(Bitmap icon) {
        // Each action sends its action string to the music service through a pending intent built
        // from the controller.
        NotificationCompat.Action actionPlayPause = new NotificationCompat.Action(playPauseIcon,
                controller.service.getString(R.string.action_play_pause),
                NotificationControllerImpl.createActionIntent(controller, "com.android.music.togglepause"));

        NotificationCompat.Action actionPrev = new NotificationCompat.Action(R.drawable.ass_skip_previous_white_24dp,
                controller.service.getString(R.string.action_previous),
                NotificationControllerImpl.createActionIntent(controller, "com.android.music.prev"));

        NotificationCompat.Action actionNext = new NotificationCompat.Action(R.drawable.ass_skip_next_white_24dp,
                controller.service.getString(R.string.action_next),
                NotificationControllerImpl.createActionIntent(controller, "com.android.music.skip"));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(controller.service, "playing_notification");
        builder.setSmallIcon(R.drawable.ass_music_note_white_24dp);
        builder.setSubText(song.albumName);

        if (icon != null) {

            // Scale the icon if it is too large
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources res = builder.mContext.getResources();
                int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if(icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
                    // Scales by the tighter of the two ratios so both sides fit while the aspect
                    // ratio is kept; with limits of 256 by 256, a 1024 by 512 image gives
                    // min(0.25, 0.5) = 0.25 and becomes 256 by 128. Math.max(1, ...) avoids
                    // division by zero for an empty side.
                    double scale = Math.min(
                            maxWidth / (double)Math.max(1, icon.getWidth()),
                            maxHeight / (double)Math.max(1, icon.getHeight()));
                    icon = Bitmap.createScaledBitmap(icon,
                            (int)Math.ceil(icon.getWidth() * scale),
                            (int)Math.ceil(icon.getHeight() * scale), true);
                }
            }

            builder.setLargeIcon(icon);
        }
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);
        builder.setContentTitle(song.displayTitle);
        builder.setContentText(song.artistName);
        // Ongoing only when controls are shown, so otherwise the user can swipe it away.
        builder.setOngoing(showControls);
        builder.setShowWhen(false);

        // The order here fixes the indices 0, 1 and 2 that the compact view shows below.
        builder.mActions.add(actionPrev);
        builder.mActions.add(actionPlayPause);
        builder.mActions.add(actionNext);

        MediaStyle style = new MediaStyle();
        style.setMediaSession(ServiceMusic.mediaSession.getSessionToken());
        style.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(style);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if (controller.stopped) {
            return;
        }
        Notification notification = builder.build();
        // Mode 1 keeps the service in the foreground while the player wants to play, mode 0 posts a plain notification
        SimpleExoPlayer player = controller.service.exoPlayer;
        int mode;
        // A missing player counts as not playing.
        if (player == null || !player.getPlayWhenReady()) {
            mode = 0;
        } else {
            mode = 1;
        }
        // Leaving foreground passes false so the existing notification stays and is then replaced
        // by the notify call with the same id 1.
        if (controller.notificationMode != mode && mode == 0) {
            controller.service.stopForeground(false);
        }
        if (mode == 1) {
            controller.service.startForeground(1, notification);
        } else if (mode == 0) {
            controller.notificationManager.notify(1, notification);
        }
        Log.i("PlN", "notify mode = " + mode);
        controller.notificationMode = mode;
    }
}
