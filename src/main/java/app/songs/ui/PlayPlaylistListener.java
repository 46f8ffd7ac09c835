/*
 * Replaces the service's queue with a playlist's songs and starts playback through
 * prepareSavedQueue rather than by index. After the SongSplitter delivers, the queue is replaced,
 * then "pos" is set to 0 in the fragment's "keyP" editor and "qt" is set to 1 in its "keyM"
 * editor. Both edits are applied, and then prepareSavedQueue and startPlayback run. Nothing
 * happens without a service, with no songs, or when the split yields no tracks.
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

public class PlayPlaylistListener implements PlaylistSongLoader.SongListener {
    public final PlaylistTabFragment fragment;

    public PlayPlaylistListener(PlaylistTabFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSongsLoaded(ArrayList<QueueItem> songs) {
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
                fragment.service.replaceQueue(songs,tracks,mediaItems);
                // When the fragment is detached, the queue is still replaced, but the preferences
                // are not written and playback is not started.
                if (fragment.getActivity() == null)
                    return;
                fragment.playlistPrefsEditor.putInt("pos", 0);
                fragment.songPrefsEditor.putInt("qt", 1);
                // apply updates the in-memory preferences immediately and writes them to disk
                // later. Both edits are applied before prepareSavedQueue is called.
                fragment.songPrefsEditor.apply();
                fragment.playlistPrefsEditor.apply();
                if (fragment.service != null) {
                    fragment.service.prepareSavedQueue();
                    fragment.service.startPlayback();
                }
            }
        };
        splitter.listeners.add(listener);
        splitter.splitAndDeliver();
    }
}
