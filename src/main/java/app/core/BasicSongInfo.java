package app.core;

/**
 * The plain lyrics record registered in SongInfo.registeredTypes: it takes the text as it is.
 */
public class BasicSongInfo extends SongInfo {
}
