/*
 * Starts an asynchronous Glide load of a track's album art, keyed by its file path and sized to
 * the dark card's square image size. It hands the bitmap to a DarkWidgetCardTarget, which updates
 * the widget.
 */
package app.widget;

import android.widget.RemoteViews;

import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Widget.AppWidgetCardDark;

import app.media.artwork.AlbumArtKey;
import app.model.Track;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class DarkWidgetUpdateRunnable implements Runnable {
    public final AppWidgetCardDark widget;
    public final ServiceMusic service;
    public final Track song;
    public final RemoteViews views;
    public final int[] widgetIds;

    @Override
    public final void run() {
        RequestManager requestManager = Glide.with(this.service);
        String path = this.song.filePath;
        BitmapTypeRequest<AlbumArtKey> request = requestManager.load(new AlbumArtKey(path)).asBitmap();
        int size = AppWidgetCardDark.imageSize;
        // The load finishes after run returns; the widget is updated only from the target's
        // callbacks.
        request.into(new DarkWidgetCardTarget(this.widget, size, size, this.views, this.service, this.widgetIds));
    }

    /**
     * Stores references only; nothing is loaded until run is called.
     */
    public DarkWidgetUpdateRunnable(AppWidgetCardDark widget, ServiceMusic service, Track song, RemoteViews views, int[] widgetIds) {
        this.widget = widget;
        this.service = service;
        this.song = song;
        this.views = views;
        this.widgetIds = widgetIds;
    }
}
