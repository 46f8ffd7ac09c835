/*
 * Positive-button callback that opens the store page for this app's package through a market: VIEW
 * intent and then stores DISABLED as true.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Objects;

public final class RateNowListener implements MaterialDialog.SingleButtonCallback {
    public final RateDialogFragment fragment;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        Fragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // DISABLED is written only if startActivity returns normally; any exception, such as no
        // app handling the market scheme, is ignored and leaves the flag unset.
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + fragment.getActivity().getPackageName()));
            fragment.startActivity(intent);
            RateDialogFragment.getPrefs(fragment.getActivity()).edit().putBoolean("DISABLED", true).apply();
        } catch (Exception e) {
        }

    }

    public RateNowListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }
}
