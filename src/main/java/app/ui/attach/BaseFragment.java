/*
 * Runs an action with the host activity, either at once if the fragment is already attached or on
 * attach, where the stored action fires once and is then cleared.
 */
package app.ui.attach;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {
    public ActivityAction listener;

    public interface ActivityAction {
        void onAttached(FragmentActivity activity);
    }

    public void whenAttached(ActivityAction action) {
        // Only one action can wait at a time; a second call before attach replaces the first,
        // which then never runs.
        if (getActivity() == null) {
            this.listener = action;
        } else {
            action.onAttached(getActivity());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener != null) {
            listener.onAttached((FragmentActivity) context);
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
