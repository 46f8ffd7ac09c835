/*
 * Robolectric tests of the main drawer activity, run end to end on a real media provider. library
 * writes three tagged MP3s into a music folder and scans them. host creates a ServiceMusic and
 * hands its binder to every bindService for that class, so the activity and tabs share one
 * service. idle advances fake time in 10 ms steps, drawing the current window and sleeping briefly
 * so background threads can progress, and until repeats that until a condition holds or 10 s of
 * fake time pass. The tests cover tabs and their menus, sorting, album layout, multi-select,
 * dialogs, outgoing and incoming intents, back handling, the mini player, a refused permission and
 * the rate prompt.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.Player;
import com.nc.musicplayer.Playing;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.application.AlbumSongsPage;
import app.application.AlbumsTab;
import app.application.ArtistSongsPage;
import app.application.FoldersTab;
import app.application.PlaylistSongsPage;
import app.application.SongsTab;
import app.application.PlaylistsTab;
import app.application.ArtistsTab;
import app.core.RateDialogFragment;
import app.dialogs.DeleteSongsDialog;
import app.equalizer.data.SongRepository;
import app.model.QueueItem;
import app.nowplaying.SliderFragment;
import app.ui.home.HomeFragment;

import static com.nc.musicplayer.TestLibrary.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {
    ServiceMusic service;

    @Before
    public void setUp() {
        // a new process: no tab fragments kept from another test
        SongsTab.instance = null; ArtistsTab.instance = null; AlbumsTab.instance = null;
        PlaylistsTab.instance = null; FoldersTab.instance = null; PlaylistSongsPage.instance = null;
        ArtistSongsPage.instance = null; AlbumSongsPage.instance = null; SongRepository.instance = null;
        DrawerActivity.multiSelectMode = false;
        // current and service are cleared too, so idle draws no activity left from an earlier test
        // and launch hosts a fresh service.
        current = null;
        service = null;
    }

    /** The host runs the service that the screen binds. */
    void host() {
        // The service is created but not started; its binder for the "get_service" action is what
        // the activity receives.
        service = Robolectric.buildService(ServiceMusic.class, new Intent("get_service")).create().get();
        // Robolectric answers every bind to this component name with this binder, so each screen
        // that binds reaches the same service instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ServiceMusic.class), service.onBind(new Intent("get_service")));
        // the saved queue is loaded on another thread; its answer writes "pos"
        until(() -> service.positionPrefs.contains("pos"));
    }

    /**
     * Album One: Delta (Artist A, 20 s), Alpha (Artist B, 30 s); Album Two: Charlie (Artist A, 40 s).
     * MP3s play on the player's own clock, which follows Robolectric's.
     */
    static File library() throws Exception {
        // Storage must be granted before the provider is installed and the files are written, or
        // the tabs would not load.
        TestLibrary.grantStorage();
        TestLibrary.provider();
        File music = TestLibrary.musicDir();
        // Tags for song0, song1 and song2 in order: title, artist, album.
        String[][] tags = {{"Delta", "Artist A", "Album One"}, {"Alpha", "Artist B", "Album One"}, {"Charlie", "Artist A", "Album Two"}};
        for (int i = 0; i < 3; i++) {
            // The first two files go in "One" and the third in "Two"; (20 + 10 * i) gives the 20,
            // 30 and 40 s of the method comment, scaled by 1000 / 24 to 833, 1250 and 1666 for
            // TestLibrary.mp3.
            File song = TestLibrary.mp3(new File(music, (i < 2 ? "One" : "Two") + "/song" + i + ".mp3"), (20 + 10 * i) * 1000 / 24);
            TestLibrary.tag(song, tags[i][0], tags[i][1], tags[i][2]);
        }
        // Scanning puts the three files into the media store, from which the tabs read them.
        MediaProvider.scan(app(), music);
        return music;
    }

    /**
     * The activity whose window idle draws each step; launch sets it and setUp clears it.
     */
    static DrawerActivity current;

    /** Runs the main looper and the other threads for ms of fake time, drawing frames as the host does. */
    static void idle(int ms) {
        // Runs ms / 10 steps, so idle(500) does 50 steps and anything below 10 does nothing.
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (current != null) current.getWindow().getDecorView().draw(new Canvas());
            // The 3 ms of real sleep gives threads that are not on the fake clock time to post
            // their results before the next step.
            try { Thread.sleep(3); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs as idle does until cond holds, when the other threads' work has landed; at most 10 s of fake time. */
    static void until(BooleanSupplier cond) {
        // t counts fake milliseconds, so at most 1000 steps run; it returns quietly on timeout,
        // leaving the assert that follows to fail.
        for (int t = 0; t < 10000 && !cond.getAsBoolean(); t += 10) idle(10);
    }

    DrawerActivity launch(Intent intent) {
        // Hosts the service only once per test, so a second launch reuses it.
        if (service == null) host();
        // Setting current makes idle draw this activity's window while the wait below runs.
        DrawerActivity activity = current = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        // the last loading stage of the songs, albums, artists and folders tabs (none load without the storage permission)
        until(() -> home(activity).viewPager.getAdapter() == null
                || SongsTab.instance.recyclerView.getChildCount() == 3 && Playing.tabsLoaded());
        return activity;
    }

    /**
     * The cast assumes the home fragment fills frag_container; it fails while another screen, such
     * as a song list, replaces it.
     */
    static HomeFragment home(DrawerActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    static void tab(DrawerActivity activity, int position) {
        // The jump has no smooth scroll, and 500 ms of idling lets the new tab resume and rebuild
        // the toolbar menu.
        home(activity).viewPager.setCurrentItem(position, false);
        idle(500);
    }

    static void menu(DrawerActivity activity, int id) {
        // The item is asserted first because performIdentifierAction only returns false for a
        // missing id, which would hide the failure.
        assertNotNull(activity.toolbar.getMenu().findItem(id));
        activity.toolbar.getMenu().performIdentifierAction(id, 0);
        idle(800);
    }

    static Fragment shown(DrawerActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Comma-joined display titles, so whole queue orders compare in one assert.
     */
    static String titles(List<QueueItem> songs) {
        List<String> titles = new ArrayList<>();
        for (QueueItem song : songs) titles.add(song.track.displayTitle);
        return String.join(",", titles);
    }

    static void longPress(RecyclerView list, int row) {
        // The row must already be laid out; a position that is not on screen gives null here and
        // the call fails.
        list.getLayoutManager().findViewByPosition(row).performLongClick();
        idle(300);
    }

    /** Taps the item of the open popup menu whose title is given. */
    static void popupItem(String title) {
        // The most recently added window is taken to be the open popup, and its first ListView
        // holds the menu items.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by their toString, which for these menu items is compared against
            // the title; row i is clicked with its child view, so it must be visible.
            if (list.getItemAtPosition(i).toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle(1000);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /**
     * Depth-first search returning the first ListView found, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    /**
     * Reads the _id of the first row where column equals value; with no match the cursor is empty
     * and reading it fails.
     */
    static long id(Uri uri, String column, String value) {
        try (Cursor c = app().getContentResolver().query(uri, new String[]{"_id"}, column + "=?", new String[]{value}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void startShowsFiveTabsWithTheScannedSongs() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        // Five tabs, the second labelled ARTISTS, the free app name as title, songs sorted by
        // title, and a hidden panel because nothing plays yet.
        assertEquals(5, home(activity).tabLayout.getTabCount());
        assertEquals("ARTISTS", home(activity).tabLayout.getTabAt(1).getText().toString());
        assertEquals(activity.getString(R.string.app_name_free), activity.toolbar.getTitle().toString());
        assertEquals("Alpha,Charlie,Delta", titles(SongsTab.instance.songs));
        assertEquals(3, SongsTab.instance.recyclerView.getChildCount());
        assertEquals(PanelState.HIDDEN, activity.slidingPanel.getPanelState());
    }

    @Test
    public void eachTabHasItsOptionsMenu() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        int[][] items = {{R.id.menu_sort, R.id.op_play_all}, {R.id.menu_sort}, {R.id.menu_sort, R.id.menu_view},
                {R.id.op_new_playList}, {R.id.action_scan}};
        // The tabs are walked from 4 down to 0, so the test ends on the songs tab, where the
        // albums-only view item must be gone.
        for (int position = 4; position >= 0; position--) {
            tab(activity, position);
            assertEquals(position, activity.currentTab);
            for (int id : items[position]) assertNotNull(activity.toolbar.getMenu().findItem(id));
            assertNotNull(activity.toolbar.getMenu().findItem(R.id.menu_settings));
        }
        assertNull(activity.toolbar.getMenu().findItem(R.id.menu_view));
    }

    @Test
    public void sortPopupReordersTheSongs() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        menu(activity, R.id.menu_sort);
        // Sorting by duration gives Delta (20 s), Alpha (30 s), Charlie (40 s).
        popupItem(activity.getString(R.string.sort_duration));
        until(() -> titles(SongsTab.instance.songs).startsWith("Delta"));
        assertEquals("Delta,Alpha,Charlie", titles(SongsTab.instance.songs));
        menu(activity, R.id.menu_sort);
        // Picking the ascending item then reverses that order to longest first: Charlie, Alpha,
        // Delta.
        popupItem(activity.getString(R.string.sort_ascending));
        until(() -> titles(SongsTab.instance.songs).startsWith("Charlie"));
        assertEquals("Charlie,Alpha,Delta", titles(SongsTab.instance.songs));
    }

    @Test
    public void albumsToggleBetweenListAndGrid() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        tab(activity, 2);
        assertFalse(AlbumsTab.instance.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // The view item switches the albums list to a grid and stores key_is_list as false; both
        // albums remain, and a second pick switches back.
        menu(activity, R.id.menu_view);
        assertTrue(AlbumsTab.instance.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertFalse(activity.viewPrefs.getBoolean("key_is_list", true));
        assertEquals(2, AlbumsTab.instance.adapter.getItemCount());
        menu(activity, R.id.menu_view);
        assertFalse(AlbumsTab.instance.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void multiSelectPlaysQueuesAndLeaves() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        RecyclerView list = SongsTab.instance.recyclerView;
        // A long press starts multi-select with one row chosen, which shows as "1 Selected" in the
        // title.
        longPress(list, 0);
        assertTrue(DrawerActivity.multiSelectMode);
        assertEquals("1 Selected", activity.toolbar.getTitle().toString());
        activity.selectAllCheckBox.performClick();
        idle(300);
        assertEquals(3, SongsTab.instance.getSelectedSongs().size());
        // Playing the selection queues all three songs and leaves multi-select, so each later long
        // press starts a new one-row selection.
        menu(activity, R.id.menu_play);
        assertEquals("Alpha,Charlie,Delta", titles(service.getQueueSongs()));
        assertTrue(service.exoPlayer.getPlayWhenReady());
        assertFalse(DrawerActivity.multiSelectMode);

        longPress(list, 2);
        // Delta (row 2) goes right after the playing Alpha, giving Alpha, Delta, Charlie, Delta.
        menu(activity, R.id.long_play_next);
        assertEquals("Alpha,Delta,Charlie,Delta", titles(service.getQueueSongs()));
        longPress(list, 1);
        // Charlie (row 1) is appended at the end of the queue.
        menu(activity, R.id.long_add_to_queue);
        assertEquals("Alpha,Delta,Charlie,Delta,Charlie", titles(service.getQueueSongs()));

        longPress(list, 1);
        // Back with a selection open leaves multi-select and restores the title.
        activity.onBackPressed();
        idle(300);
        assertFalse(DrawerActivity.multiSelectMode);
        assertEquals(activity.getString(R.string.app_name_free), activity.toolbar.getTitle().toString());
    }

    @Test
    public void multiSelectOpensPlaylistAndDeleteDialogs() throws Exception {
        library();
        // The playlist, with Alpha as its only member, is created before launch so that the
        // playlists tab lists it when it first loads.
        Uri playlist = app().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values("name", "Mix"));
        ContentValues member = values(MediaStore.Audio.Playlists.Members.PLAY_ORDER, "1");
        member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, id(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "Alpha"));
        app().getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external",
                Long.parseLong(playlist.getLastPathSegment())), member);
        DrawerActivity activity = launch(null);
        longPress(SongsTab.instance.recyclerView, 0);
        menu(activity, R.id.long_add_to_plaList);
        assertNotNull(shown(activity, "ADD_PLAYLIST"));
        longPress(SongsTab.instance.recyclerView, 0);
        menu(activity, R.id.long_delete);
        Fragment songDelete = shown(activity, "DELETE_SONGS");
        assertNotNull(songDelete);

        // an artist's delete offers that artist's songs once they load
        tab(activity, 1);
        longPress(ArtistsTab.instance.artistList, 0);
        menu(activity, R.id.long_delete);
        // The artist's songs load after the menu pick, so the test waits until the shown delete
        // dialog is no longer the one for the songs tab.
        until(() -> shown(activity, "DELETE_SONGS") != songDelete);
        String artist = ArtistsTab.instance.artists.get(0).getName();
        ArrayList<QueueItem> artistSongs = ((DeleteSongsDialog) shown(activity, "DELETE_SONGS")).songs;
        // The artist at row 0 is not assumed; Artist A has two songs and Artist B one.
        assertEquals(artist.equals("Artist A") ? 2 : 1, artistSongs.size());
        for (QueueItem song : artistSongs) assertEquals(artist, song.track.artistName);

        tab(activity, 3);
        until(() -> PlaylistsTab.instance.recyclerView.getChildCount() == 1);
        PlaylistsTab.instance.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        // The playlist page is created later, so its list is null-checked before counting its
        // single row.
        until(() -> PlaylistSongsPage.instance.recyclerView != null && PlaylistSongsPage.instance.recyclerView.getChildCount() == 1);
        assertEquals(311, activity.currentTab);
        longPress(PlaylistSongsPage.instance.recyclerView, 0);
        menu(activity, R.id.long_remove_from_plaList);
        assertNotNull(shown(activity, "REMOVE_FROM_PLAYLIST"));
    }

    @Test
    public void shuffleAllPlaysEverySong() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        // Play all queues every song in list order and starts playback.
        menu(activity, R.id.op_play_all);
        assertEquals("Alpha,Charlie,Delta", titles(service.getQueueSongs()));
        assertTrue(service.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void newPlaylistAndScanFolderOpenTheirDialogs() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        // Each tab's own menu item opens its dialog: new playlist on tab 3 and the scan folder
        // chooser on tab 4.
        tab(activity, 3);
        menu(activity, R.id.op_new_playList);
        assertNotNull(shown(activity, "CREATE_PLAYLIST"));
        tab(activity, 4);
        menu(activity, R.id.action_scan);
        assertNotNull(shown(activity, "SCAN_MEDIA_FOLDER_CHOOSER"));
    }

    @Test
    public void searchShareRemoveAdsAndSettingsOpenTheirScreens() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        ShadowActivity shadow = shadowOf(activity);
        menu(activity, R.id.menu_search);
        assertEquals(SearchBarActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(activity, R.id.share_app);
        // Sharing the app starts a chooser whose inner send intent carries text containing the
        // app's store details id.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.nc.musicplayer"));
        menu(activity, R.id.menu_buy_now);
        assertEquals(BillingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(activity, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesPanelSelectionFolderAndScreenThenExitsOnTheSecondPress() throws Exception {
        File music = library();
        DrawerActivity activity = launch(null);
        // Tapping a song shows the mini player collapsed; it is expanded so that the first back
        // press has a panel to collapse.
        SongsTab.instance.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> activity.slidingPanel.getPanelState() == PanelState.COLLAPSED);
        activity.slidingPanel.setPanelState(PanelState.EXPANDED);
        idle(500);
        assertEquals(PanelState.EXPANDED, activity.slidingPanel.getPanelState());
        activity.onBackPressed();
        idle(500);
        assertEquals(PanelState.COLLAPSED, activity.slidingPanel.getPanelState());

        // With a selection open, back only leaves multi-select.
        longPress(SongsTab.instance.recyclerView, 0);
        activity.onBackPressed();
        assertFalse(DrawerActivity.multiSelectMode);

        tab(activity, 4);
        // The folders tab opens in the music folder's parent; the tap enters the music folder, and
        // back returns to its parent.
        FoldersTab.instance.folderRecycler.getLayoutManager().findViewByPosition(0).performClick();
        idle(800);
        assertEquals(music, FoldersTab.instance.currentFolder);
        activity.onBackPressed();
        idle(800);
        assertEquals(music.getParentFile(), FoldersTab.instance.currentFolder);

        tab(activity, 2);
        // An album tap replaces the home fragment with a song list screen; back brings home back
        // on the albums tab.
        AlbumsTab.instance.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        idle(1000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof app.songs.ui.SongListFragment);
        activity.onBackPressed();
        idle(1000);
        assertNotNull(home(activity));
        assertEquals(2, activity.currentTab);

        // From home, the first back press only shows the exit toast, and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioFileFromAnotherAppIsPlayed() throws Exception {
        File music = library();
        Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(music, "Two/song2.mp3")), "audio/*");
        assertEquals(DrawerActivity.class.getName(), app().getPackageManager()
                .resolveActivity(file, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        launch(file);
        until(() -> service.exoPlayer.getPlayWhenReady());
        assertEquals("Charlie", titles(service.getQueueSongs()));
        assertTrue(service.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void albumFromAnotherAppIsPlayed() throws Exception {
        library();
        // An album view intent carries albumId and position extras; Album One holds Delta and
        // Alpha in that order.
        Intent album = new Intent(Intent.ACTION_VIEW).setType("vnd.android.cursor.dir/albums")
                .putExtra("albumId", id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Album One"))
                .putExtra("position", 1);
        assertEquals(DrawerActivity.class.getName(), app().getPackageManager()
                .resolveActivity(album, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        launch(album);
        until(() -> service.exoPlayer.getPlayWhenReady());
        assertEquals("Delta,Alpha", titles(service.getQueueSongs()));
        assertTrue(service.exoPlayer.getPlayWhenReady());
        // playback starts at the intent's position
        assertEquals(1, service.exoPlayer.getCurrentWindowIndex());
    }

    @Test
    public void miniPlayerShowsPlaysPausesSkipsSeeksAndOpensNowPlaying() throws Exception {
        library();
        DrawerActivity activity = launch(null);
        SongsTab.instance.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> activity.slidingPanel.getPanelState() == PanelState.COLLAPSED);
        SliderFragment slider = (SliderFragment) shown(activity, "slider");
        assertEquals(PanelState.COLLAPSED, activity.slidingPanel.getPanelState());
        assertEquals("Alpha", slider.titleView.getText().toString());
        // The play button toggles: the first click pauses, the second resumes.
        slider.playButton.performClick();
        idle(500);
        assertFalse(service.exoPlayer.getPlayWhenReady());
        slider.playButton.performClick();
        idle(500);
        assertTrue(service.exoPlayer.getPlayWhenReady());
        // Next moves from Alpha to Charlie, the second song in the queue.
        slider.nextButton.performClick();
        // a seek takes once the player is ready on the next song
        until(() -> "Charlie".equals(slider.titleView.getText().toString()) && service.exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals("Charlie", slider.titleView.getText().toString());
        // setProgress alone does not invoke onStopTrackingTouch, so the listener is called
        // directly to make the seek reach the player.
        slider.seekBar.setProgress(1500);
        shadowOf(slider.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(slider.seekBar);
        assertTrue(service.exoPlayer.getCurrentPosition() >= 1500);
        // Tapping the collapsed panel starts the now playing screen.
        slider.panelView.performClick();
        assertEquals(NowPlayingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStoragePermissionIsShownWithoutCrashing() throws Exception {
        // Without library() storage is never granted, so the view pager gets no adapter and launch
        // stops waiting at once.
        TestLibrary.provider();
        DrawerActivity activity = launch(null);
        assertNull(home(activity).viewPager.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Denying both requested permissions must show the denied toast and leave the activity
        // running.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(300);
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratePromptOpensOnTheFourthLaunch() throws Exception {
        library();
        host();
        // Four full launches, each destroyed before the next, share one hosted service; only the
        // fourth shows the rate dialog.
        for (int launch = 1; launch <= 4; launch++) {
            ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
            idle(500);
            boolean prompt = false;
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) prompt |= f instanceof RateDialogFragment;
            assertEquals(launch == 4, prompt);
            controller.pause().stop().destroy();
        }
    }
}
