/*
 * Robolectric tests that drive the row taps and the per-row popup menus of the songs, albums,
 * playlists, playlist songs, artist songs, folders and queue lists. They check the results in the
 * service's play queue, the player, started intents, the ringtone setting and dialog fragments
 * found by tag. Each test calls launch first, which opens the home screen on n scanned songs and
 * waits until the songs tab is bound and lists every row. row lays a list out at a fixed size so
 * that a holder exists for the position. pick opens a row's more button and clicks a menu item by
 * id, and titles flattens a queue into one string so whole orders compare in a single assert.
 */
package app.songs.adapter;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.Activity.QueueActivity;
import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.Playing;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.application.AlbumsTab;
import app.application.ArtistSongsPage;
import app.application.ArtistsTab;
import app.adapter.AlbumAdapter;
import app.adapter.PlaylistAdapter;
import app.application.FoldersTab;
import app.application.PlaylistSongsPage;
import app.application.SongsTab;
import app.application.PlaylistsTab;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeletePlaylistDialogs;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.RemoveFromPlaylistDialog;
import app.dialogs.RenamePlaylistDialogs;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.songs.ui.FolderFragment;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.PlaylistTabFragment;
import app.songs.ui.SongsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The row menus of the song lists, on scanned songs (sorted by title: Alpha, Charlie, Delta). */
@RunWith(RobolectricTestRunner.class)
public class RowMenusTest {
    /**
     * The music service that Playing exposes after launch; tests read its ExoPlayer to see whether
     * playback started and at which queue index.
     */
    ServiceMusic service;
    DrawerActivity activity;

    /**
     * Starts the home screen on n scanned songs and waits until the songs tab can act on a tap.
     */
    void launch(int n) throws Exception {
        activity = Playing.home(n);
        service = Playing.service;
        // Requiring musicService as well as n rows matters because a row tap plays through the
        // service, and a tap made before it is bound would be lost.
        Playing.run(() -> SongsTab.instance.musicService != null
                && SongsTab.instance.adapter.getItemCount() == n);
    }

    /** The bound row at position i of a list. */
    static RecyclerView.ViewHolder row(RecyclerView list, int i) throws Exception {
        // Waiting for the adapter to hold more than i items comes first, because a list that is
        // still loading has no holder to bind at position i.
        Playing.run(() -> list.getAdapter().getItemCount() > i);
        // A RecyclerView creates and binds holders only during a layout pass, so the list is
        // measured and laid out at exactly 320 by 470 pixels; a position that does not fit in that
        // height still yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(i);
    }

    /** Opens the popup menu of a more button and picks the item with that id. */
    static void pick(View moreButton, int itemId) throws Exception {
        // The click shows a popup menu; Robolectric's shadow application keeps the latest popup
        // window, whose content view is a ListView of MenuItem objects.
        moreButton.performClick();
        PopupWindow popup = shadowOf(TestLibrary.app()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        ListAdapter items = list.getAdapter();
        // Every item whose id matches is clicked, and an id that is absent clicks nothing without
        // failing, so the assert that follows is what reports a missing item.
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) list.performItemClick(null, i, i);
        // Lets the work posted by the menu handler run before the caller checks its effects.
        Playing.idle(10);
    }

    /**
     * Joins the display titles with single spaces and trims the trailing one, so [Alpha, Charlie]
     * gives "Alpha Charlie" and an empty queue gives "".
     */
    static String titles(ArrayList<QueueItem> songs) {
        StringBuilder b = new StringBuilder();
        for (QueueItem q : songs) b.append(q.track.displayTitle).append(' ');
        return b.toString().trim();
    }

    @Test
    public void songRowShowsItsSongAndATapPlaysTheListFromIt() throws Exception {
        // Row 1 is Charlie; tapping it queues the whole list and starts at index 1, not just the
        // tapped song.
        launch(3);
        SongListAdapter.SongViewHolder row = (SongListAdapter.SongViewHolder) row(SongsTab.instance.recyclerView, 1);
        assertEquals("Charlie", row.titleView.getText().toString());
        assertEquals("Artist A", row.artistView.getText().toString());

        row.itemView.performClick();
        Playing.run(() -> service.exoPlayer.getPlayWhenReady());

        assertEquals("Alpha Charlie Delta", titles(ServiceMusic.songQueue));
        assertEquals(1, service.exoPlayer.getCurrentWindowIndex());
    }

    /** The bound row i of the songs tab (SongOptionsListener's menu). */
    SongListAdapter.SongViewHolder songRow(int i) throws Exception {
        // The cast fixes the songs tab rows to SongListAdapter holders, whose more button carries
        // that menu.
        return (SongListAdapter.SongViewHolder) row(SongsTab.instance.recyclerView, i);
    }

    /** Plays the songs tab from its first row. */
    void playAll() throws Exception {
        // Afterwards the queue is Alpha Charlie Delta with Alpha at index 0, the starting point
        // the play-next and add-to-queue tests count from.
        songRow(0).itemView.performClick();
        Playing.run(() -> service.exoPlayer.getPlayWhenReady());
    }

    /**
     * Dialog fragments are looked up by the tag they are shown with; the lookup returns null when
     * none is shown.
     */
    Object shown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Creates a MediaStore playlist and fills it through the app's own
     * AddToPlaylistDialog.addToPlaylist; songs are positions in the songs tab, so playlist("Mix",
     * 0, 2) holds Alpha and Delta.
     */
    long playlist(String name, int... songs) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is the last segment of the inserted URI, which parseId reads.
        long id = ContentUris.parseId(activity.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        ArrayList<QueueItem> members = new ArrayList<>();
        for (int i : songs) members.add(SongsTab.instance.songs.get(i));
        AddToPlaylistDialog.addToPlaylist(activity, id, members);
        return id;
    }

    @Test
    public void songMenuPlayPlaysOnlyThatSong() throws Exception {
        launch(3);
        // A one-element array lets the anonymous listener write the flag; OR-ing keeps it true
        // once playback has been seen, even if the short song has already ended when the wait
        // checks it.
        boolean[] played = {false};
        service.exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean playing) {
                played[0] |= playing;
            }
        });
        pick(songRow(1).moreButton, R.id.play);
        // The queue then holds Charlie alone, unlike a row tap, which queues the whole list.
        Playing.run(() -> played[0]);
        assertEquals("Charlie", titles(ServiceMusic.songQueue));
    }

    @Test
    public void songMenuPlayNextInsertsAfterThePlayingSong() throws Exception {
        launch(3);
        playAll();
        // With Alpha playing at index 0, Delta is inserted at index 1, giving Alpha Delta Charlie
        // Delta.
        pick(songRow(2).moreButton, R.id.menu_play_next);
        assertEquals("Alpha Delta Charlie Delta", titles(ServiceMusic.songQueue));
    }

    @Test
    public void songMenuAddToQueueAppendsTheSong() throws Exception {
        launch(3);
        playAll();
        // Add to queue appends at the end whatever is playing, so Alpha appears twice.
        pick(songRow(0).moreButton, R.id.menu_add_to_queu);
        assertEquals("Alpha Charlie Delta Alpha", titles(ServiceMusic.songQueue));
    }

    @Test
    public void songMenuOpensAddToPlaylistDeleteAndDetailsForThatSong() throws Exception {
        launch(3);
        // Each menu item shows its dialog for the row's own song; the row is re-fetched before
        // each pick, and row 2 must give Delta.
        pick(songRow(1).moreButton, R.id.add_to_playlist);
        assertEquals("Charlie", titles(((AddToPlaylistDialog) shown("ADD_PLAYLIST")).songs));
        pick(songRow(1).moreButton, R.id.delete);
        assertEquals("Charlie", titles(((DeleteSongsDialog) shown("DELETE_SONGS")).songs));
        pick(songRow(2).moreButton, R.id.details);
        assertEquals("Delta", ((SongDetailsDialog) shown("SONG_DETAILS")).song.displayTitle);
    }

    @Test
    public void songMenuSharesTheSongFile() throws Exception {
        launch(3);
        pick(songRow(1).moreButton, R.id.send_np);
        // The share item starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND intent,
        // with the song's file as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Two/song2.wav"));
    }

    @Test
    public void songMenuSetsTheSongAsRingtone() throws Exception {
        launch(3);
        pick(songRow(1).moreButton, R.id.action_set_as_ringtone);
        // The default ringtone must become the media content URI of row 1's track id.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SongsTab.instance.songs.get(1).track.id),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void songMenuOpensTheTagEditorWithTheSongId() throws Exception {
        launch(3);
        pick(songRow(1).moreButton, R.id.action_tag_editor);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The tag editor receives the id inside a bundle extra named "key_bundle", not as a
        // top-level extra.
        assertEquals(SongsTab.instance.songs.get(1).track.id, editor.getBundleExtra("key_bundle").getLong("id"));
    }

    @Test
    public void albumMenuPlayNextInsertsAndAddToQueueAppends() throws Exception {
        launch(3);
        playAll();
        AlbumsFragment albums = AlbumsTab.instance;
        // Albums load on their own, and their order is not assumed, so the test waits for both and
        // finds which position holds "Album Two".
        Playing.run(() -> albums.albums.size() == 2);
        int two = albums.albums.get(0).title.equals("Album Two") ? 0 : 1;
        AlbumAdapter.AlbumViewHolder row = (AlbumAdapter.AlbumViewHolder) row(albums.recyclerView, two);
        pick(row.moreButton, R.id.menu_play_next);
        // The size waits cover queue changes that land after pick's short idle; play next adds one
        // song after Alpha (4), and add to queue appends it again (5).
        Playing.run(() -> ServiceMusic.songQueue.size() == 4);
        pick(row.moreButton, R.id.menu_add_to_queu);
        Playing.run(() -> ServiceMusic.songQueue.size() == 5);
        assertEquals("Alpha Charlie Charlie Delta Charlie", titles(ServiceMusic.songQueue));
    }

    @Test
    public void playlistMenuAddsToQueueEndAndOpensRenameAndDelete() throws Exception {
        launch(3);
        playAll();
        // The playlist holds Alpha and Delta, and refreshData makes the tab reload it from the
        // store.
        playlist("Mix", 0, 2);
        PlaylistTabFragment playlists = PlaylistsTab.instance;
        playlists.refreshData();
        Playing.run(() -> playlists.playlists.size() == 1);
        PlaylistAdapter.PlaylistViewHolder row = (PlaylistAdapter.PlaylistViewHolder) row(playlists.recyclerView, 0);
        pick(row.moreButton, R.id.add_to_queue);
        // Adding the playlist appends both members after the three playing songs: 3 + 2 = 5.
        Playing.run(() -> ServiceMusic.songQueue.size() == 5);
        assertEquals("Alpha Charlie Delta Alpha Delta", titles(ServiceMusic.songQueue));
        pick(row.moreButton, R.id.rename_play_list);
        assertTrue(shown("RENAME_PLAYLIST") instanceof RenamePlaylistDialogs);
        pick(row.moreButton, R.id.delete);
        assertTrue(shown("DELETE_PLAYLIST") instanceof DeletePlaylistDialogs);
    }

    @Test
    public void playlistSongsRemoveAndDragReorder() throws Exception {
        launch(3);
        // The playlist holds all three songs, so its page lists Alpha, Charlie, Delta in play
        // order.
        long id = playlist("Mix", 0, 1, 2);
        PlaylistTabFragment playlists = PlaylistsTab.instance;
        playlists.refreshData();
        Playing.run(() -> playlists.playlists.size() == 1);
        // Tapping the playlist row opens its songs page, whose adapter is created later, hence the
        // null check in the wait.
        row(playlists.recyclerView, 0).itemView.performClick();
        Playing.run(() -> PlaylistSongsPage.instance.adapter != null && PlaylistSongsPage.instance.adapter.getItemCount() == 3);
        SongsFragment songs = PlaylistSongsPage.instance;
        pick(((SongsAdapter.SongViewHolder) row(songs.recyclerView, 1)).moreButton, R.id.remove_from_playlist);
        RemoveFromPlaylistDialog remove = (RemoveFromPlaylistDialog) shown("REMOVE_FROM_PLAYLIST");
        assertEquals("Charlie", titles(remove.songs));

        // Moving row 0 to position 2 must reorder the store itself: Alpha goes last, giving
        // Charlie Delta Alpha when the members are read sorted by PLAY_ORDER.
        songs.adapter.onItemMove(0, 2);
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                new String[]{"title"}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        StringBuilder order = new StringBuilder();
        while (c.moveToNext()) order.append(c.getString(0)).append(' ');
        c.close();
        assertEquals("Charlie Delta Alpha", order.toString().trim());

        // the moved rows, not rebound since, act on the songs they now show
        remove.dismiss();
        pick(((SongsAdapter.SongViewHolder) row(songs.recyclerView, 0)).moreButton, R.id.remove_from_playlist);
        assertEquals("Charlie", titles(((RemoveFromPlaylistDialog) shown("REMOVE_FROM_PLAYLIST")).songs));
        // A long press on row 2 must select position 2 alone, even though that row held a
        // different song before the move.
        row(songs.recyclerView, 2).itemView.performLongClick();
        assertTrue(songs.adapter.selectedItems.get(2));
        assertEquals(1, songs.adapter.selectedItems.size());
    }

    @Test
    public void artistSongMenuDoesNothingWhileTheServiceIsNotBound() throws Exception {
        launch(3);
        // The tabs finish loading first, so only the artist screen opened afterwards is affected
        // by the blocked bind.
        Playing.run(Playing::tabsLoaded);
        // the artist screen's bind to the service does not complete
        shadowOf(TestLibrary.app()).declareComponentUnbindable(new ComponentName(TestLibrary.app(), ServiceMusic.class));
        row(ArtistsTab.instance.artistList, 0).itemView.performClick();
        // Row 1 is used below, so the artist needs at least two songs.
        Playing.run(() -> ArtistSongsPage.instance != null && ArtistSongsPage.instance.adapter != null
                && ArtistSongsPage.instance.adapter.getItemCount() > 1);
        ArtistSongsAdapter.SongViewHolder song = (ArtistSongsAdapter.SongViewHolder) row(ArtistSongsPage.instance.recyclerView, 1);
        pick(song.moreButton, R.id.play);
        pick(song.moreButton, R.id.menu_play_next);
        pick(song.moreButton, R.id.menu_add_to_queu);
        // Nothing has been played in this test, so an empty queue shows that all three menu
        // actions were dropped while the page had no service.
        assertEquals(0, ServiceMusic.songQueue.size());
    }

    @Test
    public void folderMenuDeleteOffersTheFolderSongs() throws Exception {
        launch(3);
        FolderFragment folders = FoldersTab.instance;
        // folderList is null until the tab loads, and audioList must hold all three songs before
        // the menu reads it.
        Playing.run(() -> folders.folderList != null && folders.folderList.size() > 0 && folders.audioList.size() == 3);
        pick(((FolderAdapter.FolderViewHolder) row(folders.folderRecycler, 0)).moreButton, R.id.delete);
        // Delete on the first folder row offers all three scanned songs.
        assertEquals(3, ((DeleteSongsDialog) shown("DELETE_SONGS")).songs.size());
    }

    @Test
    public void queueMenuRemoveDropsTheRow() throws Exception {
        // Sets up playback on three songs through Playing; the service is then read from Playing,
        // since launch is not used here.
        Playing.start(3, 0);
        service = Playing.service;
        // setup() takes the queue screen through create, start and resume; its adapter is created
        // later, hence the wait below.
        QueueActivity queue = Robolectric.buildActivity(QueueActivity.class).setup().get();
        Playing.run(() -> queue.queueAdapter != null);
        // Removing row 1 (Charlie) from Alpha Charlie Delta must change the service queue and the
        // adapter's own list alike.
        pick(((QueueSongAdapter.QueueViewHolder) row(queue.songList, 1)).moreButton, R.id.remove_from_queue);
        assertEquals("Alpha Delta", titles(ServiceMusic.songQueue));
        assertEquals("Alpha Delta", titles(queue.queueAdapter.songs));
    }
}
