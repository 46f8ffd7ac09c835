/*
 * Runs the real app once, without assertions, on a music folder named by the music.dir system
 * property, at a fixed phone size with native graphics. The scan and storage grant must happen
 * before the activity starts, and the service's binder is registered before the activity is
 * launched. The looper then runs for a while so the screen fills before its texts are printed and
 * its drawing is saved.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric as the host. It registers the media-provider stand-in, joins the device's
 * media scanner to it, scans the folder given as -Dmusic.dir, grants the storage permission, runs the playback service when the screen
 * binds it, launches DrawerActivity (App is the application), prints the texts on screen and saves
 * the window as target/start.png.
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dmusic.dir=/path/to/music
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = TestLibrary.MediaScanner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("music.dir");
        // Fails at once when the property is absent, since there would be nothing to scan.
        if (dir == null) throw new IllegalArgumentException("give the music folder as -Dmusic.dir=/path");
        TestLibrary.provider();
        MediaProvider.scan(TestLibrary.app(), new File(dir));
        TestLibrary.grantStorage();
        ServiceMusic service = Robolectric.buildService(ServiceMusic.class, new Intent("get_service")).create().get();
        // Registering the created service's binder means the activity's bindService call connects
        // to this instance.
        shadowOf(TestLibrary.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestLibrary.app(), ServiceMusic.class), service.onBind(new Intent("get_service")));

        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // 300 steps of 10 ms of looper time, each with a 5 ms real sleep, give background loading
        // and the player time to reach the screen.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap matches the decor view's laid-out size; the native graphics mode lets Canvas
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    static void print(View view) {
        // Skips hidden views and views with no visible area, together with their children, so only
        // on-screen text is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts print in layout-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
