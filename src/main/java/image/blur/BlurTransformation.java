/*
 * Glide transformation that shrinks a bitmap by a power-of-two factor and then blurs it. It uses
 * RenderScript's intrinsic blur and, if that throws RSRuntimeException, a multi-threaded CPU blur
 * over a pixel array. The radius from BlurOptions drives both paths, and getId gives the cache
 * key.
 */
package image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class BlurTransformation extends BitmapTransformation {
    public Context context;
    public float radius;

    /**
     * Holder whose radius defaults to 5 unless the caller changes the field before building the
     * transformation.
     */
    public static class BlurOptions {
        public Context context;
        public float radius = 5.0f;

        public BlurOptions(Context context) {
            this.context = context;
        }
    }

    public BlurTransformation(BlurOptions options) {
        super(options.context);
        this.context = options.context;
        this.radius = options.radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The limit is the integer aspect ratio times 100: 1000x500 gives 2 * 100 = 200, and a
        // square image gives 100.
        int maxSize = (width < height ? height / width : width / height) * 100;
        int sampleSize;
        if (height <= maxSize && width <= maxSize) {
            sampleSize = 1;
        } else {
            // Example: for 1000x500 with limit 200, the halves are 500 and 250. At sampleSize 1,
            // 250 > 200, so the loop doubles; at 2, 125 fails, so the loop stops at 2 and the
            // bitmap becomes 500x250.
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Double the sample size while both halves still exceed the limit
            for (sampleSize = 1; halfHeight / sampleSize > maxSize && halfWidth / sampleSize > maxSize; sampleSize *= 2) {
            }
        }
        int scaledWidth = toTransform.getWidth() / sampleSize;
        int scaledHeight = toTransform.getHeight() / sampleSize;
        // A pooled bitmap of the matching size is reused when available, otherwise a new one is
        // allocated. On the RenderScript path that bitmap is the result.
        Bitmap pooled = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = pooled == null ? Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888) : pooled;
        Canvas canvas = new Canvas(bitmap);
        float scale = 1.0f / sampleSize;
        // Scaling the canvas draws the full source into the smaller bitmap, and bitmap filtering
        // smooths the downscale.
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        RenderScript rs = null;
        try {
            rs = RenderScript.create(this.context.getApplicationContext());
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(this.radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            rs.destroy();
            return bitmap;
        } catch (RSRuntimeException e) {
            if (rs != null) {
                rs.destroy();
            }
            // RenderScript failed: blur on the CPU, horizontal pass then vertical pass
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] currentPixels = new int[w * h];
            bitmap.getPixels(currentPixels, 0, w, 0, 0, w, h);
            int sampling = ParallelBlur.threadCount;
            List<ParallelBlur.BlurTask> horizontal = new ArrayList<>(sampling);
            List<ParallelBlur.BlurTask> vertical = new ArrayList<>(sampling);
            for (int i = 0; i < sampling; i++) {
                // Each task gets the shared pixel array, its index out of the thread count and a
                // pass number, so all tasks work on one array.
                horizontal.add(new ParallelBlur.BlurTask(currentPixels, w, h, (int) radius, sampling, i, 1));
                vertical.add(new ParallelBlur.BlurTask(currentPixels, w, h, (int) radius, sampling, i, 2));
            }
            try {
                ExecutorService executor = ParallelBlur.executor;
                // invokeAll blocks until every horizontal task is done, so the vertical pass
                // starts only after it.
                executor.invokeAll(horizontal);
                executor.invokeAll(vertical);
            } catch (InterruptedException e2) {
                // The interrupt flag is restored and null is returned instead of a partly blurred
                // bitmap.
                Thread.currentThread().interrupt();
                return null;
            }
            // The CPU path returns a new bitmap built from the array, not the pooled one.
            return Bitmap.createBitmap(currentPixels, w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public String getId() {
        StringBuilder builder = new StringBuilder("BlurTransformation(radius=");
        builder.append(this.radius);
        builder.append(", sampling=");
        // The sampling part is always 0, so the key differs only by radius.
        builder.append(0);
        builder.append(")");
        return builder.toString();
    }
}
