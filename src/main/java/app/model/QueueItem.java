package app.model;

import com.google.android.exoplayer2.MediaItem;

/**
 * Holds the given track and metadata exactly as passed, and either may be null.
 */
public class QueueItem {
    public QueueItem2 track;
    public MediaItem metadata;

    public QueueItem(QueueItem2 track, MediaItem metadata) {
        this.track = track;
        this.metadata = metadata;
    }

    public QueueItem2 getTrack() {
        return track;
    }
}
