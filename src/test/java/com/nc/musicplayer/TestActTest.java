/*
 * Taps the floating action button of TestAct and checks that a snackbar with the expected text
 * appears, searching the window's whole view tree for it.
 */
package com.nc.musicplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    @Test
    public void fabShowsItsSnackbar() {
        TestAct activity = Robolectric.buildActivity(TestAct.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        // Idling runs what the click posted to the main looper, so the snackbar's view is in place
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), "Replace with your own action"));
    }

    static boolean shows(View view, String text) {
        // Depth-first: a TextView whose text matches wins, otherwise each child is searched in
        // turn; contentEquals compares the styled text without converting it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
