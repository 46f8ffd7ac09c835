/*
 * Shared, stateless dialog button callback whose onClick does nothing; every caller can reuse the
 * single INSTANCE.
 */
package app.core;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class NoOpClickListener implements MaterialDialog.SingleButtonCallback {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
    }
}
