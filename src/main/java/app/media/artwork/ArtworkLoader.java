/*
 * Glide model loader that maps each album art key to a fetcher reading that file's embedded
 * picture; the nested factory is what builds the loader.
 */
package app.media.artwork;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class ArtworkLoader implements ModelLoader<AlbumArtKey, InputStream> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(AlbumArtKey albumArtKey, int width, int height) {
        // Width and height are ignored; the fetcher returns the picture bytes as stored in the
        // file.
        return new ArtworkFetcher(albumArtKey);
    }

    public static class Factory implements ModelLoaderFactory<AlbumArtKey, InputStream> {

        @Override
        public ModelLoader<AlbumArtKey, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ArtworkLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
