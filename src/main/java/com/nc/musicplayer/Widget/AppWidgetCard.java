/*
 * Builds the light card home-screen widget's RemoteViews from the service's current Track and
 * hands them off for display. updateWidget fills title, artist and transport icons from live
 * playback state, binds click intents, then posts a WidgetUpdateRunnable to the service's
 * mainHandler to finish the update. performUpdate draws an idle state with no track data. Both
 * paths share bindClickIntents, and the lazily read imageSize is shared across instances.
 */
package com.nc.musicplayer.Widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.widget.BaseMusicWidget;
import app.widget.WidgetUpdateRunnable;
import app.model.Track;

public class AppWidgetCard extends BaseMusicWidget {



    /**
     * Pixel size of the widget artwork, shared by every instance; zero means it has not yet been
     * read from resources, and the first updateWidget call that reaches that step fills it.
     */
    public static int imageSize;
    public static AppWidgetCard instance;


    @Override
    public void updateWidget(final ServiceMusic context, int[] appWidgetIds, boolean isPlaying) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_card);

        final Track song = context.refreshCurrentSong();

        // With no current track the method returns before posting anything, so the widget keeps
        // whatever it last showed.
        if(song==null){
            return;
        }

        Log.i("AWC", "widget title = " + song.filePath);

        // Text views are overwritten only when the title or the artist is non-empty; if both are
        // empty the previous text stays.
        if (!TextUtils.isEmpty(song.displayTitle) || !TextUtils.isEmpty(song.artistName)) {
            Log.i("AW", "setting text >> ");
            views.setTextViewText(R.id.title_l, song.displayTitle + "");
            views.setTextViewText(R.id.text, song.artistName + "");
        }



        // The toggle icon mirrors isPlaying: true shows the pause icon, false shows the play
        // arrow.
        views.setImageViewResource(R.id.button_toggle_play_pause,
                isPlaying ? R.drawable.ass_pause_black_24dp : R.drawable.ass_play_arrow_black_24dp);
        views.setImageViewResource(R.id.button_next, R.drawable.ass_skip_next_black_24dp);
        views.setImageViewResource(R.id.button_prev, R.drawable.ass_skip_previous_black_24dp);


        bindClickIntents(context, views);

        if(imageSize == 0){
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
        }

        // Every setter on views must run before this point, because the same RemoteViews object
        // goes to the runnable, which runs later on the handler.
        final WidgetUpdateRunnable runnable = new WidgetUpdateRunnable(this, context, song, views, appWidgetIds);
        context.mainHandler.post(runnable);
    }

    /**
     * Draws the idle state without needing the service: placeholder artwork and a play arrow, no
     * title text, then pushes it through updateViews.
     */
    @Override
    public void performUpdate(Context context, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_card);

        views.setImageViewResource(R.id.image_widget, R.drawable.ass_image_black_24dp);
        views.setImageViewResource(R.id.button_next, R.drawable.ass_skip_next_black_24dp);
        views.setImageViewResource(R.id.button_prev, R.drawable.ass_skip_previous_black_24dp);
        views.setImageViewResource(R.id.button_toggle_play_pause, R.drawable.ass_play_arrow_black_24dp);

        bindClickIntents(context, views);

        updateViews(context, appWidgetIds, views);

    }

    public final void bindClickIntents(Context context, RemoteViews views) {

        final ComponentName serviceName = new ComponentName(context, ServiceMusic.class);

        Intent intent = new Intent(context, DrawerActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity;
        // CLEAR_TOP reuses an existing DrawerActivity by dropping the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.image, pendingIntent);

        views.setOnClickPendingIntent(R.id.media_titles, pendingIntent);


        // Each transport button gets an intent that carries an action string and targets the
        // ServiceMusic component, rather than opening an activity.
        views.setOnClickPendingIntent(R.id.button_prev, createPendingIntent(context, "com.android.music.prev", serviceName));
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, createPendingIntent(context, "com.android.music.togglepause", serviceName));
        views.setOnClickPendingIntent(R.id.button_next, createPendingIntent(context, "com.android.music.skip", serviceName));
    }

}
