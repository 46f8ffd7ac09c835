/*
 * Builds a playback queue from the repository's saved tracks and delivers it through the queue
 * loader's main handler. run wraps each track from songRepository.loadQueue in a MediaItem whose
 * media id is the track id and whose tag is the track, and fills three parallel lists in the same
 * order. queueLoader.scanning is set while the lists are built, and the posted runnable clears it
 * before each ScanListener receives the lists and whether savedSongId was found.
 */
package app.playback;

import android.net.Uri;

import app.equalizer.data.SongRepository;
import app.library.loader.QueueLoader;
import app.model.QueueItem;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the saved queue on the loader's executor and hands it, with whether the saved song is
 * still in it, to the loader's listeners on the main thread.
 */
public class LoadQueueTask implements Runnable {

    public final QueueLoader queueLoader;
    public final SongRepository songRepository;
    public final long savedSongId;

    public LoadQueueTask(QueueLoader queueLoader, SongRepository songRepository, long savedSongId) {
        this.queueLoader = queueLoader;
        this.songRepository = songRepository;
        this.savedSongId = savedSongId;
    }

    @Override
    public void run() {
        queueLoader.scanning = true;
        final ArrayList<QueueItem> songs = new ArrayList<>();
        final ArrayList<Track> infos = new ArrayList<>();
        final ArrayList<MediaItem> mediaItems = new ArrayList<>();
        boolean found = false;
        for (Track track : songRepository.loadQueue()) {
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.fromFile(new File(track.filePath)))
                    .setMediaId(String.valueOf(track.id))
                    .setTag(track)
                    .build();
            songs.add(new QueueItem(track, mediaItem));
            infos.add(track);
            mediaItems.add(mediaItem);
            // Once any track matches, found stays true: ids 3, 7, 9 with savedSongId 7 give true,
            // and an empty queue gives false.
            found |= track.id == savedSongId;
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean restored = found;
        queueLoader.mainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the handler's thread just before the listeners run, so scanning stays
                // true from the start of run until delivery.
                queueLoader.scanning = false;
                for (QueueLoader.ScanListener listener : queueLoader.listeners) {
                    listener.onScanFinished(songs, infos, mediaItems, restored);
                }
            }
        });
    }
}
