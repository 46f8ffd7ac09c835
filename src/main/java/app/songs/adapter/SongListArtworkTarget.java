/*
 * Delivers Glide's bitmap result for a SongListAdapter row, switching between the rounded artwork
 * view and a small fallback icon view.
 */
package app.songs.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nc.musicplayer.R;

public class SongListArtworkTarget extends SimpleTarget<Bitmap> {
    public final SongListAdapter adapter;
    public final SongListAdapter.SongViewHolder holder;

    public SongListArtworkTarget(SongListAdapter adapter, SongListAdapter.SongViewHolder holder) {
        // Integer.MIN_VALUE for both dimensions asks Glide for the bitmap at its original size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // On success the small view is hidden and the rounded view shows the bitmap. Both
        // visibilities are set because holders are recycled and may still show the view chosen for
        // an earlier row.
        holder.smallArt.setVisibility(View.GONE);
        holder.roundedArt.setVisibility(View.VISIBLE);
        holder.roundedArt.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // On failure the rounded view is hidden and the small view shows the default icon from the
        // activity's resources.
        holder.smallArt.setVisibility(View.VISIBLE);
        holder.roundedArt.setVisibility(View.GONE);
        holder.smallArt.setImageDrawable(
                ResourcesCompat.getDrawable(
                        adapter.activity.getResources(),
                        R.drawable.ass_image_white_24dp,
                        null
                )
        );
    }
}
