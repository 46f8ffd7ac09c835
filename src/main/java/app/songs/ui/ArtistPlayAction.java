/*
 * Replaces the service queue with an artist's songs and starts playing from the top. It returns
 * without effect if no service is bound or no songs arrived. A SongSplitter turns the items into
 * media items and tracks, and its callback calls replaceQueue, then playFromIndex(0) and
 * startPlayback, in that order.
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

public class ArtistPlayAction implements ArtistSongsLoader.ArtistSongsListener{
    public final ArtistsFragment fragment;
    public ArtistPlayAction(ArtistsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(final ArrayList<QueueItem> items) {
        // The fragment's service field is only set once the service connection reports in.
        if(fragment.service==null)return;
        if(items.size() == 0)return;
        SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext(), items);
        SongSplitter.SplitListener listener =  new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
                if(tracks.size() == 0)return;
                // replaceQueue takes the track list before the media items, the reverse of
                // addSongsToQueue.
                fragment.service.replaceQueue(items, tracks, mediaItems);
                if(fragment.service != null){
                    // Index 0 is the first entry of the queue that replaceQueue has just
                    // installed, so playback begins with the first split track.
                    fragment.service.playFromIndex(0);
                    fragment.service.startPlayback();
                }
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
