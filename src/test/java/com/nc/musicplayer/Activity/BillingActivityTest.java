/*
 * Robolectric test of the billing screen, which has no billing connection. Restore must end in the
 * "no purchase found" toast, and buy must log the billing error and leave the pro flag unset.
 */
package com.nc.musicplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Test
    public void restoreFindsNothingAndBuyReportsBillingUnavailable() throws Exception {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.restoreButton.isEnabled() && activity.buyButton.isEnabled());

        activity.restoreButton.performClick();
        // The restore answer arrives from another thread, so the test polls up to 200 times,
        // sleeping 10 ms of real time and draining the main looper each time, which gives about
        // two seconds before the assert.
        for (int i = 0; i < 200 && !activity.getString(R.string.no_purchase_found).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.no_purchase_found), ShadowToast.getTextOfLatestToast());

        activity.buyButton.performClick();
        // The buy failure is checked in the log under the activity's own tag, since no toast is
        // asserted for it.
        assertTrue(ShadowLog.getLogsForTag(activity.logTag).stream().anyMatch(l -> l.msg.equals("Billing error: code = 101")));
        assertFalse(App.isProPurchased());
    }
}
