package app.core;

import d.b.a.b_2;
import d.b.a.g_2;

/**
 * Holds no state, so one shared INSTANCE serves every dialog, and a click changes nothing.
 */
public final class NoOpClickListener implements g_2.f_2 {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void a(g_2 dialog, b_2 which) {
        int defaultValue = RateDialogFragment.defaultValue;
    }
}
