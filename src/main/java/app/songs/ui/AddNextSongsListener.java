/*
 * Behaves exactly like AddNextAlbumListener. Songs from an album loader are split by a
 * SongSplitter, and the songs, media items and tracks are passed to the service's addNextSongs.
 * The listener gives up without a service, without songs, or when the split produces no tracks.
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

public class AddNextSongsListener implements AlbumSongsLoader.AlbumSongsListener {
    public final AlbumsFragment tab;

    public AddNextSongsListener(AlbumsFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs)
    {
        if (tab.service == null)
            return;
        if (songs.size() == 0)
            return;
        SongSplitter splitter = new SongSplitter(new ExecutorProvider(),new MainThreadHandler(),tab.getContext(),songs);
        SongSplitter.SplitListener listener = new SongSplitter.SplitListener() {
            @Override
            public void onSplitFinished(ArrayList<MediaItem> mediaItems, ArrayList<Track> tracks)
            {
                // A non-empty song list can still split into zero tracks; in that case the service
                // is not called.
                if(tracks.size() == 0)
                    return;
                tab.service.addNextSongs(songs,mediaItems,tracks);
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
