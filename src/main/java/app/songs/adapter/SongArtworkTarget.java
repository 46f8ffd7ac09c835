/*
 * Receives Glide's result for a SearchSongAdapter row. On success the bitmap goes into the rounded
 * view and the plain view is hidden. On failure the plain view shows the default icon and the
 * rounded view is hidden.
 */
package app.songs.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nc.musicplayer.R;

/**
 * Artwork callback for SearchSongAdapter rows. Exactly one of the rounded view and the plain view is
 * visible after either callback.
 */
public class SongArtworkTarget extends SimpleTarget<Bitmap> {
    public final SearchSongAdapter adapter;
    public final SearchSongAdapter.SongViewHolder holder;

    public SongArtworkTarget(SearchSongAdapter adapter, SearchSongAdapter.SongViewHolder holder) {
        // Integer.MIN_VALUE for both dimensions is Glide's original-size value, so the bitmap is
        // not scaled to the view's size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Both views' visibility is set on every outcome, because a recycled holder may still show
        // the view chosen for an earlier row.
        holder.plainArtView.setVisibility(View.GONE);
        holder.artworkView.setVisibility(View.VISIBLE);
        holder.artworkView.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        holder.plainArtView.setVisibility(View.VISIBLE);
        holder.artworkView.setVisibility(View.GONE);
        // The fallback icon is loaded through the adapter's activity resources.
        holder.plainArtView.setImageDrawable(
                ResourcesCompat.getDrawable(adapter.activity.getResources(),
                        R.drawable.ass_image_white_24dp, null));
    }
}
