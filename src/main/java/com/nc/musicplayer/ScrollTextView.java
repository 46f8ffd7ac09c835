/*
 * Sets up a one-line marquee that repeats without end, since a repeat limit of -1 means forever.
 */
package com.nc.musicplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that scrolls (marquee) its text without needing focus.
 */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView only runs a marquee on a focused view; answering true here keeps every instance
     * scrolling at once.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
