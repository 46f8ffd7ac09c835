package app.core;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import d.b.a.b_2;
import d.b.a.g_2;

import java.util.Objects;

public final class RateNowListener implements g_2.f_2 {
    public final RateDialogFragment fragment;

    @Override
    public final void a(g_2 dialog, b_2 which) {
        Fragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // Any failure, such as no app handling market links, is swallowed. DISABLED is then left
        // unset and the prompt can appear again.
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + fragment.getActivity().getPackageName()));
            fragment.startActivity(intent);
            // Only reached once the store intent has launched.
            RateDialogFragment.getPrefs(fragment.getActivity()).edit().putBoolean("DISABLED", true).apply();
        } catch (Exception e) {
        }

    }

    public RateNowListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }
}
