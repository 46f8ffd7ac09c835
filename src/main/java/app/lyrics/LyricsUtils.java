package app.lyrics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads lyrics files; TaskHolder is the task a progress dialog's cancel, dismiss and negative
 * listeners cancel.
 */
public class LyricsUtils {

    public interface TaskHolder<Params, Progress, Result> {
        boolean cancel(boolean mayInterruptIfRunning);
    }

    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
