/*
 * Reads the picture embedded in an audio file at the key's path and hands it to Glide as an
 * in-memory stream, which cleanup closes once the load is done.
 */
package app.media.artwork;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ArtworkFetcher implements DataFetcher<InputStream> {

    public final AlbumArtKey source;
    public InputStream stream;

    public ArtworkFetcher(AlbumArtKey source) {
        this.source = source;
    }

    @Override
    public String getId() {
        // valueOf turns a null path into the text "null" rather than throwing.
        return String.valueOf(source.path);
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(source.path);
            byte[] coverData = mediaMetadataRetriever.getEmbeddedPicture();
            if (coverData != null) {
                // stream stays null when the file has no embedded picture, so loadData then
                // returns null.
                stream = new ByteArrayInputStream(coverData);
            }
        } finally {
            // Released in finally so the retriever is freed even when setDataSource throws.
            mediaMetadataRetriever.release();
        }
        return stream;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {

            }
        }
    }

    @Override
    public void cancel() {

    }
}
