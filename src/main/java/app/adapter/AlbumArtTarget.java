/*
 * Receives each row's cover-art bitmap from Glide and shows it in the row's rounded image view.
 * When loading fails, it shows the placeholder icon in the plain view instead.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nc.musicplayer.R;

public class AlbumArtTarget extends SimpleTarget<Bitmap> {
    public final AlbumAdapter adapter;
    public final AlbumAdapter.AlbumViewHolder holder;

    public AlbumArtTarget(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder) {
        // In this Glide API, Integer.MIN_VALUE for both sides requests the bitmap at its original
        // size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
        // After either callback, exactly one of the two art views is visible.
        holder.normalArt.setVisibility(View.VISIBLE);
        holder.roundedArt.setVisibility(View.GONE);
        holder.normalArt.setImageDrawable(ResourcesCompat.getDrawable(adapter.activity.getResources(),
                R.drawable.ass_image_white_24dp, null));
    }

    @Override

    public void onResourceReady(Bitmap bitmap,
                                GlideAnimation<? super Bitmap> animation) {
        holder.normalArt.setVisibility(View.GONE);
        holder.roundedArt.setVisibility(View.VISIBLE);
        holder.roundedArt.setImageBitmap(bitmap);
    }
}
