/*
 * Checks two image paths. Glide must return an ArtworkLoader for AlbumArtKey models, and blurring
 * under Glide must keep the bitmap's size. It also checks that the CPU blur tasks spread one white
 * pixel evenly in both diagonal directions. The second part runs ParallelBlur tasks by hand on a 9
 * by 9 pixel array.
 */
package com.nc.musicplayer.MyGlide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.media.artwork.AlbumArtKey;
import app.media.artwork.ArtworkLoader;
import image.blur.BlurTransformation;
import image.blur.ParallelBlur;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideArtTest {

    @Test
    public void albumArtKeysLoadThroughTheRegisteredArtworkLoader() {
        assertTrue(Glide.buildStreamModelLoader(AlbumArtKey.class, TestLibrary.app()) instanceof ArtworkLoader);
    }

    @Test
    public void blurRunsUnderGlideAndItsCpuFallbackSpreadsAPixel() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A blank 40 by 40 bitmap is wrapped with Glide's bitmap pool, and the blurred result must
        // keep the width of 40.
        Resource<Bitmap> blurred = new BlurTransformation(new BlurTransformation.BlurOptions(TestLibrary.app())).transform(
                BitmapResource.obtain(source, Glide.get(TestLibrary.app()).getBitmapPool()), 40, 40);
        assertEquals(40, blurred.get().getWidth());

        int[] pixels = new int[9 * 9];
        pixels[4 * 9 + 4] = Color.WHITE;
        // Rounds 1 and 2, each run as tasks 0 and 1, and both tasks of a round finish before the
        // next round starts.
        for (int round = 1; round <= 2; round++)
            for (int task = 0; task < 2; task++) new ParallelBlur.BlurTask(pixels, 9, 9, 1, 2, task, round).call();
        // With white at (4,4), the diagonal neighbours (3,3) and (5,5) come out equal and not
        // fully transparent, while (2,2) stays zero.
        assertEquals(pixels[3 * 9 + 3], pixels[5 * 9 + 5]);
        assertTrue(Color.alpha(pixels[3 * 9 + 3]) > 0 && pixels[2 * 9 + 2] == 0);
    }
}
