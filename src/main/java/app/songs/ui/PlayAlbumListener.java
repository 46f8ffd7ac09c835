/*
 * Replaces the service's queue with the songs an album loader delivers, then starts playing from
 * the first one. The songs are first split by a SongSplitter. replaceQueue then receives the
 * songs, tracks and media items, after which playFromIndex(0) and startPlayback run. Nothing
 * happens without a service, with no songs, or when the split gives no tracks.
 */
package app.songs.ui;

import com.google.android.exoplayer2.MediaItem;

import app.library.loader.AlbumSongsLoader;
import app.library.loader.SongSplitter;
import app.model.QueueItem;
import app.model.Track;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.ArrayList;

public class PlayAlbumListener implements AlbumSongsLoader.AlbumSongsListener {
    public final AlbumsFragment tab;

    public PlayAlbumListener(AlbumsFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs) {
        if (tab.service == null)
            return;
        if (songs.size() == 0)
            return;

        SongSplitter splitter = new SongSplitter(new ExecutorProvider(),new MainThreadHandler(),tab.getContext(),songs);
        SongSplitter.SplitListener listener = new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks)
            {
                if(tracks.size() == 0)
                    return;
                // replaceQueue takes tracks before mediaItems, the reverse of the order in which
                // the split callback receives them.
                tab.service.replaceQueue(songs,tracks,mediaItems);
                if (tab.service != null)
                {
                    // Index 0 is the first delivered song, so playback starts there regardless of
                    // what was playing before.
                    tab.service.playFromIndex(0);
                    tab.service.startPlayback();
                }
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
