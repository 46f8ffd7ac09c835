/*
 * Holds the service, notification manager, last posting mode and stop flag; stop sets the flag
 * before removing notification 1 and foreground state.
 */
package app.notification;

import android.app.NotificationManager;

import com.nc.musicplayer.ServiceV2.ServiceMusic;

public abstract class NotificationController {
    public ServiceMusic service;
    public NotificationManager notificationManager;
    public int notificationMode = 0;
    public boolean stopped;
    public synchronized void stop() {
        stopped = true;
        service.stopForeground(true);
        notificationManager.cancel(1);
    }
}
