/*
 * Dialog fragment that asks the user to rate the app with three buttons: positive runs
 * RateNowListener, neutral runs the shared no-op listener, and negative runs RateLaterListener.
 * Every title and button text comes from string resources, and getPrefs gives the shared
 * "APP_RATER" preferences file.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

public class RateDialogFragment extends DialogFragment {
    /**
     * Final and assigned 0 exactly once, in the static block at the end of the class.
     */
    public static final int defaultValue;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the host activity as the dialog's context.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.getActivity());
        builder.title(this.getResources().getString(R.string.rate_title));
        String content = this.getResources().getString(R.string.rate_content);
        builder.content(content);
        builder.positiveText(this.getResources().getString(R.string.rate_positive));
        builder.neutralText(this.getResources().getString(R.string.rate_neutral));
        builder.negativeText(this.getResources().getString(R.string.rate_negative));
        builder.onPositive(new RateNowListener(this));
        builder.onNeutral(NoOpClickListener.INSTANCE);
        builder.onNegative(new RateLaterListener(this));
        return builder.build();
    }

    /**
     * Both the rate-now and rate-later handlers write DISABLED to this file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("APP_RATER", Context.MODE_PRIVATE);
    }

    static {
        defaultValue = 0;
    }
}
