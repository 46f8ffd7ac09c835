/*
 * Hands the songs a playlist loader delivers to a SongSplitter, then passes the original songs,
 * media items and tracks to the service's addNextSongs. Deliveries are dropped when the fragment
 * has no service, when the list is empty, or when the split yields no tracks.
 */
package app.songs.ui;

import com.google.android.exoplayer2.MediaItem;

import app.library.loader.PlaylistSongLoader;
import app.library.loader.SongSplitter;
import app.model.QueueItem;
import app.model.Track;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.ArrayList;

public class AddNextPlaylistListener implements PlaylistSongLoader.SongListener {
    public final PlaylistTabFragment fragment;

    public AddNextPlaylistListener(PlaylistTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs) {
        // service is assigned only in the fragment's onServiceConnected, so a delivery that
        // arrives before the binding completes is ignored rather than held.
        if (fragment.service == null)
            return;
        if (songs.size() == 0)
            return;

        SongSplitter splitter = new SongSplitter(new ExecutorProvider(),new MainThreadHandler(),fragment.getContext(),songs);
        SongSplitter.SplitListener listener = new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks)
            {
                if(tracks.size() == 0)
                    return;
                fragment.service.addNextSongs(songs,mediaItems,tracks);
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
