/*
 * Plays all of an artist's songs by replacing the service queue. It follows the same flow as
 * ArtistPlayAction: it skips when there is no service or the list is empty, splits the items with
 * SongSplitter, then calls replaceQueue, playFromIndex(0) and startPlayback once at least one
 * track comes out.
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

public class ArtistPlayAllAction implements ArtistSongsLoader.ArtistSongsListener{
    public final ArtistsFragment fragment;
    public ArtistPlayAllAction(ArtistsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(final ArrayList<QueueItem> items) {
        // Both guards return silently, so the user gets no feedback when the service is still
        // unbound.
        if(fragment.service==null)return;
        if(items.size() == 0)return;
        SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext(), items);
        SongSplitter.SplitListener listener =  new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
                if(tracks.size() == 0)return;
                // The track list comes before the media items here, unlike addSongsToQueue.
                fragment.service.replaceQueue(items, tracks, mediaItems);
                if(fragment.service != null){
                    // Playback is positioned at the start of the new queue before it is started.
                    fragment.service.playFromIndex(0);
                    fragment.service.startPlayback();
                }
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
