/*
 * Confirms, then deletes a list of queue items from storage and from the media store, and binds to
 * the music service so the same tracks can leave the playing queue. Binding starts in onCreate and
 * ends in onDestroy, and the connection callback fills musicService, which deleteSongs checks
 * before it touches the queue. If the service has not connected by the time of the click, files
 * and rows are still deleted but the queue is left as it is.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.model.QueueItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks before deleting; then each song's file and its media-store row go, and the song leaves the
 * playing queue.
 */
public class DeleteSongsDialog extends DialogFragment {

    public ArrayList<QueueItem> songs;
    public ServiceMusic musicService;
    /**
     * Set to true on connect and to false on disconnect; onDestroy unbinds only while it is true.
     */
    public boolean serviceBound;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((ServiceMusic.LocalBinder) service).getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    public DeleteSongsDialog(ArrayList<QueueItem> songs) {
        this.songs = songs;
    }

    public static DeleteSongsDialog newInstance(QueueItem song) {
        ArrayList<QueueItem> list = new ArrayList<>();
        list.add(song);
        return new DeleteSongsDialog(list);
    }

    public static DeleteSongsDialog newInstance(ArrayList<QueueItem> songs) {
        return new DeleteSongsDialog(songs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent serviceIntent = new Intent(getContext(), ServiceMusic.class);
        serviceIntent.setAction("get_service");
        // The custom action travels in the bind intent, and BIND_AUTO_CREATE starts the service if
        // it is not already running.
        getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        if (serviceBound) {
            getContext().unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.delete_songs)
                .content(getString(R.string.delete_songs_confirm, songs.size()))
                .positiveText(R.string.delete)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int deleted = deleteSongs(dialog.getContext());
                        Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.songs_deleted, deleted),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .build();
    }

    public int deleteSongs(Context context) {
        ContentResolver resolver = context.getContentResolver();
        int deleted = 0;
        for (QueueItem song : songs) {
            // The result of the file delete is not checked, so only removed media-store rows count
            // toward the returned number.
            new File(song.track.filePath).delete();
            // Appending the song's id to the audio media URI addresses that single row.
            deleted += resolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    song.track.id), null, null);
            if (musicService == null) continue;
            ArrayList<QueueItem> queue = musicService.getQueueSongs();
            // Walking backwards keeps the lower indices valid after each removal; for a queue of
            // ids [5, 8, 5], deleting id 5 removes index 2 and then index 0.
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (queue.get(i).track.id == song.track.id) {
                    musicService.removeFromQueue(i);
                }
            }
        }
        return deleted;
    }
}
