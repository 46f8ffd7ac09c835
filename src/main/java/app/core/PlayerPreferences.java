/*
 * Holds five private SharedPreferences files, one per list, each storing a sort position and an
 * ascending flag, and turns the song list's pair into a MediaStore ORDER BY clause. Key names are
 * built from the file names, so artistSortKey is "p_ar_s_sort" inside file "p_ar_s"; the song file
 * "p_s" is named literally. The static key fields are not final, so changing one changes every
 * later lookup that uses it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.MediaStore;

public class PlayerPreferences {

    public static String songAssKey = "p_s_ass";
    public static String songSortKey = "p_s_sort";

    public static String artistPrefsName = "p_ar_s";
    public static String artistAssKey = artistPrefsName + "_ass";
    public static String artistSortKey = artistPrefsName + "_sort";

    public static String albumPrefsName = "p_al_s";
    public static String albumAssKey = albumPrefsName + "_ass";
    public static String albumSortKey = albumPrefsName + "_sort";

    public static String artistGroupName = "p_ar";
    public static String artistGroupAssKey = artistGroupName + "_ass";
    public static String artistGroupSortKey = artistGroupName + "_sort";

    public static String albumGroupName = "p_al";
    public static String albumGroupAssKey = albumGroupName + "_ass";
    public static String albumGroupSortKey = albumGroupName + "_sort";

    public SharedPreferences songPrefs;
    public SharedPreferences artistPrefs;
    public SharedPreferences albumPrefs;
    public SharedPreferences artistGroupPrefs;
    public SharedPreferences albumGroupPrefs;

    public PlayerPreferences(Context context) {
        songPrefs = context.getSharedPreferences("p_s", Context.MODE_PRIVATE);
        artistPrefs = context.getSharedPreferences(artistPrefsName, Context.MODE_PRIVATE);
        albumPrefs = context.getSharedPreferences(albumPrefsName, Context.MODE_PRIVATE);
        artistGroupPrefs = context.getSharedPreferences(artistGroupName, Context.MODE_PRIVATE);
        albumGroupPrefs = context.getSharedPreferences(albumGroupName, Context.MODE_PRIVATE);
    }

    public String getSortOrder() {
        // Defaults apply when nothing is stored: position 1 and ascending, giving TITLE + " ASC".
        int sortPos = songPrefs.getInt(songSortKey, 1);
        boolean asc = songPrefs.getBoolean(songAssKey, true);

        String column = null;
        // Positions outside 1..5 leave column null, and the method then returns null instead of a
        // clause.
        switch (sortPos) {
            case 1: // song name
                column = MediaStore.Audio.AudioColumns.TITLE;
                break;
            case 2: // album
                column = MediaStore.Audio.AudioColumns.ALBUM;
                break;
            case 3: // artist
                column = MediaStore.Audio.AudioColumns.ARTIST;
                break;
            case 4: // date modified
                column = MediaStore.Audio.AudioColumns.DATE_MODIFIED;
                break;
            case 5: // duration
                column = MediaStore.Audio.AudioColumns.DURATION;
                break;
        }

        if (column != null) {
            // Example: position 4 with asc false gives DATE_MODIFIED + " DESC".
            column += (asc ? " ASC" : " DESC");
        }

        return column;
    }

}
