/*
 * Passes the host activity to a one-shot listener when the fragment attaches. A caller sets the
 * public field before attach, and both onAttach overloads fire it and then clear it.
 */
package app.ui.attach;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hands the host activity to a pending listener on attach.
 */
public class ActivityAttachFragment extends Fragment {
    public AttachCallback listener;

    public interface AttachCallback {
        void onAttached(FragmentActivity activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener != null) {
            listener.onAttached((FragmentActivity) context);
            // Clearing the field means whichever overload runs first consumes the listener, and
            // the other finds null.
            this.listener = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener != null) {
            listener.onAttached((FragmentActivity) activity);
            this.listener = null;
        }
    }
}
