/*
 * Checks and requests the write-system-settings permission, then points the default ringtone at a
 * media-store song and shows its title in a toast. needsPermission is meant to come first and
 * requestPermission when it answers true, because setAsRingtone writes the setting without
 * checking it.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.nc.musicplayer.R;

/**
 * Sets a song as the phone ringtone. Writing the ringtone setting needs the "modify system
 * settings" permission, which the user grants on a system screen.
 */
public class RingtoneHelper {

    public static boolean needsPermission(Context context) {
        return !Settings.System.canWrite(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the settings screen for this app directly, and
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an activity.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Toast.makeText(context, R.string.ringtone_permission, Toast.LENGTH_LONG).show();
        context.startActivity(intent);
    }

    public void setAsRingtone(Context context, long songId) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        // The title stays empty when the query gives no cursor or no row, so the toast is shown in
        // every case.
        String title = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"title"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) title = cursor.getString(0);
            cursor.close();
        }
        Toast.makeText(context, context.getString(R.string.ringtone_set, title), Toast.LENGTH_SHORT).show();
    }
}
