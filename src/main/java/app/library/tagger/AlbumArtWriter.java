/*
 * Embeds an image as the artwork of one audio file, then registers that image in the media store
 * as the album art for albumId. The result goes to the ArtworkManager's listeners on the main
 * thread. run loads the image from the path of artUri, then uses jaudiotagger to replace the
 * file's artwork and commit it. Only after that commit succeeds does it swap the albumart row and
 * notify observers. A null uri or path, an unreadable image or a failed tag write leave result
 * false, and listeners are still called with the file path.
 */
package app.library.tagger;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

public class AlbumArtWriter implements Runnable {

    public final String filePath;
    public final long albumId;
    public final Uri artUri;
    /**
     * The owner supplies the context for the ContentResolver, the main-thread handler and the
     * listeners.
     */
    public final ArtworkManager owner;

    public AlbumArtWriter(ArtworkManager owner, String filePath, Uri uri, long albumId) {
        this.owner = owner;
        this.filePath = filePath;
        artUri = uri;
        this.albumId = albumId;
    }

    @Override
    public void run() {
        boolean result = false;
        if (artUri != null) {
            String path = artUri.getPath();
            if (path != null) {
                File artFile = new File(path);
                Artwork artwork;
                try {
                    // An image that cannot be read is logged and leaves artwork null, which skips
                    // the tag write and the store update.
                    artwork = ArtworkFactory.createArtworkFromFile(artFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    artwork = null;
                }
                if (artwork != null) {
                    boolean written = false;
                    try {
                        AudioFile audioFile = AudioFileIO.read(new File(filePath));
                        if (audioFile != null) {
                            // A file with no tag gets a default one, so the artwork can still be
                            // written.
                            Tag tag = audioFile.getTagOrCreateAndSetDefault();
                            // Existing artwork is removed before the new field is set, so the file
                            // ends up with just this image and not one more beside the old ones.
                            tag.deleteArtworkField();
                            tag.setField(artwork);
                            audioFile.commit();
                            written = true;
                        }
                    } catch (CannotReadException | IOException | TagException | ReadOnlyFileException | InvalidAudioFrameException | CannotWriteException e) {
                        e.printStackTrace();
                    }
                    // The media store is touched only after a successful commit, so a failed write
                    // leaves the store unchanged.
                    if (written) {
                        // Replace the album art entry in the media store
                        Context context = owner.context;
                        String absolutePath = artFile.getAbsolutePath();
                        ContentResolver contentResolver = context.getContentResolver();
                        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                        // The existing row for albumId is deleted before the insert, so the store
                        // points at the new image; the number of rows deleted is logged.
                        Log.i("MusicUtils",
                                "insertAlbumArt delete = "
                                + contentResolver.delete(ContentUris.withAppendedId(albumArtUri, albumId), null, null));
                        ContentValues values = new ContentValues();
                        values.put("album_id", Long.valueOf(albumId));
                        // _data holds the absolute path of the image file, not of the audio file.
                        values.put("_data", absolutePath);
                        Log.i("MusicUtils", "insertAlbumArt insert uri = " + contentResolver.insert(albumArtUri, values));
                        // Observers registered on the albumart URI are told to reload.
                        contentResolver.notifyChange(albumArtUri, null);
                        result = true;
                    }
                }
            }
        }
        // result is reassigned above, so a final copy is needed for the anonymous runnable to
        // capture it.
        final boolean finalResult = result;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for(ArtworkManager.ArtworkListener l : owner.listeners) {
                    l.onArtworkWritten(finalResult, filePath);
                }
            }
        };
        // Listeners run on the main thread, after the tag and store work on the calling thread is
        // done.
        owner.mainHandler.handler.post(r);
    }
}
