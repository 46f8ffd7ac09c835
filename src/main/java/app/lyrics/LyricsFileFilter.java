package app.lyrics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Accepts a file name that any of the patterns matches as a whole.
 */
public class LyricsFileFilter implements FilenameFilter {
    public final List<Pattern> patterns;

    public LyricsFileFilter(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }
}
