/*
 * Full-screen overlay with a translucent black background and a centred indeterminate spinner. It
 * starts hidden; attachTo makes it visible, sizes it to the view's root and adds it to that root,
 * and onLayout centres the spinner within the overlay's bounds.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mopub.common.Preconditions;
import com.mopub.common.util.Dips;

public class LoadingOverlay extends ViewGroup {
    public final ProgressBar progressBar;
    public int spinnerHalfSize;

    public LoadingOverlay(Context context) {
        super(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setVisibility(GONE);
        setBackgroundColor(Color.BLACK);
        // Alpha 180 out of 255 gives about 71 percent opacity.
        getBackground().setAlpha(180);

        progressBar = new ProgressBar(context);
        // Half of a 50 dp spinner, in pixels; on a density of 3 this is 75.
        spinnerHalfSize = Dips.asIntPixels(25.0F, getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar);
    }

    public boolean attachTo(View view) {
        Preconditions.checkNotNull(view);
        View rootView = view.getRootView();
        // Returns false without changing anything when the root is not a ViewGroup.
        if (rootView == null || !(rootView instanceof ViewGroup)) {
            return false;
        }
        ViewGroup decorView = (ViewGroup) rootView;
        setVisibility(VISIBLE);
        setMeasuredDimension(rootView.getWidth(), rootView.getHeight());
        // Call once per attach: addView throws IllegalStateException if this view already has a
        // parent.
        decorView.addView(this);

        // Marks the view so the next layout pass lays it out again.
        forceLayout();

        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The spinner is only placed when the bounds change. Example: bounds 0..1080 by 0..1920
        // with spinnerHalfSize 75 give 465..615 by 885..1035.
        if (changed) {
            final int centerX = (right + left) / 2;
            final int centerY = (bottom + top) / 2;
            progressBar.layout(
                    centerX - spinnerHalfSize, centerY - spinnerHalfSize, centerX + spinnerHalfSize, centerY +
                            spinnerHalfSize);
        }
    }
}
