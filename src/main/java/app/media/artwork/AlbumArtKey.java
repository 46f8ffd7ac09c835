/*
 * Wraps a media file path as the model key for album art loading.
 */
package app.media.artwork;

public class AlbumArtKey {
    public final String path;
    public AlbumArtKey(String path) {
        this.path = path;
    }
}
