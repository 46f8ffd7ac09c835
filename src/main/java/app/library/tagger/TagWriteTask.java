/*
 * Writes a map of tag fields into one audio file and reports the outcome to the TagManager's
 * listeners on the main thread. run reads the file with jaudiotagger, creates a default tag if
 * none exists, sets each entry and commits. It then posts onTagWritten with the file path, or with
 * null when reading or committing fails.
 */
package app.library.tagger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

public class TagWriteTask implements Runnable {

    public final String filePath;
    /**
     * Raw map: keys must be FieldKey and values String, since each entry is cast; an entry of
     * another type throws inside the per-entry try and is skipped.
     */
    public final Map tags;
    public final TagManager owner;

    public TagWriteTask(TagManager owner, String filePath, Map tags) {
        this.owner = owner;
        this.filePath = filePath;
        this.tags = tags;
    }
    @Override
    public void run() {
        String resultPath = filePath;
        try {
            AudioFile audioFile = AudioFileIO.read(new File(filePath));
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            // A null map still commits the file, with only a default tag possibly added.
            if (tags != null) {
                Iterator iterator = tags.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // A field that cannot be set is skipped, the rest are still written
                    try {
                        tag.setField((FieldKey) entry.getKey(), (String) entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            audioFile.commit();
        } catch (CannotReadException | IOException | CannotWriteException | TagException | ReadOnlyFileException | InvalidAudioFrameException e) {
            e.printStackTrace();
            // Null is the failure signal that listeners receive in place of the path.
            resultPath = null;
        } catch (Exception e) {
            e.printStackTrace();
            resultPath = null;
        }
        final String finalFile = resultPath;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Iterator i = owner.listeners.iterator();
                while(i.hasNext()) {
                    TagManager.TagListener l = (TagManager.TagListener) i.next();
                    l.onTagWritten(finalFile);
                }

            }
        };
        // Listeners are called on the main thread after the file has been written, or after the
        // write has failed.
        owner.mainHandler.handler.post(r);
    }
}
