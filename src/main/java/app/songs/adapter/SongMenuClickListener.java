/*
 * Turns a tap on a song row's more button into a popup menu for one of three list adapters. Each
 * constructor fills only its own adapter, holder and track fields and leaves the other groups
 * null. onClick picks a path by testing the playlist adapter first, then the search adapter, and
 * falls back to the album path. The album and playlist paths hand menu picks to separate item
 * listeners. The search path handles picks inline: it reads the search activity's parallel
 * filtered lists at the bound position and sends playback actions to its music service.
 */
package app.songs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.Activity.SearchBarActivity;
import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;

import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.model.QueueItem;
import app.songs.ui.SongListFragment;
import app.model.Track;
import app.util.MediaHelper;
import app.util.RingtoneHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Opens the more-button menu of a song row in the album songs (SongAdapter), playlist songs
 * (SongsAdapter) or search results (SearchSongAdapter) list. The position and song are fixed at bind
 * time, so menu actions apply to the row as it was bound. A playlist row, which a drag moves
 * without a rebind, takes its position when its menu opens.
 */
public class SongMenuClickListener implements View.OnClickListener {

    /**
     * Every constructor sets this index. The search handler uses it to index three parallel lists
     * on the activity.
     */
    public final int position;
    /**
     * Album-path state, set only by the first constructor. onClick reads holder and adapter, and
     * the whole listener is passed on to SongMenuItemClickListener.
     */
    public SongAdapter.SongViewHolder holder;
    public Track item;
    public SongAdapter adapter;

    /**
     * Playlist-path state: a non-null songsAdapter makes onClick take the playlist menu. The
     * search constructor also sets song.
     */
    public SongsAdapter songsAdapter;
    public SongsAdapter.SongViewHolder songsHolder;
    public Track song;

    /**
     * Search-path state, tested after songsAdapter, so it decides the menu only when the playlist
     * adapter is null.
     */
    public SearchSongAdapter searchAdapter;
    public SearchSongAdapter.SongViewHolder searchHolder;

    public SongMenuClickListener(SongAdapter adapter,int songPosition,
                          SongAdapter.SongViewHolder viewHolder,Track song) {
        this.adapter = adapter;
        this.position = songPosition;
        this.holder = viewHolder;
        this.item = song;
    }

        public SongMenuClickListener(SongsAdapter songsAdapter, int position, SongsAdapter.SongViewHolder holder, Track song) {
            this.songsAdapter = songsAdapter;
            this.position = position;
            this.songsHolder = holder;
            this.song = song;
        }

    public SongMenuClickListener(SearchSongAdapter adapter, int position, SearchSongAdapter.SongViewHolder holder, Track song) {
        this.searchAdapter = adapter;
        this.position = position;
        this.searchHolder = holder;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        // The album path is the fallback when neither other adapter is set, so adapter must be
        // non-null by then.
        if (songsAdapter != null) {
            onSongsClick();
            return;
        }
        if (searchAdapter != null) {
            onSearchClick();
            return;
        }

        // Throws a ClassCastException if the adapter's listener is not a SongListFragment, or a
        // NullPointerException if it is null, before any menu is built.
        Objects.requireNonNull((SongListFragment) adapter.listener);
        // Anchoring to the row's more button places the popup beside the tapped row.
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());

        //registering popup with OnMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(new SongMenuItemClickListener(this));
        popupMenu.show();

    }

    public void onSongsClick() {

        PopupMenu popupMenu;
        popupMenu = new PopupMenu(songsAdapter.activity, songsHolder.moreButton);
        // Inflate the menu from xml
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu4, popupMenu.getMenu());

        // The new listener gets getLayoutPosition, the holder's current place in the layout, not
        // this listener's bound position. For example, a row bound at 2 and dragged to 5 hands 5
        // to SongMenuItemListener.
        popupMenu.setOnMenuItemClickListener(new SongMenuItemListener(
                new SongMenuClickListener(songsAdapter, songsHolder.getLayoutPosition(), songsHolder, song)));
        //displaying the popup
        popupMenu.show();
    }

    public void onSearchClick() {
        // Copied into a final local so the anonymous handler below can read it.
        final SearchSongAdapter adapter = searchAdapter;
        PopupMenu popup = new PopupMenu(adapter.activity, searchHolder.moreButton);
        popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());

        // Every branch returns true, including ids that match no case, so the popup reports each
        // click as handled.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                SearchBarActivity activity;
                switch (item.getItemId()) {
                    case R.id.details:
                        activity = (SearchBarActivity) adapter.listener;
                        // Each action that reads the activity lists checks hasAllLists first. When
                        // the check fails, the action is skipped silently.
                        if (!activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
                            return true;
                        }
                        // Only the info list is read here; the index comes from the bound
                        // position, not from the tapped menu item.
                        new SongDetailsDialog(activity.filteredInfos.get(position))
                                .show(activity.getSupportFragmentManager(), "SONG_DETAILS");
                        break;
                    case R.id.delete:
                        activity = (SearchBarActivity) adapter.listener;
                        if (!activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
                            return true;
                        }
                        QueueItem itemToDelete = activity.filteredItems.get(position);
                        // A null entry at this position opens no dialog.
                        if (itemToDelete == null) {
                            return true;
                        }
                        DeleteSongsDialog.newInstance(itemToDelete)
                                .show(activity.getSupportFragmentManager(), "DELETE_SONGS");
                        break;
                    case R.id.play:
                        activity = (SearchBarActivity) adapter.listener;
                        // The element at the same position is taken from each of the three
                        // parallel filtered lists, so index 0 of each new list describes the same
                        // song.
                        ArrayList items = new ArrayList<>();
                        ArrayList tracks = new ArrayList<>();
                        ArrayList infos = new ArrayList<>();
                        // Besides the lists, this needs a connected music service; without one the
                        // tap does nothing.
                        if (activity.musicService == null
                                || !activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
                            return true;
                        }
                        items.add(activity.filteredItems.get(position));
                        tracks.add(activity.filteredInfos.get(position));
                        infos.add(activity.filteredMeta.get(position));
                        // replaceQueue must run before playFromIndex(0), because index 0 names the
                        // tapped song only once the queue holds just that song. startPlayback then
                        // begins it, and the songs fragment's selection is cleared.
                        activity.musicService.replaceQueue(items, tracks, infos);
                        activity.musicService.playFromIndex(0);
                        activity.musicService.startPlayback();
                        activity.songsFragment.clearSelection();
                        break;
                    case R.id.menu_play_next:
                        activity = (SearchBarActivity) adapter.listener;
                        if (activity.musicService == null
                                || !activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
                            return true;
                        }
                        // The same position is read from all three lists, so the service receives
                        // a matching item, info and metadata.
                        activity.musicService.addNextSong(activity.filteredItems.get(position),
                                activity.filteredInfos.get(position), activity.filteredMeta.get(position));
                        break;
                    case R.id.menu_add_to_queu:
                        activity = (SearchBarActivity) adapter.listener;
                        if (activity.musicService == null
                                || !activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
                            return true;
                        }
                        // Uses the same guard and the same position triple as play-next; only the
                        // service method differs.
                        activity.musicService.addSongToQueue(activity.filteredItems.get(position),
                                activity.filteredInfos.get(position), activity.filteredMeta.get(position));
                        break;
                    case R.id.add_to_playlist:
                        activity = (SearchBarActivity) adapter.listener;
                        if (!activity.hasAllLists(activity.filteredItems, activity.filteredInfos, activity.filteredMeta)) {
                            return true;
                        }
                        // The queue item is passed to the dialog without the null check that
                        // delete applies.
                        QueueItem selectedItem = activity.filteredItems.get(position);
                        AddToPlaylistDialog.newInstance(selectedItem)
                                .show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
                        break;
                    // The ringtone, tag editor and share actions read the bound song instead of
                    // the filtered lists, so they skip the hasAllLists check.
                    case R.id.action_set_as_ringtone:
                        // When the song id is 0 the ringtone action does nothing.
                        if (song.id == 0) {
                            return true;
                        }
                        // When permission is still missing, this tap only requests it and sets
                        // nothing.
                        if (RingtoneHelper.needsPermission(adapter.activity)) {
                            RingtoneHelper.requestPermission(adapter.activity);
                        } else {
                            RingtoneHelper ringtoneHelper = new RingtoneHelper();
                            ringtoneHelper.setAsRingtone(adapter.activity, song.id);
                        }
                        break;
                    case R.id.action_tag_editor:
                        // The tag editor receives the id inside a bundle stored under key_bundle,
                        // not as a direct extra.
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", song.id);
                        intent = new Intent(adapter.activity, TagEditorActivity.class);
                        intent.putExtra("key_bundle", bundle);
                        adapter.activity.startActivity(intent);
                        return true;
                    case R.id.send_np:
                        // The share intent built from the song's file path is wrapped in a chooser
                        // with a null title, so the user picks the target app.
                        adapter.activity.startActivity(
                                Intent.createChooser(
                                        MediaHelper.createShareIntent(
                                                song.filePath,
                                                adapter.activity
                                        ),
                                        null
                                )
                        );
                        break;
                }
                return true;
            }
        });
        // Showing the popup comes after the handler is attached, so the first pick is already
        // handled.
        popup.show();
    }
}
