/*
 * Glide target for the light card widget. On success it sets the album art bitmap into the held
 * RemoteViews, on failure it sets no image, and in both cases it sends the views to the stored
 * ids.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Widget.AppWidgetCard;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class WidgetCardTarget extends SimpleTarget<Bitmap> {
    public final AppWidgetCard widget;
    public final RemoteViews views;
    public final ServiceMusic service;
    public final int[] ids;

    public WidgetCardTarget(AppWidgetCard widget, int width, int height, RemoteViews views, ServiceMusic service, int[] ids) {
        // The requested width and height bound the bitmap Glide delivers.
        super(width, height);
        this.widget = widget;
        this.views = views;
        this.service = service;
        this.ids = ids;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        this.views.setImageViewBitmap(R.id.image_widget, resource);
        this.widget.updateViews(this.service, this.ids, this.views);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Passing a null bitmap empties the image view rather than leaving an older bitmap in
        // these views.
        this.views.setImageViewBitmap(R.id.image_widget, null);
        this.widget.updateViews(this.service, this.ids, this.views);
    }
}
