/*
 * Negative-button callback of the rating dialog: it stores DISABLED as true in the APP_RATER
 * preferences with apply, which updates memory at once and writes to disk in the background.
 */
package app.core;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class RateLaterListener implements MaterialDialog.SingleButtonCallback {
    public final RateDialogFragment fragment;

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        RateDialogFragment.getPrefs(fragment.getActivity()).edit().putBoolean("DISABLED", true).apply();
    }

    public RateLaterListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }
}
