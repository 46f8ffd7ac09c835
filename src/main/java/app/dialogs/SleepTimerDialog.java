/*
 * Choosing an entry maps its position into a parallel minutes array, builds a service
 * PendingIntent and sets an elapsed-time alarm; a toast then names the minutes chosen.
 */
package app.dialogs;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

/**
 * Picks a number of minutes; when they are over an alarm sends the service its pause action, which
 * stops playback.
 */
public class SleepTimerDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.sleep_timer)
                .items(R.array.sleep_timer_entries)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The minutes array must line up with sleep_timer_entries, because the
                        // same position indexes both.
                        int minutes = dialog.getContext().getResources().getIntArray(R.array.sleep_timer_minutes)[position];
                        Context context = dialog.getContext().getApplicationContext();
                        Intent intent = new Intent(context, ServiceMusic.class);
                        intent.setAction("com.android.music.pause");
                        // Request code 0 and an equal intent yield the same PendingIntent each
                        // time, and setting an alarm with an equal PendingIntent replaces the
                        // earlier one, so a new choice resets the timer rather than adding a
                        // second one.
                        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and
                        // wakes the device, so the pause fires even with the screen off; 15
                        // minutes adds 900000 ms.
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + minutes * DateUtils.MINUTE_IN_MILLIS, pendingIntent);
                        Toast.makeText(context, context.getString(R.string.sleep_timer_set, minutes),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .negativeText(android.R.string.cancel)
                .build();
    }
}
