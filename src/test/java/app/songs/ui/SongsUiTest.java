/*
 * Robolectric tests for the home tabs and the album, artist, playlist and folder song screens
 * opened from them. They run on the same scanned library as RowMenusTest and wait with
 * TestLibrary.idleUntil. row lays a list out at 1080 by 1920 only when the holder is missing.
 * click taps the first view in a row that has a click listener, then drains the main looper. One
 * test drags a playlist row through the ItemTouchHelper callback, and another shows the albums tab
 * tracking the "aid" preference in "keyP".
 */
package app.songs.ui;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Playing;
import com.nc.musicplayer.R;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.application.AlbumSongsPage;
import app.application.AlbumsTab;
import app.application.ArtistSongsPage;
import app.application.PlaylistSongsPage;
import app.application.FoldersTab;
import app.application.SongsTab;
import app.application.PlaylistsTab;
import app.application.ArtistsTab;
import app.dialogs.AddToPlaylistDialog;
import app.model.QueueItem;
import app.ui.home.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs and the album, artist, playlist and folder screens on scanned songs. */
@RunWith(RobolectricTestRunner.class)
public class SongsUiTest {
    ServiceMusic service;
    DrawerActivity activity;

    /**
     * The songs tab fragment and its adapter are created after the activity starts, so both are
     * null-checked before the row count.
     */
    void launch(int n) throws Exception {
        activity = Playing.home(n);
        service = Playing.service;
        TestLibrary.idleUntil(() -> SongsTab.instance != null && SongsTab.instance.adapter != null
                && SongsTab.instance.adapter.getItemCount() == n);
    }

    @Test
    public void tabsListTheirItems() throws Exception {
        launch(3);
        TestLibrary.idleUntil(Playing::tabsLoaded);
        // The library gives three songs, two artists and two albums, and the first folder row is
        // the music directory, named "Music".
        assertEquals(3, SongsTab.instance.adapter.getItemCount());
        assertEquals(2, ArtistsTab.instance.artists.size());
        assertEquals(2, AlbumsTab.instance.albums.size());
        assertEquals("Music", FoldersTab.instance.folderList.get(0).getName());
    }

    /** Shows the home tab at position and waits until the albums tab is resumed or paused accordingly. */
    void tab(int position) throws Exception {
        ((HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container)).viewPager.setCurrentItem(position, false);
        // The albums tab sits at position 2 and counts as resumed only while it is shown, so
        // tab(0) waits until it is paused and tab(2) until it is resumed.
        TestLibrary.idleUntil(() -> AlbumsTab.instance.isResumed() == (position == 2));
    }

    @Test
    public void albumsTabFollowsTheCurrentAlbumChangedBackWhileAway() throws Exception {
        launch(3);
        TestLibrary.idleUntil(Playing::tabsLoaded);
        // The ids of the two albums as the tab lists them; the test only switches between them.
        long one = AlbumsTab.instance.albums.get(0).getId(), two = AlbumsTab.instance.albums.get(1).getId();
        android.content.SharedPreferences keyP = activity.getSharedPreferences("keyP", 0);
        // Visiting the albums tab and leaving again puts it in the paused state, in which the next
        // write happens.
        tab(2);
        tab(0);
        // commit() rather than apply() writes the preference before the tab switch, so the resumed
        // tab reads the new album id.
        keyP.edit().putLong("aid", one).commit();
        tab(2);
        assertEquals(one, AlbumsTab.instance.adapter.currentAlbumId);
        // changed while the tab is shown, then back while another tab is
        keyP.edit().putLong("aid", two).commit();
        // No idling comes between this commit and the assert, so a change made while the tab is
        // shown must reach the adapter at once.
        assertEquals(two, AlbumsTab.instance.adapter.currentAlbumId);
        tab(0);
        keyP.edit().putLong("aid", one).commit();
        tab(2);
        assertEquals(one, AlbumsTab.instance.adapter.currentAlbumId);
    }

    /** The row's holder, laying the list out first when its page is off screen. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The layout runs only when the holder is missing, so an existing layout stays as it is;
        // the full-screen size fits these short lists, and an absent position still returns null.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Clicks the first view with a click listener in the row (the row itself or its root child). */
    static void click(RecyclerView list, int position) {
        // The row root may have no listener of its own, so the tap goes to the first clickable
        // view, found depth first.
        clickFirst(row(list, position).itemView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Stops at the first view with a click listener and returns its click result; it returns false
     * when nothing in the tree is clickable, which callers ignore.
     */
    static boolean clickFirst(View v) {
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickFirst(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    void back() {
        // Pops the screen opened from a tab synchronously, so the next click starts from the home
        // tabs.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void tappingASongPlaysTheListFromIt() throws Exception {
        launch(3);
        // Row 1 is the second song by title; tapping it queues all three songs and starts at that
        // song.
        clickFirst(row(SongsTab.instance.recyclerView, 1).itemView);
        // the songs are short and play through quickly: look at once
        assertTrue(service.exoPlayer.getPlayWhenReady());
        assertEquals(3, ServiceMusic.songQueue.size());
        // The current media item's id is the track id as a string, which ties the playing item to
        // row 1.
        assertEquals(SongsTab.instance.songs.get(1).track.id + "", service.exoPlayer.getCurrentMediaItem().mediaId);
    }

    @Test
    public void albumArtistPlaylistAndFolderShowTheirSongsAndAPlaylistReorders() throws Exception {
        launch(3);
        TestLibrary.idleUntil(Playing::tabsLoaded);
        // Album order is not assumed; the expected count is picked from the first album's title,
        // because Album One has two songs and the other album has one.
        click(AlbumsTab.instance.recyclerView, 0);
        TestLibrary.idleUntil(() -> AlbumSongsPage.instance.trackItems.size() > 0);
        String album = AlbumsTab.instance.albums.get(0).getTitle();
        assertEquals(album.equals("Album One") ? 2 : 1, AlbumSongsPage.instance.songs.size());
        for (QueueItem q : AlbumSongsPage.instance.songs) assertEquals(album, q.track.albumName);
        back();

        click(ArtistsTab.instance.artistList, 0);
        TestLibrary.idleUntil(() -> ArtistSongsPage.instance.trackItems.size() > 0);
        String artist = ArtistsTab.instance.artists.get(0).getName();
        // Likewise, Artist A has two songs and the other artist has one.
        assertEquals(artist.equals("Artist A") ? 2 : 1, ArtistSongsPage.instance.songs.size());
        for (QueueItem q : ArtistSongsPage.instance.songs) assertEquals(artist, q.track.artistName);
        back();

        ContentValues v = new ContentValues();
        v.put("name", "Mix");
        // Creates the playlist with the raw "name" column and reads its id from the last path
        // segment of the returned URI.
        long id = Long.parseLong(activity.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        AddToPlaylistDialog.addToPlaylist(activity, id, SongsTab.instance.songs);
        // The tab is told the playlists changed, so it reloads and lists the new one.
        PlaylistsTab.instance.onPlaylistChanged();
        TestLibrary.idleUntil(() -> PlaylistsTab.instance.playlists.size() == 1);
        click(PlaylistsTab.instance.recyclerView, 0);
        // The touch helper exists once the playlist page has set up its list, so waiting on it
        // means all three songs are there.
        TestLibrary.idleUntil(() -> PlaylistSongsPage.instance.touchHelper != null);
        assertEquals(3, PlaylistSongsPage.instance.allSongs.size());
        // dragging the first row below the third moves the member in the store
        RecyclerView rows = PlaylistSongsPage.instance.recyclerView;
        // ItemTouchHelper keeps its callback in the private field mCallback; reading it by
        // reflection lets the test call onMove directly instead of faking touch events.
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(PlaylistSongsPage.instance.touchHelper)).onMove(rows, row(rows, 0), row(rows, 2));
        ArrayList<Long> order = new ArrayList<>();
        // Members are read back by audio_id in play_order; moving row 0 below row 2 must give
        // songs 1, 2, 0 of the songs tab.
        try (android.database.Cursor c = activity.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                new String[]{"audio_id"}, null, null, "play_order")) {
            while (c.moveToNext()) order.add(c.getLong(0));
        }
        ArrayList<QueueItem> s = SongsTab.instance.songs;
        assertEquals(java.util.Arrays.asList(s.get(1).track.id, s.get(2).track.id, s.get(0).track.id), order);
        back();

        // The first tap enters the top folder, which lists two subfolders; the second tap opens
        // the first of them, "One", which holds two songs.
        click(FoldersTab.instance.folderRecycler, 0);
        TestLibrary.idleUntil(() -> FoldersTab.instance.folderAdapter.folders.size() == 2);
        click(FoldersTab.instance.folderRecycler, 0);
        TestLibrary.idleUntil(() -> FoldersTab.instance.folderAdapter.songs.size() == 2);
        assertEquals("One", FoldersTab.instance.currentFolder.getName());
        assertEquals(2, FoldersTab.instance.songList.size());
    }
}
