/*
 * Runnable that loads the current track's album art for the light card widget through Glide, using
 * an AlbumArtKey built from the track's file path and a square size of AppWidgetCard.imageSize.
 */
package app.widget;

import android.widget.RemoteViews;

import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Widget.AppWidgetCard;

import app.media.artwork.AlbumArtKey;
import app.model.Track;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class WidgetUpdateRunnable implements Runnable {
    public final AppWidgetCard widget;
    public final ServiceMusic service;
    public final Track song;
    public final RemoteViews views;
    public final int[] widgetIds;

    @Override
    public final void run() {
        RequestManager requestManager = Glide.with(this.service);
        String path = this.song.filePath;
        BitmapTypeRequest<AlbumArtKey> request = requestManager.load(new AlbumArtKey(path)).asBitmap();
        int size = AppWidgetCard.imageSize;
        // into returns at once; WidgetCardTarget pushes the views when the bitmap is ready or the
        // load fails.
        request.into(new WidgetCardTarget(this.widget, size, size, this.views, this.service, this.widgetIds));
    }

    /**
     * Each field is kept for run; no work happens here.
     */
    public WidgetUpdateRunnable(AppWidgetCard widget, ServiceMusic service, Track song, RemoteViews views, int[] widgetIds) {
        this.widget = widget;
        this.service = service;
        this.song = song;
        this.views = views;
        this.widgetIds = widgetIds;
    }
}
