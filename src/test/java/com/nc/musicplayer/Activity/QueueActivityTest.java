/*
 * Drives the queue screen against a service that Playing.start fills with Alpha, Charlie and Delta
 * and plays from index 1. Each test then checks rows, taps, drags, menu items or a dialog against
 * both the adapter and the service's static queue. open waits until the adapter exists and row 2
 * is laid out, so row and title can index positions 0 to 2 without getting null. Playing.run and
 * Playing.idle advance the main looper so that posted UI updates and player state are in place
 * before each assertion.
 */
package com.nc.musicplayer.Activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.Playing;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.model.QueueItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The queue screen over the service's queue: Alpha, Charlie, Delta (sorted by title), Charlie playing. */
@RunWith(RobolectricTestRunner.class)
public class QueueActivityTest {
    ServiceMusic service;
    QueueActivity a;

    void open() throws Exception {
        // Index 1 leaves Charlie playing, which is why row 1 is the marked one.
        service = Playing.start(3, 1);
        a = Robolectric.buildActivity(QueueActivity.class).setup().get();
        Playing.run(() -> a.queueAdapter != null && row(2) != null);
    }

    /**
     * Returns null for a position with no laid-out view holder, so callers depend on open having
     * waited.
     */
    RecyclerView.ViewHolder row(int i) {
        return a.songList.findViewHolderForAdapterPosition(i);
    }

    String title(int i) {
        return ((TextView) row(i).itemView.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Joins display titles with single spaces, e.g. Charlie, Alpha, Delta gives "Charlie Alpha
     * Delta", so a whole order is checked in one assertion.
     */
    static String titles(ArrayList<QueueItem> songs) {
        StringBuilder b = new StringBuilder();
        for (QueueItem q : songs) b.append(q.track.displayTitle).append(' ');
        return b.toString().trim();
    }

    @Test
    public void listsTheQueueWithThePlayingSongMarked() throws Exception {
        open();
        assertEquals(3, a.queueAdapter.getItemCount());
        assertEquals("Alpha", title(0));
        assertEquals("Charlie", title(1));
        // Only the playing row carries the filled border drawable; row 0 has no background at all.
        assertEquals(R.drawable.border_with_filled2, shadowOf(row(1).itemView.getBackground()).getCreatedFromResId());
        assertEquals(null, row(0).itemView.getBackground());
    }

    @Test
    public void tapJumpsToTheSong() throws Exception {
        open();
        row(2).itemView.performClick();
        // Both conditions must hold: the player moved to window 2 and the adapter moved its
        // playing marker there.
        Playing.run(() -> service.exoPlayer.getCurrentWindowIndex() == 2 && a.queueAdapter.playingPosition == 2);
    }

    @Test
    public void dragMovesTheSongInTheServiceQueue() throws Exception {
        open();
        // The callback is read from ItemTouchHelper's private field so that onMove can be called
        // without simulating touch events.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(a.touchHelper, "mCallback");
        // Moving row 0 onto row 1 swaps Alpha and Charlie, so the playing Charlie goes from index
        // 1 to 0. The player's window index and the saved position follow it.
        drag.onMove(a.songList, row(0), row(1));
        assertEquals("Charlie Alpha Delta", titles(a.queueAdapter.songs));
        assertEquals("Charlie Alpha Delta", titles(ServiceMusic.songQueue));
        assertEquals(0, service.exoPlayer.getCurrentWindowIndex());
        assertEquals("Charlie", service.refreshCurrentSong().displayTitle);
        // The saved position is written later, so the test waits for it instead of reading it at
        // once.
        Playing.run(() -> service.positionPrefs.getInt("pos", -1) == 0);
    }

    @Test
    public void multiSelectRemovesTheChosenRows() throws Exception {
        open();
        // The long click starts selection with row 0. The plain click on row 2 then selects Delta,
        // leaving Charlie as the only unselected song.
        row(0).itemView.performLongClick();
        row(2).itemView.performClick();
        Playing.idle(50);
        shadowOf(a).clickMenuItem(R.id.que_long_remove);
        // The service queue changes at once, while the adapter only shows it after the looper runs
        // again.
        assertEquals("Charlie", titles(ServiceMusic.songQueue));
        Playing.idle(50);
        assertEquals(1, a.queueAdapter.getItemCount());
        assertEquals("Charlie", title(0));
        assertFalse(a.multiSelectMode);
        assertFalse(a.queueAdapter.selectionMode);
    }

    @Test
    public void selectAllChecksEveryRowAndAgainClearsThem() throws Exception {
        open();
        row(1).itemView.performLongClick();
        Playing.idle(50);
        // One row is already selected by the long click, yet the first click selects all three
        // rows. The second click clears them all.
        a.selectAllCheckBox.performClick();
        assertEquals(3, a.queueAdapter.selectedCount);
        assertTrue(a.queueAdapter.selectedItems.get(2));
        a.selectAllCheckBox.performClick();
        assertEquals(0, a.queueAdapter.selectedCount);
    }

    @Test
    public void clearEmptiesTheQueue() throws Exception {
        open();
        // The static queue and the player's media items are emptied straight away; the list and
        // the toast follow after idling.
        shadowOf(a).clickMenuItem(R.id.que_clear_playList);
        assertEquals(0, ServiceMusic.songQueue.size());
        assertEquals(0, service.exoPlayer.getMediaItemCount());
        Playing.idle(50);
        assertEquals(0, a.queueAdapter.getItemCount());
        assertEquals("Queue cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesTheQueueAsAPlaylist() throws Exception {
        open();
        shadowOf(a).clickMenuItem(R.id.action_save_playing_queue);
        Playing.idle(50);
        MaterialDialog d = (MaterialDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CREATE_PLAYLIST")).getDialog();
        d.getInputEditText().setText("Road");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // Looks up the new playlist by the typed name, then counts its members in the media store;
        // all three queued songs must be there.
        try (Cursor c = a.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + "=?", new String[]{"Road"}, null)) {
            assertTrue(c.moveToFirst());
            try (Cursor m = a.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", c.getLong(0)),
                    null, null, null, null)) {
                assertEquals(3, m.getCount());
            }
        }
    }
}
