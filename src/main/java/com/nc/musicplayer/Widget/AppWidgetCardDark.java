/*
 * Dark-themed twin of the card widget: it uses the dark layout and white icons and sets album
 * artwork itself before handing off. updateWidget reads the current Track from ServiceMusic, fills
 * text, icons and an album-art URI, binds clicks, then posts a DarkWidgetUpdateRunnable to
 * mainHandler. performUpdate paints a track-less placeholder through updateViews. bindClickIntents
 * wires the same targets on both paths.
 */
package com.nc.musicplayer.Widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.widget.DarkWidgetUpdateRunnable;
import app.widget.BaseMusicWidget;
import app.model.Track;

public class AppWidgetCardDark extends BaseMusicWidget {


    /**
     * Cached artwork size in pixels, shared by every instance; zero marks it as not yet loaded.
     */
    public static int imageSize;
    public static AppWidgetCardDark instance;


    @Override
    public void updateWidget(final ServiceMusic context, int[] appWidgetIds, boolean isPlaying) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_card_dark);

        final Track song = context.refreshCurrentSong();

        // A null track ends the update early, leaving the widget's current content untouched.
        if(song==null){
            return;
        }


        // Title and artist are written together, and only when at least one of them has text.
        if (!TextUtils.isEmpty(song.displayTitle) || !TextUtils.isEmpty(song.artistName)) {
            views.setTextViewText(R.id.title, "" + song.displayTitle);
            views.setTextViewText(R.id.text, song.artistName + "");
        }

        views.setImageViewResource(R.id.button_toggle_play_pause,
                isPlaying ? R.drawable.ass_pause_white_24dp : R.drawable.ass_play_arrow_white_24dp);
        views.setImageViewResource(R.id.button_next, R.drawable.ass_skip_next_white_24dp);
        views.setImageViewResource(R.id.button_prev, R.drawable.ass_skip_previous_white_24dp);


        final long albumId = song.albumId;

        Uri uri = Uri.parse("content://media/external/audio/albumart");

        uri = ContentUris.withAppendedId(uri, albumId);


        views.setImageViewUri(R.id.image_widget, uri);

        bindClickIntents(context, views);

        if(imageSize == 0){
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
        }

        // The runnable receives this same views object, so changes made after posting may not be
        // seen.
        final DarkWidgetUpdateRunnable runnable = new DarkWidgetUpdateRunnable(this, context, song, views, appWidgetIds);
        context.mainHandler.post(runnable);
    }

    /**
     * Fallback rendering for when no track is known: white placeholder image, play arrow, and no
     * text.
     */
    @Override
    public void performUpdate(Context context, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_card_dark);

        views.setImageViewResource(R.id.image_widget, R.drawable.ass_image_white_24dp);
        views.setImageViewResource(R.id.button_next, R.drawable.ass_skip_next_white_24dp);
        views.setImageViewResource(R.id.button_prev, R.drawable.ass_skip_previous_white_24dp);
        views.setImageViewResource(R.id.button_toggle_play_pause, R.drawable.ass_play_arrow_white_24dp);

        bindClickIntents(context, views);

        updateViews(context, appWidgetIds, views);

    }

    public final void bindClickIntents(Context context, RemoteViews views) {

        final ComponentName serviceName = new ComponentName(context, ServiceMusic.class);

        Intent intent = new Intent(context, DrawerActivity.class);
        // NEW_TASK allows the launch from the widget's non-activity context; CLEAR_TOP brings back
        // an existing DrawerActivity instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.image, pendingIntent);

        // The artwork and the title area share one PendingIntent, so tapping either opens
        // DrawerActivity.
        views.setOnClickPendingIntent(R.id.media_titles, pendingIntent);


        // Prev, toggle and skip each send their own action string to the ServiceMusic component.
        views.setOnClickPendingIntent(R.id.button_prev, createPendingIntent(context, "com.android.music.prev", serviceName));
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, createPendingIntent(context, "com.android.music.togglepause", serviceName));
        views.setOnClickPendingIntent(R.id.button_next, createPendingIntent(context, "com.android.music.skip", serviceName));
    }


}
