/*
 * Builds pending intents that deliver a named action string to the music service.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.nc.musicplayer.ServiceV2.ServiceMusic;

public class NotificationControllerImpl extends NotificationController{
    public static PendingIntent createActionIntent(NotificationControllerImpl controller, String action) {
        ComponentName service = new ComponentName(controller.service, ServiceMusic.class);
        Intent intent = new Intent(action);
        intent.setComponent(service);
        // All use request code 0 and the same component, so they stay distinct only by their
        // differing actions.
        return PendingIntent.getService(controller.service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
