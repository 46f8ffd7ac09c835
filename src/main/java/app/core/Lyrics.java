package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A song's lyrics text and the label shown with it. finish() always returns true, as markDone
 * sets done to the value given (true there) and changed to true on every call.
 */
public class Lyrics {
    public static final List<Class<? extends Lyrics>> registeredTypes = new ArrayList<>();

    static {
        registeredTypes.add(PlainLyrics.class);
    }

    public String text;
    public String label;
    public boolean changed = false;
    public boolean done = false;

    /**
     * Collapses three or more line breaks into one blank line. Example: "a\n\n\n\nb" becomes
     * "a\r\n\r\nb".
     */
    public String normalizedText() {
        return text.trim().replaceAll("(\r?\n){3,}", "\r\n\r\n");
    }

    public boolean finish() {
        markDone(true);
        return done;
    }

    public Lyrics markDone(boolean done) {
        this.done = done;
        this.changed = true;
        return this;
    }

}
