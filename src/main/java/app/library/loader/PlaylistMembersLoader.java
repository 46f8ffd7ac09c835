/*
 * Loads a playlist's songs from MediaStore off the main thread and hands them to one listener on
 * the main thread. load queries on the executor through querySongs and turns the cursor into
 * QueueItems with SongLoader's reader. It then posts the list through the handler.
 */
package app.library.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.model.QueueItem;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.ArrayList;

/**
 * A task for loading the songs of one playlist in play order
 */
public class PlaylistMembersLoader {

    public interface OnLoadedListener {
        void onLoaded(ArrayList<QueueItem> songs);
    }

    public Context context;
    public MainThreadHandler handler;
    public ExecutorProvider executor;
    public OnLoadedListener listener;

    public PlaylistMembersLoader(ExecutorProvider executor, MainThreadHandler handler, Context context) {
        this.executor = executor;
        this.handler = handler;
        this.context = context;
    }

    public void setOnLoadedListener(OnLoadedListener listener) {
        this.listener = listener;
    }

    public void load(final long playlistId) {
        executor.executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<QueueItem> songs = readSongs(querySongs(context, null, null, playlistId));
                handler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the posted task runs, so one set after load
                        // but before delivery still receives the result; a null listener means the
                        // result is dropped.
                        if (listener != null)
                            listener.onLoaded(songs);
                    }
                });
            }
        });
    }

    /**
     * The playlist's members with the song columns of SongLoader, the audio id first. A missing
     * permission gives null.
     */
    public static Cursor querySongs(Context context, String selection, String[] selectionArgs, long playlistId) {
        // Same column positions as SongLoader.makeSongCursor, so songFromCursor's fixed indices
        // apply; index 0 here is the member's audio id, not the playlist member row id.
        String[] cols = new String[]{
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST
        };
        try {
            // Rows come sorted by PLAY_ORDER; a null selection returns every member.
            return context.getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    cols, selection, selectionArgs, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        } catch (SecurityException ex) {
            // readSongs turns this null into an empty list, so the listener receives an empty list
            // rather than an error.
            return null;
        }
    }

    public static ArrayList<QueueItem> readSongs(Cursor cursor) {
        return SongLoader.readSongs(cursor);
    }
}
