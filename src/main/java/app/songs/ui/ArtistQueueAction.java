/*
 * Appends an artist's songs to the service queue. The request is ignored when the fragment's
 * service is null or the item list is empty. Otherwise a SongSplitter is created per call with
 * this fragment's context. Its callback forwards the original items together with the media items
 * and tracks to addSongsToQueue.
 */
package app.songs.ui;

import app.library.loader.ArtistSongsLoader;
import app.library.loader.SongSplitter;
import app.model.QueueItem;
import app.model.Track;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

/**
 * Appends an artist's songs to the end of the queue after the media/track split.
 */
public class ArtistQueueAction implements ArtistSongsLoader.ArtistSongsListener{
    public final ArtistsFragment fragment;
    public ArtistQueueAction(ArtistsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(final ArrayList<QueueItem> items) {
        // A null service means the fragment's binding has not connected yet.
        if(fragment.service==null)return;
        if(items.size() == 0)return;
        SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext(), items);
        SongSplitter.SplitListener listener =  new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
                // Nothing is queued unless a track results.
                if(tracks.size() == 0)return;
                // The items go first, then the media items, then the tracks, which is the argument
                // order addSongsToQueue takes.
                fragment.service.addSongsToQueue(items, mediaItems, tracks);
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
