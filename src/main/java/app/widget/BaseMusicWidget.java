/*
 * Base for home-screen music widgets. Subclasses build and push RemoteViews, while this class
 * builds service PendingIntents, sends views to the given ids or to all ids, and refreshes on
 * track or play-state changes. On a system update it calls performUpdate, then broadcasts the ids
 * and a widget name to registered receivers.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Widget.AppWidgetCardDark;

public abstract class BaseMusicWidget extends AppWidgetProvider {
    public abstract void performUpdate(Context context, int[] widgetIds);

    public abstract void updateWidget(ServiceMusic service, int[] widgetIds, boolean andCompleteRefresh);

    public PendingIntent createPendingIntent(Context context, String action, ComponentName componentName) {
        Intent intent = new Intent(action);
        intent.setComponent(componentName);
        // From Android O the intent starts a foreground service. Request code 0 means intents that
        // differ only in extras share one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void updateViews(Context context, int[] widgetIds, RemoteViews views) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // A null array targets every widget instance of this provider class.
        if (widgetIds != null) {
            appWidgetManager.updateAppWidget(widgetIds, views);
        } else {
            appWidgetManager.updateAppWidget(new ComponentName(context, getClass()), views);
        }
    }

    public void notifyMusicChange(ServiceMusic service, String action, boolean andPlayState) {
        // Skips all work when no instance of this widget is placed. Only the metadata-changed and
        // play-state-changed actions trigger an update of all instances.
        boolean hasAppWidgets = AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass())).length > 0;
        if (hasAppWidgets && ("com.android.music.metachanged".equals(action) || "com.android.music.playstatechanged".equals(action))) {
            updateWidget(service, null, andPlayState);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        Log.i("BAW 35", "Widget onUpdate");
        performUpdate(context, widgetIds);
        Intent updateIntent = new Intent("com.android.music.appwidgetupdate");
        updateIntent.putExtra("com.android.musicapp_widget_name", this instanceof AppWidgetCardDark ? "app_widget_card_dark" : "app_widget_card");
        updateIntent.putExtra("appWidgetIds", widgetIds);
        // Only dynamically registered receivers get it.
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
