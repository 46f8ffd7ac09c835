/*
 * Broadcast receiver that forwards one playlist-changed broadcast action to the DrawerActivity
 * given at construction by calling its onPlaylistChanged. Other actions are only logged.
 */
package app.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nc.musicplayer.Activity.DrawerActivity;

public class PlaylistChangeReceiver extends BroadcastReceiver {
    // a tag for logging
    public String logTag = "BRFP";
    public DrawerActivity activity = null;

    public PlaylistChangeReceiver(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(logTag, "Received");
        // Intents without an action are dropped before equals is called, which avoids a
        // NullPointerException.
        if (intent.getAction() == null)
            return;
        if (intent.getAction().equals("com.android.music.mediastoreplaylistchanged")) {
            Log.i(logTag, "Received action matched");
            if (activity == null)
                return;
            activity.onPlaylistChanged();
        }
    }
}
