/*
 * Forwards a media store change broadcast to one listener. onReceive logs every intent and ignores
 * intents with no action. It calls listener.onReady only for the
 * "com.android.music.mediastorechanged" action, and only when a listener is set.
 */
package app.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.playback.listeners.MediaStoreListener;

public class MediaStoreReceiver extends BroadcastReceiver {
    // a tag for logging
    public String logTag = "BRMS";
    public MediaStoreListener listener = null;

    public MediaStoreReceiver(MediaStoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(logTag, "Received");
        if (intent.getAction() == null)
            return;
        // Sent by ServiceMusic when the media store changes.
        if (intent.getAction().equals("com.android.music.mediastorechanged")) {
            if (listener == null)
                return;
            listener.onReady();
        }
    }
}
