/*
 * Tests the search screen on three scanned songs: filtering as text is typed, playing or queueing
 * a result through the bound service, doing nothing when the bind never completes, and reloading
 * after the media store gains a song. launch starts the service with an empty queue and waits for
 * both the bound service and three results. row lays the list out until the wanted view holder
 * exists. pick opens a row's overflow popup and clicks the entry with the given id.
 */
package com.nc.musicplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.nc.musicplayer.Playing;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import app.model.QueueItem;
import app.songs.adapter.SearchSongAdapter;

/** The search screen on scanned songs (sorted by title: Alpha, Charlie, Delta). */
@RunWith(RobolectricTestRunner.class)
public class SearchBarActivityTest {
    ServiceMusic service;
    SearchBarActivity activity;

    void launch() throws Exception {
        service = Playing.start(3, -1);
        activity = Robolectric.buildActivity(SearchBarActivity.class).setup().get();
        TestLibrary.idleUntil(() -> activity.musicService != null && activity.resultsAdapter.getItemCount() == 3);
    }

    static String titles(ArrayList<QueueItem> songs) {
        StringBuilder b = new StringBuilder();
        for (QueueItem q : songs) b.append(q.track.displayTitle).append(' ');
        return b.toString().trim();
    }

    SearchSongAdapter.SongViewHolder row(int i) throws Exception {
        RecyclerView list = activity.resultsView;
        TestLibrary.idleUntil(() -> {
            // Each try measures and lays out the list at a fixed 1080 by 1920, so RecyclerView
            // binds view holders for the adapter's current contents.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return (SearchSongAdapter.SongViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    static void pick(View moreButton, int itemId) {
        moreButton.performClick();
        ListView list = (ListView) shadowOf(TestLibrary.app()).getLatestPopupWindow().getContentView();
        // The popup's list adapter holds MenuItem objects, and each entry whose id matches is
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, i);
        // Runs the work the menu click posted before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingFiltersIgnoringCaseAndAClearedBoxTapPlaysTheShownSong() throws Exception {
        launch();
        assertTrue(activity.findViewById(R.id.ll_ad_srch).isShown());
        // "ALP" matches "Alpha" although the case differs. Typing another filter and then clearing
        // the box brings back all three titles in sorted order.
        activity.searchEdit.setText("ALP");
        assertEquals("Alpha", titles(activity.resultsAdapter.songs));
        activity.searchEdit.setText("char");
        activity.searchEdit.setText("");
        assertEquals("Alpha Charlie Delta", titles(activity.resultsAdapter.songs));

        // Tapping a shown result plays it and replaces the queue with that one song.
        row(0).itemView.performClick();
        TestLibrary.idleUntil(() -> service.exoPlayer.getPlayWhenReady());
        assertEquals("Alpha", titles(ServiceMusic.songQueue));
    }

    @Test
    public void aTapOrMenuPlayDoesNothingWhileTheServiceIsNotBound() throws Exception {
        service = Playing.start(3, -1);
        // the search screen's bind to the service does not complete
        shadowOf(TestLibrary.app()).declareComponentUnbindable(new ComponentName(TestLibrary.app(), ServiceMusic.class));
        activity = Robolectric.buildActivity(SearchBarActivity.class).setup().get();
        TestLibrary.idleUntil(() -> activity.resultsAdapter.getItemCount() == 3);
        row(1).itemView.performClick();
        pick(row(1).moreButton, R.id.play);
        assertEquals(null, activity.musicService);
        assertEquals(0, ServiceMusic.songQueue.size());
    }

    @Test
    public void rowMenuQueuesTheFilteredRowAndResultsReloadWhenTheStoreChanges() throws Exception {
        launch();
        activity.searchEdit.setText("delta");
        // With "delta" typed, row 0 is Delta, which is added to the queue. With "charlie" typed,
        // Charlie is played next, and the queue ends as Delta then Charlie.
        pick(row(0).moreButton, R.id.menu_add_to_queu);
        activity.searchEdit.setText("charlie");
        pick(row(0).moreButton, R.id.menu_play_next);
        assertEquals("Delta Charlie", titles(ServiceMusic.songQueue));

        activity.searchEdit.setText("");
        // Adds a new tagged file in a second folder and rescans, so the store changes under the
        // open screen.
        TestLibrary.tag(TestLibrary.wav(new File(TestLibrary.musicDir(), "Two/new.wav"), 1), "Bravo", "Artist B", "Album Two");
        MediaProvider.scan(TestLibrary.app(), TestLibrary.musicDir());
        // one task at a time until the reloaded songs arrive, before their split lists do: typing filters them
        for (int i = 0; i < 2000 && activity.songItems.size() < 4; i++) {
            // Each pass runs at most one main-looper task and sleeps briefly, up to 2000 passes.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        activity.searchEdit.setText("bravo");
        assertEquals("Bravo", titles(activity.resultsAdapter.songs));
        activity.searchEdit.setText("");
        // Once the box is cleared the results grow to four, with Bravo sorted between Alpha and
        // Charlie.
        TestLibrary.idleUntil(() -> activity.resultsAdapter.getItemCount() == 4);
        assertEquals("Alpha Bravo Charlie Delta", titles(activity.resultsAdapter.songs));
    }
}
