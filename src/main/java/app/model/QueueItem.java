package app.model;

import d.g.b.b.p0;

/**
 * Holds the given track and metadata exactly as passed, and either may be null.
 */
public class QueueItem {
    public Track track;
    public p0 metadata;

    public QueueItem(Track track, p0 metadata) {
        this.track = track;
        this.metadata = metadata;
    }

    public Track getTrack() {
        return track;
    }
}
