/*
 * Builds a send intent that shares a song file through the app's FileProvider, and keeps
 * favourites as members of a media-store playlist found by its name. getFavoritesId is the lookup
 * that both other favourite methods call, and it answers -1 when no playlist has that name.
 * toggleFavorite creates the playlist on that -1, then asks isFavorite whether to delete the
 * member row or add one. Adding goes through AddToPlaylistDialog.addToPlaylist with a QueueItem
 * that holds only the song id, so favourites are written the same way as any user playlist.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.dialogs.AddToPlaylistDialog;
import app.model.QueueItem;
import app.model.Track;

import java.io.File;
import java.util.ArrayList;

/**
 * The share intent for a song file, and the favourites: the media-store playlist "Favorites".
 */
public class MediaHelper {

    public static final String FAVORITES = "Favorites";

    /**
     * The authority is the package name plus ".provider", so it has to match the provider the app
     * declares; the content URI it yields is what the receiving app reads.
     */
    public static Intent createShareIntent(String filePath, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
        return new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setType("audio/*");
    }

    /**
     * Adds the song to the favourites playlist (creating it on first use), or removes it when it
     * is there already.
     */
    public static void toggleFavorite(Context context, long songId) {
        ContentResolver resolver = context.getContentResolver();
        long playlistId = getFavoritesId(context);
        // -1 is getFavoritesId's answer for no playlist named Favorites; the new row's id is the
        // last path segment of the inserted URI, e.g. .../playlists/7 gives 7.
        if (playlistId == -1) {
            ContentValues values = new ContentValues();
            values.put("name", FAVORITES);
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            playlistId = Long.parseLong(uri.getLastPathSegment());
        }
        // isFavorite runs its own lookup, which finds a playlist inserted just above, so the first
        // toggle on a new playlist takes the add branch.
        if (isFavorite(context, songId)) {
            resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    "audio_id=?", new String[]{String.valueOf(songId)});
        } else {
            ArrayList<QueueItem> songs = new ArrayList<>();
            // Only the song id, the fifth argument, carries a value; every other field is null or
            // zero.
            songs.add(new QueueItem(new Track(null, null, 0, null, songId, 0L, null, 0, null, null, 0L), null));
            AddToPlaylistDialog.addToPlaylist(context, playlistId, songs);
        }
    }

    /**
     * Whether the song is in the favourites playlist.
     */
    public static boolean isFavorite(Context context, long songId) {
        long playlistId = getFavoritesId(context);
        if (playlistId == -1) return false;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{"audio_id"}, "audio_id=?", new String[]{String.valueOf(songId)}, null);
        // A null cursor counts as not a favourite; any matching member row counts as one, even a
        // duplicate.
        if (cursor == null) return false;
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static long getFavoritesId(Context context) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "name=?", new String[]{FAVORITES}, null);
        long id = -1;
        if (cursor != null) {
            // If several playlists share the name, the first row the query returns decides the id.
            if (cursor.moveToFirst()) id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }
}
