package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nc.musicplayer.R;

import d.b.a.g_2;

/**
 * Rate prompt with three buttons, handled by RateNowListener, NoOpClickListener and
 * RateLaterListener.
 */
public class RateDialogFragment extends c.n.a.b_2 {
    public static final int defaultValue;

    @Override
    public Dialog i(Bundle savedInstanceState) {
        g_2.a builder = new g_2.a(this.getActivity());
        builder.b = this.getResources().getString(R.string.rate_title);
        String content = this.getResources().getString(R.string.rate_content);
        builder.a(content);
        builder.m = this.getResources().getString(R.string.rate_positive);
        builder.n = this.getResources().getString(R.string.rate_neutral);
        builder.o = this.getResources().getString(R.string.rate_negative);
        builder.v = new RateNowListener(this);
        builder.x = NoOpClickListener.INSTANCE;
        builder.w = new RateLaterListener(this);
        return new g_2(builder);
    }

    /**
     * Both the rate-now and rate-later handlers write DISABLED to this file. Mode 0 is
     * MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(Context context) {
        String prefsName = "APP_RATER";
        int mode = 0;
        return context.getSharedPreferences(prefsName, mode);
    }

    static {
        defaultValue = 0;
    }
}
