package app.listeners;

import android.content.SharedPreferences;

import com.nc.musicplayer.Activity.QueueActivity;

import app.songs.adapter.QueueSongAdapter;

public class QueuePositionListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final QueueActivity activity;

    public QueuePositionListener(QueueActivity queueActivity) {
        activity = queueActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to other preference keys are ignored.
        if (key.equals("pos")) {
            // This is -1 when "pos" is absent.
            int i = sharedPreferences.getInt("pos", -1);
            final QueueSongAdapter adapter = activity.queueAdapter;
            adapter.playingPosition = i;
            // Both rows are redrawn only when the new position differs from the selected one.
            // highlightedPosition itself is not changed here.
            if (adapter.highlightedPosition != i) {
                adapter.notifyItemChanged(adapter.highlightedPosition);
                adapter.notifyItemChanged(i);
            }
        }
    }
}
