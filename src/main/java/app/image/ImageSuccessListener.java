/*
 * Volley success callback for one image key: it puts the bitmap into loader.c under the key, then
 * takes the key's pending entry from d_5, sets its b to the bitmap and passes it to loader.a.
 */
package app.image;

import android.graphics.Bitmap;

import com.mopub.volley.Response;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageSuccessListener implements Response.Listener<Bitmap> {
    public final ImageLoader loader;
    public final String key;

    public ImageSuccessListener(ImageLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onResponse(Bitmap response) {
        // The bitmap is stored before the lookup, so it is kept even when no pending entry
        // remains.
        loader.c.putBitmap(key, response);
        ImageLoader.c_2 request = loader.d_5.remove(key);

        if (request != null) {
            request.b = response;
            loader.a(key, request);
        }
    }
}
