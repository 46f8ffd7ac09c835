/*
 * Checks under Robolectric that the running application is the same object App.instance holds, and
 * that isProPurchased() gives false at startup.
 */
package com.nc.musicplayer.ProHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsUnpaidWithoutAStore() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertFalse(App.isProPurchased());
    }
}
