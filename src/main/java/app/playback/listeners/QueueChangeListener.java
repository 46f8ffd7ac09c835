package app.playback.listeners;

import app.model.QueueItem;
import app.music.player.model.TrackInfo;

import d.g.b.b.p0;

import java.util.ArrayList;

/**
 * Delivers queue items, track data and stations in one call.
 */
public interface QueueChangeListener {

    void onLibraryLoaded(ArrayList<QueueItem> queue, ArrayList<TrackInfo> data, ArrayList<p0> station);
}
