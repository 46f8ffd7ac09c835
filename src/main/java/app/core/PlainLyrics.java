package app.core;

/**
 * The plain lyrics record registered in Lyrics.registeredTypes: it takes the text as it is.
 */
public class PlainLyrics extends Lyrics {
}
