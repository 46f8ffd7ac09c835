/*
 * splitAndDeliver runs both static extractions on the executor and posts the two lists to each
 * SplitListener on the main thread. The songs list is stored when the object is built but read
 * only when the task runs, so changes made to it before then show up in the result. Each helper
 * walks the list in its own order, which is why index i of both results comes from the same
 * QueueItem.
 */
package app.library.loader;

import android.content.Context;

import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.model.QueueItem;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns a list of QueueItem into two lists, each item's MediaItem and each item's track, in matching
 * order.
 */
public class SongSplitter {

    public interface SplitListener {

        void onSplitFinished(ArrayList<MediaItem> metadata, ArrayList<Track> tracks);
    }

    public ExecutorProvider executor;
    public MainThreadHandler mainHandler;
    /**
     * The constructor replaces this empty list with its argument, which may be null; both helpers
     * accept null.
     */
    public ArrayList<QueueItem> songs = new ArrayList<>();
    public Set<SplitListener> listeners = new HashSet<>(1);

    public SongSplitter(ExecutorProvider executor, MainThreadHandler queueSource, Context context, ArrayList<QueueItem> songs) {
        this.executor = executor;
        mainHandler = queueSource;
        this.songs = songs;
    }

    public void addListener(SplitListener l) {
        listeners.add(l);
    }

    public void splitAndDeliver() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaItem> metadata = extractMediaItems(songs);
                final ArrayList<Track> tracks = extractTracks(songs);
                Runnable notifyTask = new Runnable() {
                    @Override
                    public void run() {
                        for(SplitListener listener : listeners) {
                            // Every listener receives the same two list instances.
                            listener.onSplitFinished(metadata, tracks);
                        }
                    }
                };
                mainHandler.handler.post(notifyTask);
            }
        };
        executor.executor.execute(task);
    }

    public static ArrayList<MediaItem> extractMediaItems(ArrayList<QueueItem> songs) {
        // Null or empty input gives a new empty list instead of null, so listeners never receive a
        // null list.
        if(songs == null || songs.size() == 0) {
            return new ArrayList<MediaItem>();
        }
        ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
        for(QueueItem song : songs) {
            // A null metadata value is added as null, which keeps positions aligned with the track
            // list.
            mediaItems.add(song.metadata);
        }
        return mediaItems;
    }

    public static ArrayList<Track> extractTracks(ArrayList<QueueItem> songs) {
        if(songs == null || songs.size() == 0) {
            return new ArrayList<Track>();
        }
        ArrayList<Track> tracks = new ArrayList<Track>();
        for(QueueItem song : songs) {
            // Same walk as extractMediaItems, so a null track also keeps its slot.
            tracks.add(song.track);
        }
        return tracks;
    }
}
