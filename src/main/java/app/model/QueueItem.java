/*
 * Pairs an app Track with the ExoPlayer MediaItem built for it, so queue entries carry both.
 */
package app.model;

import com.google.android.exoplayer2.MediaItem;

public class QueueItem {
    public Track track;
    public MediaItem metadata;

    public QueueItem(Track track, MediaItem metadata) {
        this.track = track;
        this.metadata = metadata;
    }

    public Track getTrack() {
        return track;
    }
}
