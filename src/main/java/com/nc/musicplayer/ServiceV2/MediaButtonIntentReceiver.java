/*
 * Receives media-button broadcasts, maps each key-down to an action string and starts ServiceMusic
 * as a foreground service with that action. handleIntent is static so any code holding a
 * media-button intent can route it the same way. It returns true only when a command was sent, and
 * onReceive then aborts an ordered broadcast so no other receiver acts on the same press.
 */
package com.nc.musicplayer.ServiceV2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

/**
 * Turns media-button key presses (headset, Bluetooth, the media session) into ServiceMusic's
 * commands.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handleIntent(context, intent) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    public static boolean handleIntent(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-down half of a press is used, so one press sends one command instead of
        // two.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        String command;
        switch (event.getKeyCode()) {
            // The headset hook button acts like the play-pause key; key codes that are not listed
            // return false and leave the broadcast to other receivers.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "com.android.music.togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "com.nc.musicplayer.play";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = "com.android.music.pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "com.android.music.skip";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "com.android.music.prev";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "com.android.music.stop";
                break;
            default:
                return false;
        }
        Intent serviceIntent = new Intent(command);
        serviceIntent.setComponent(new ComponentName(context, ServiceMusic.class));
        // startForegroundService allows starting the service from the background on newer Android
        // versions, and the service must then move itself to the foreground.
        ContextCompat.startForegroundService(context, serviceIntent);
        return true;
    }
}
