/*
 * Builds a chooser of playlists read from the media store and adds a fixed list of queue items to
 * the one picked. onCreateDialog queries playlist ids and names into two lists, with the "new
 * playlist" label placed in front of the names, so a tapped row position maps to the id at
 * position minus one. The static addToPlaylist does the insertion, and CreatePlaylistDialog also
 * calls it once it has made a new playlist.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;

import app.model.QueueItem;

import java.util.ArrayList;

/**
 * Lists the media-store playlists under a "new playlist" row; picking one adds the songs to it,
 * the first row opens CreatePlaylistDialog with the same songs.
 */
public class AddToPlaylistDialog extends DialogFragment {

    public ArrayList<QueueItem> songs;

    public AddToPlaylistDialog(ArrayList<QueueItem> songs) {
        this.songs = songs;
    }

    public static AddToPlaylistDialog newInstance(QueueItem song) {
        ArrayList<QueueItem> list = new ArrayList<>();
        list.add(song);
        return new AddToPlaylistDialog(list);
    }

    public static AddToPlaylistDialog newInstance(ArrayList<QueueItem> songs) {
        return new AddToPlaylistDialog(songs);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ids and names stay parallel but are offset by one, because names gets the extra first
        // row below, so names.get(p) matches ids.get(p - 1).
        final ArrayList<Long> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.new_playlist));
        // Sorting by name lists the playlists alphabetically; a null cursor leaves only the
        // new-playlist row.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.add_to_playlist)
                .items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Row 0 is the new-playlist label, not a stored playlist.
                        if (position == 0) {
                            new CreatePlaylistDialog(songs).show(getParentFragmentManager(), "CREATE_PLAYLIST");
                            return;
                        }
                        // Example: with playlists A (id 7) and B (id 9), tapping position 2 picks
                        // ids.get(1), which is 9; the toast reports the count that bulkInsert
                        // returned.
                        int added = addToPlaylist(getContext(), ids.get(position - 1), songs);
                        Toast.makeText(getContext(), getString(R.string.added_to_playlist, added, text),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .negativeText(android.R.string.cancel)
                .build();
    }

    /**
     * Appends the songs to the playlist's members after its last play order; returns how many.
     */
    public static int addToPlaylist(Context context, long playlistId, ArrayList<QueueItem> songs) {
        ContentResolver resolver = context.getContentResolver();
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // Stays 0 when the playlist has no members, so the new songs are numbered from 1.
        int base = 0;
        // Descending order puts the highest play_order first, so a single moveToFirst reads the
        // current maximum.
        Cursor cursor = resolver.query(members, new String[]{"play_order"}, null, null, "play_order DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) base = cursor.getInt(0);
            cursor.close();
        }
        ContentValues[] rows = new ContentValues[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            rows[i] = new ContentValues();
            rows[i].put("audio_id", songs.get(i).track.id);
            // Example: a last play order of 4 and three songs gives the orders 5, 6 and 7.
            rows[i].put("play_order", base + i + 1);
        }
        return resolver.bulkInsert(members, rows);
    }
}
