/*
 * Receives a bitmap from Glide for a queue row's artwork. On success it shows the bitmap in
 * artworkView and hides plainArtView. On failure it does the reverse and puts the placeholder
 * drawable in plainArtView. Each callback sets both views' visibility, so whichever one runs last
 * decides which view shows.
 */
package app.songs.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nc.musicplayer.R;

public class QueueSongArtworkTarget extends SimpleTarget<Bitmap> {

    public final QueueSongAdapter.QueueViewHolder holder;
    public final QueueSongAdapter adapter;

    public QueueSongArtworkTarget(QueueSongAdapter adapter,
                   QueueSongAdapter.QueueViewHolder holder) {

        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the bitmap is not
        // scaled to the view.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {

        // Set the cover

        holder.plainArtView.setVisibility(View.GONE);
        holder.artworkView.setVisibility(View.VISIBLE);
        holder.artworkView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable placeholder) {
        holder.plainArtView.setVisibility(View.VISIBLE);
        holder.artworkView.setVisibility(View.GONE);
        holder.plainArtView.setImageDrawable(ResourcesCompat.getDrawable(
                adapter.context.getResources(),
                R.drawable.ass_image_white_24dp,
                null));
    }
}
