package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nc.musicplayer.R;

/**
 * Puts a loaded bitmap into one album row. It toggles the two art views so exactly one is visible.
 */
public class AlbumArtTarget extends d.e.a.t.g.g_2<Bitmap> {
    public final AlbumAdapter adapter;
    public final AlbumAdapter.AlbumViewHolder holder;

    public AlbumArtTarget(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Shows the placeholder drawable in the plain view and hides the rounded view.
     */
    @Override
    public void d(Exception exception, Drawable errorDrawable) {
        holder.normalArt.setVisibility(View.VISIBLE);
        holder.roundedArt.setVisibility(View.GONE);
        holder.normalArt.setImageDrawable(c.i.d.b.h_2.a(adapter.activity.getResources(),
                R.drawable.ass_image_white_24dp, null));
    }

    @Override

    public void f(Object resource,
                                d.e.a.t.f.c_2 animation) {
        // The resource must be a Bitmap, or this cast throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        holder.normalArt.setVisibility(View.GONE);
        holder.roundedArt.setVisibility(View.VISIBLE);
        holder.roundedArt.setImageBitmap(bitmap);
    }
}
