package app.songs.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.nc.musicplayer.R;

/**
 * Load target for queue rows. On success it shows the rounded artwork, and on failure it shows the
 * plain view with the fallback drawable.
 */
public class AlbumArtTarget extends d.e.a.t.g.g_2<Bitmap> {

    public final QueueSongAdapter.QueueViewHolder holder;
    public final QueueSongAdapter adapter;

    public AlbumArtTarget(QueueSongAdapter adapter,
                   QueueSongAdapter.QueueViewHolder holder) {

        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void f(Object o, d.e.a.t.f.c_2 transition) {
        Bitmap bitmap = (Bitmap) o;

        // Set the cover

        holder.plainArtView.setVisibility(View.GONE);
        // Both visibilities are set each time because holders are reused and may still show the
        // opposite view.
        holder.artworkView.setVisibility(View.VISIBLE);
        holder.artworkView.setImageBitmap(bitmap);
    }

    @Override
    public void d(Exception e, Drawable placeholder) {
        // The failure path always shows the same fallback drawable, whatever the error.
        holder.plainArtView.setVisibility(View.VISIBLE);
        holder.artworkView.setVisibility(View.GONE);
        holder.plainArtView.setImageDrawable(ResourcesCompat.getDrawable(
                adapter.context.getResources(),
                R.drawable.ass_image_white_24dp,
                null));
    }
}
