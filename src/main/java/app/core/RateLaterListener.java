package app.core;

import d.b.a.b_2;
import d.b.a.g_2;

public final class RateLaterListener implements g_2.f_2 {
    public final RateDialogFragment fragment;

    /**
     * Writes the same DISABLED flag as rating now. apply saves it asynchronously.
     */
    @Override
    public final void a(g_2 dialog, b_2 which) {
        RateDialogFragment.getPrefs(fragment.getActivity()).edit().putBoolean("DISABLED", true).apply();
    }

    public RateLaterListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }
}
