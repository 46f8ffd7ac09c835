/*
 * Opens a popup menu anchored on a playlist row's more button and carries out the chosen action
 * for the playlist at the captured position. Queue, play-next and play each start a
 * PlaylistSongLoader with a new ExecutorProvider and MainThreadHandler, and they differ only in
 * the listener attached before loadSongs. Delete and rename show dialog fragments. Every action
 * reads the playlist from the PlaylistTabFragment held in the adapter's listener field, not from
 * the adapter's own list.
 */
package app.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

import app.dialogs.DeletePlaylistDialogs;
import app.dialogs.RenamePlaylistDialogs;
import app.library.loader.PlaylistSongLoader;
import app.model.NamedValue;
import app.songs.ui.AddNextPlaylistListener;
import app.songs.ui.PlayPlaylistListener;
import app.songs.ui.PlaylistTabFragment;
import app.songs.ui.QueuePlaylistListener;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.Objects;

public class PlaylistMenuListener implements View.OnClickListener{

    public final PlaylistAdapter adapter;
    public final int position;
    public final PlaylistAdapter.PlaylistViewHolder holder;

    public PlaylistMenuListener(PlaylistAdapter adapter, int position, PlaylistAdapter.PlaylistViewHolder holder) {
        this.adapter = adapter;
        this.position=position;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        // Fails before any menu appears: ClassCastException if the listener is not a
        // PlaylistTabFragment, NullPointerException if it is null.
        Objects.requireNonNull((PlaylistTabFragment) adapter.listener);
        // The popup is anchored on the more button of the holder captured at bind time.
        PopupMenu popup = new PopupMenu(adapter.activity, holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.pop_up_menu3, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_to_queue: {
                        PlaylistTabFragment fragment = (PlaylistTabFragment) adapter.listener;
                        // Indexes the fragment's list with the adapter position, so both lists
                        // must be in the same order.
                        NamedValue playlist = fragment.playlists.get(position);
                        PlaylistSongLoader loader = new PlaylistSongLoader(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext());
                        // The attached listener is the only difference between this case and the
                        // play-next and play cases.
                        loader.addListener(new QueuePlaylistListener(fragment));
                        loader.loadSongs(playlist);
                        break;
                    }
                    case R.id.delete: {
                        PlaylistTabFragment fragment = (PlaylistTabFragment) adapter.listener;
                        // The tag string identifies the dialog within the activity's fragment
                        // manager.
                        DeletePlaylistDialogs.newInstance(fragment.playlists.get(position)).show(fragment.getActivity().getSupportFragmentManager(), "DELETE_PLAYLIST");
                        break;
                    }
                    case R.id.menu_play_next: {
                        PlaylistTabFragment fragment = (PlaylistTabFragment) adapter.listener;
                        NamedValue playlist = fragment.playlists.get(position);
                        PlaylistSongLoader loader = new PlaylistSongLoader(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext());
                        loader.addListener(new AddNextPlaylistListener(fragment));
                        loader.loadSongs(playlist);
                        break;
                    }
                    case R.id.play: {
                        PlaylistTabFragment fragment = (PlaylistTabFragment) adapter.listener;
                        NamedValue playlist = fragment.playlists.get(position);
                        PlaylistSongLoader loader = new PlaylistSongLoader(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext());
                        loader.addListener(new PlayPlaylistListener(fragment));
                        loader.loadSongs(playlist);
                        break;
                    }
                    case R.id.rename_play_list: {
                        PlaylistTabFragment fragment = (PlaylistTabFragment) adapter.listener;
                        // Unlike delete, which passes the whole NamedValue, rename receives only
                        // getValue().
                        RenamePlaylistDialogs.newInstance(fragment.playlists.get(position).getValue()).show(fragment.getActivity().getSupportFragmentManager(), "RENAME_PLAYLIST");
                        break;
                    }
                    default:
                        break;
                }
                // Every item, including unmatched ids, reports the click as handled.
                return true;
            }
        });
        popup.show();
    }
}
