/*
 * Each BlurTask replaces every channel of a pixel with the average over a window of radius pixels
 * on either side along one line, clamping the window at the line's ends. A task takes lines from
 * taskIndex*lines/totalTasks up to (taskIndex+1)*lines/totalTasks, so the tasks of one round cover
 * each line exactly once. All round 1 tasks must finish before round 2 starts, because the
 * vertical pass reads the rows the horizontal pass wrote. The shared executor has one thread per
 * available processor.
 */
package image.blur;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CPU box blur used by BlurTransformation when RenderScript fails. Each task blurs its share of
 * rows (round 1, horizontal) or columns (round 2, vertical) of the shared pixels in place.
 */
public class ParallelBlur {
    public static int threadCount = Runtime.getRuntime().availableProcessors();
    public static ExecutorService executor = Executors.newFixedThreadPool(threadCount);

    public static class BlurTask implements Callable<Void> {
        public final int[] pixels;
        public final int width;
        public final int height;
        public final int radius;
        public final int totalTasks;
        public final int taskIndex;
        public final int round;

        public BlurTask(int[] pixels, int width, int height, int radius, int totalTasks, int taskIndex, int round) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
            this.radius = radius;
            this.totalTasks = totalTasks;
            this.taskIndex = taskIndex;
            this.round = round;
        }

        @Override
        public Void call() {
            boolean horizontal = round == 1;
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            int step = horizontal ? 1 : width;
            // The line is copied out first because the loop below overwrites pixels it still has
            // to read as neighbours.
            int[] line = new int[length];
            // E.g. 10 rows and 3 tasks give ranges 0-2, 3-5 and 6-9.
            for (int l = taskIndex * lines / totalTasks; l < (taskIndex + 1) * lines / totalTasks; l++) {
                int start = horizontal ? l * width : l;
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[start + i * step];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // n counts the pixels in the window: radius 2 at i = 0 averages indices 0 to
                    // 2, so n is 3.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                        int c = line[k];
                        // The unsigned shift keeps alpha in 0..255; the other channels are masked
                        // down to one byte.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                    // Integer division rounds each average down, and each result stays in 0..255,
                    // so the shifted channels never spill into each other.
                    pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return null;
        }
    }
}
