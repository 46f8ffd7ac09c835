package com.nc.musicplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can use its width for its height, making it square.
 */
public class WidthFitSquareLayout extends FrameLayout {

    public boolean fitWidth = true;

    public WidthFitSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                widthMeasureSpec,
                fitWidth ? widthMeasureSpec : heightMeasureSpec);
    }
}
