/*
 * Gets an artist's loaded songs and stops early if the fragment has no bound service yet or the
 * list is empty. Otherwise it hands the items to a SongSplitter, and the split callback passes the
 * original items plus both resulting lists to the service's addNextSongs.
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
 * Inserts an artist's songs next in the queue once SongSplitter divides them into media and track
 * lists.
 */
public class ArtistAddNextAction implements ArtistSongsLoader.ArtistSongsListener{
    public final ArtistsFragment fragment;
    public ArtistAddNextAction(ArtistsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(final ArrayList<QueueItem> items) {
        // service stays null until ArtistsFragment's service connection fires, so an early request
        // is dropped rather than queued.
        if(fragment.service==null)return;
        if(items.size() == 0)return;
        SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext(), items);
        SongSplitter.SplitListener listener =  new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks) {
                // Nothing is inserted without a track.
                if(tracks.size() == 0)return;
                fragment.service.addNextSongs(items, mediaItems, tracks);
            }
        };
        // The listener is registered before splitAndDeliver is called, so it is already in place
        // when results are delivered.
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
