/*
 * Glide target that writes the loaded album art into the dark card's RemoteViews and pushes them
 * to the stored widget ids through the widget's updateViews.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Widget.AppWidgetCardDark;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class DarkWidgetCardTarget extends SimpleTarget<Bitmap> {
    public final AppWidgetCardDark darkWidget;
    public final RemoteViews views;
    public final ServiceMusic service;
    public final int[] ids;

    public DarkWidgetCardTarget(AppWidgetCardDark widget, int width, int height, RemoteViews views, ServiceMusic service, int[] ids) {
        // Width and height are the size Glide decodes the bitmap to.
        super(width, height);
        this.darkWidget = widget;
        this.views = views;
        this.service = service;
        this.ids = ids;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        this.views.setImageViewBitmap(R.id.image_widget, resource);
        this.darkWidget.updateViews(this.service, this.ids, this.views);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // On failure the image view gets a null bitmap and the views are still pushed, so the
        // widget receives the rest of the prepared views with an empty image.
        this.views.setImageViewBitmap(R.id.image_widget, null);
        this.darkWidget.updateViews(this.service, this.ids, this.views);
    }
}
