/*
 * Stores the sort choices made in the drawer activity's sort popup menus. Each menu item id
 * belongs to one of five groups, each with its own preferences editor: the song list, album
 * groups, artist groups, songs inside an album and songs inside an artist. A sort-field item
 * writes an integer code under its group's sort key. An ascending item writes a boolean under its
 * group's ascending key. Every write is committed at once.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;

import static app.core.PlayerPreferences.albumAssKey;
import static app.core.PlayerPreferences.albumGroupAssKey;
import static app.core.PlayerPreferences.albumGroupSortKey;
import static app.core.PlayerPreferences.albumSortKey;
import static app.core.PlayerPreferences.artistAssKey;
import static app.core.PlayerPreferences.artistGroupAssKey;
import static app.core.PlayerPreferences.artistGroupSortKey;
import static app.core.PlayerPreferences.artistSortKey;
import static app.core.PlayerPreferences.songAssKey;
import static app.core.PlayerPreferences.songSortKey;

public class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DrawerActivity activity;

    public SortMenuListener(DrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Checking an unchecked field item records its code. Clicking a field item that is already
     * checked only unchecks it and leaves the stored code as it was. Ascending items flip the
     * check mark and the stored flag together. isChecked always reflects the state before this
     * click.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Song list codes are 1 default, 2 album, 3 artist, 4 date and 5 duration. The
            // album-song and artist-song groups below reuse the same five codes.
            case R.id.op_default:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.songPrefsEditor.putInt("" + songSortKey, 1);
                    // commit writes to storage before returning, unlike the apply calls used by
                    // the equalizer listeners.
                    activity.songPrefsEditor.commit();
                } else {
                    // Unchecking writes nothing, so the earlier code stays saved even though no
                    // field item shows as checked.
                    item.setChecked(false);
                }
                break;
            // Each field case repeats the default pattern with its own code, here 2.
            case R.id.op_album:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.songPrefsEditor.putInt(songSortKey, 2);
                    activity.songPrefsEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_artist:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.songPrefsEditor.putInt(songSortKey, 3);
                    activity.songPrefsEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_date:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.songPrefsEditor.putInt(songSortKey, 4);
                    activity.songPrefsEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_duration:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.songPrefsEditor.putInt(songSortKey, 5);
                    activity.songPrefsEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            // The stored flag follows the new check state. A checked item becomes unchecked and
            // stores false; an unchecked one becomes checked and stores true.
            case R.id.op_ascending:
                if (item.isChecked()) {
                    item.setChecked(false);
                    activity.songPrefsEditor.putBoolean(songAssKey, false);
                    activity.songPrefsEditor.commit();
                } else {
                    item.setChecked(true);
                    activity.songPrefsEditor.putBoolean(songAssKey, true);
                    activity.songPrefsEditor.commit();
                }
                break;

            // Album group codes are 1 default, 2 album, 3 artist and 4 for the n_of_t option. They
            // go to albumEditor under albumGroupSortKey.
            case R.id.op_album_default:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumEditor.putInt(albumGroupSortKey, 1);
                    activity.albumEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_album_album:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumEditor.putInt(albumGroupSortKey, 2);
                    activity.albumEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_album_artist:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumEditor.putInt(albumGroupSortKey, 3);
                    activity.albumEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            // n_of_t is the fourth album group code but the second artist group code, so the same
            // option is stored as different numbers per group.
            case R.id.op_album_n_of_t:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumEditor.putInt(albumGroupSortKey, 4);
                    activity.albumEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            // Album group direction is kept under albumGroupAssKey, separate from the album-song
            // direction stored under albumAssKey.
            case R.id.op_album_ascending:
                if (item.isChecked()) {
                    item.setChecked(false);
                    activity.albumEditor.putBoolean(albumGroupAssKey, false);
                    activity.albumEditor.commit();
                } else {
                    item.setChecked(true);
                    activity.albumEditor.putBoolean(albumGroupAssKey, true);
                    activity.albumEditor.commit();
                }
                break;

            // Artist groups have only two codes, 1 default and 2 n_of_t. Code 2 here therefore
            // means something different from code 2 in the song and album groups.
            case R.id.op_artist_default:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistEditor.putInt(artistGroupSortKey, 1);
                    activity.artistEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_artist_n_of_t:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistEditor.putInt(artistGroupSortKey, 2);
                    activity.artistEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            // Artist group direction goes to artistGroupAssKey on artistEditor, not to the
            // artistAssKey used for songs inside an artist.
            case R.id.op_artist_ascending:
                if (item.isChecked()) {
                    item.setChecked(false);
                    activity.artistEditor.putBoolean(artistGroupAssKey, false);
                    activity.artistEditor.commit();
                } else {
                    item.setChecked(true);
                    activity.artistEditor.putBoolean(artistGroupAssKey, true);
                    activity.artistEditor.commit();
                }
                break;

            // Songs inside an album use albumSongEditor and albumSortKey with the song list's five
            // codes; for example, op_al_date stores 4.
            case R.id.op_al_default:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumSongEditor.putInt(albumSortKey, 1);
                    activity.albumSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_al_album:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumSongEditor.putInt(albumSortKey, 2);
                    activity.albumSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_al_artist:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumSongEditor.putInt(albumSortKey, 3);
                    activity.albumSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_al_date:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumSongEditor.putInt(albumSortKey, 4);
                    activity.albumSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_al_duration:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.albumSongEditor.putInt(albumSortKey, 5);
                    activity.albumSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            // This is the ascending toggle for songs inside an album, stored under albumAssKey on
            // albumSongEditor.
            case R.id.op_al_ascending:
                if (item.isChecked()) {
                    item.setChecked(false);
                    activity.albumSongEditor.putBoolean(albumAssKey, false);
                    activity.albumSongEditor.commit();
                } else {
                    item.setChecked(true);
                    activity.albumSongEditor.putBoolean(albumAssKey, true);
                    activity.albumSongEditor.commit();
                }
                break;

            // Songs inside an artist use artistSongEditor and artistSortKey, again with codes 1 to
            // 5; for example, op_ar_duration stores 5.
            case R.id.op_ar_default:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistSongEditor.putInt(artistSortKey, 1);
                    activity.artistSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_ar_album:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistSongEditor.putInt(artistSortKey, 2);
                    activity.artistSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_ar_artist:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistSongEditor.putInt(artistSortKey, 3);
                    activity.artistSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_ar_date:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistSongEditor.putInt(artistSortKey, 4);
                    activity.artistSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            case R.id.op_ar_duration:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    activity.artistSongEditor.putInt(artistSortKey, 5);
                    activity.artistSongEditor.commit();
                } else {
                    item.setChecked(false);
                }
                break;
            // This is the ascending toggle for songs inside an artist, stored under artistAssKey
            // on artistSongEditor.
            case R.id.op_ar_ascending:
                if (item.isChecked()) {
                    item.setChecked(false);
                    activity.artistSongEditor.putBoolean(artistAssKey, false);
                    activity.artistSongEditor.commit();
                } else {
                    item.setChecked(true);
                    activity.artistSongEditor.putBoolean(artistAssKey, true);
                    activity.artistSongEditor.commit();
                }
                break;
        }

        // Returns true for every id, including ids no case matches, so the click always counts as
        // handled.
        return true;
    }
}
