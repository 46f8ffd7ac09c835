/*
 * Volley error callback for one image key: it takes the key's pending entry out of loader.d_5,
 * stores the error on it and passes it to loader.a.
 */
package app.image;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageErrorListener implements Response.ErrorListener {
    public final ImageLoader loader;
    public final String key;

    public ImageErrorListener(ImageLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader.c_2 request = loader.d_5.remove(key);

        // Only the first callback for a key finds an entry; later ones find null and do nothing.
        if (request != null) {
            request.setError(error);
            loader.a(key, request);
        }
    }
}
