/*
 * Tests three areas of the settings screen. The dark-theme switch sets night mode and recreates
 * the activity. The fade switch and the hide-short-songs seek bar store values that a new service
 * and SongLoader read back. The mail and about entries start a send-to intent and show an about
 * fragment. The controller is built per test, and resetNightMode restores the process-wide default
 * after each test.
 */
package com.nc.musicplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDelegate;

import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.library.loader.SongLoader;
import app.model.QueueItem;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * A field initialiser, so each test instance gets its own created, started and resumed
     * activity.
     */
    ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();

    @After
    public void resetNightMode() {
        // The default night mode is static, so without this reset a dark setting would carry into
        // later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void darkThemeSwitchRecreatesTheScreenDark() throws Exception {
        // AppCompat keeps every delegate of the process; earlier tests' activities are not torn down
        Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        f.setAccessible(true);
        Iterator<?> it = ((Collection<?>) f.get(null)).iterator();
        while (it.hasNext()) if (((WeakReference<?>) it.next()).get() != controller.get().getDelegate()) it.remove();
        controller.get().findViewById(R.id.switch_dark_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, controller.get() gives the recreated activity, whose configuration must
        // report night.
        SettingsActivity activity = controller.get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void fadeReachesTheServiceAndHideSecondsReachTheSongList() throws Exception {
        TestLibrary.library(3);
        SettingsActivity activity = controller.get();
        activity.findViewById(R.id.switch_fade_audio).performClick();
        SeekBar hide = activity.findViewById(R.id.seek_hide_song_dur);
        // With progress 2, every song the loader delivers lasts at least 2000 ms, and only two of
        // the three library songs remain.
        hide.setProgress(2);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly to
        // commit the value.
        shadowOf(hide).getOnSeekBarChangeListener().onStopTrackingTouch(hide);

        // A service created after the switch reads the stored fade flag at creation.
        ServiceMusic service = Robolectric.buildService(ServiceMusic.class).create().get();
        assertTrue(service.fadePrefs.getBoolean(service.fadeKey, false));
        ArrayList<QueueItem> shown = new ArrayList<>();
        SongLoader loader = new SongLoader(new ExecutorProvider(), new MainThreadHandler(), activity);
        loader.callbacks.add(shown::addAll);
        loader.load();
        // The loader hands results to its callbacks asynchronously, so the test idles until the
        // list fills.
        TestLibrary.idleUntil(() -> !shown.isEmpty());
        assertEquals(2, shown.size());
        for (QueueItem q : shown) assertTrue(q.track.duration >= 2000);
    }

    @Test
    public void aboutOpensAndMailUsSendsTheMailIntent() {
        SettingsActivity activity = controller.get();
        activity.findViewById(R.id.txt_mail_us).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent is a send-to with a bare mailto URI, and the recipient travels in
        // EXTRA_EMAIL.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.txt_setting_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The about entry adds a fragment tagged settingAbout and makes its container visible.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("settingAbout"));
        assertTrue(activity.findViewById(R.id.fram_setting).isShown());
    }
}
