package app.songs.ui;

import app.library.loader.AlbumSongsLoader;
import app.library.loader.SongSplitter;
import app.model.QueueItem;
import app.model.Track;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

/**
 * Adds an album's loaded songs to the service queue after SongSplitter divides them into media
 * items and a track list.
 */
public class QueueLoadAction implements AlbumSongsLoader.AlbumSongsListener{
    public final AlbumsFragment fragment;
    public QueueLoadAction(AlbumsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(final ArrayList<QueueItem> items) {
        // Stops when the service is not bound yet or the load is empty.
        if(fragment.service==null)return;
        if(items.size() == 0)return;
        SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext(), items);
        SongSplitter.SplitListener listener =  new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
                // Nothing is queued unless the split yields at least one track.
                if(tracks.size() == 0)return;
                fragment.service.addSongsToQueue(items, mediaItems, tracks);
            }
        };
        // Registered before the split starts so its result reaches this listener.
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
