/*
 * Callback that receives a loaded library as three lists: queue items, their Track infos and
 * ExoPlayer MediaItems.
 */
package app.playback.listeners;

import app.model.QueueItem;
import app.model.Track;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

public interface QueueChangeListener {

    void onLibraryLoaded(ArrayList<QueueItem> queue, ArrayList<Track> queueInfos, ArrayList<MediaItem> mediaItems);
}
