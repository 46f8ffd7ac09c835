/*
 * Opens a popup menu from an album row's more button. Each chosen item builds an AlbumSongsLoader
 * for that row's album, registers the callback that matches the item, then starts the load. The
 * album comes from the AlbumsFragment's albums list at the position captured when the row was
 * bound, so the adapter's listener must be that fragment. Five menu ids are handled: play, play
 * next, add to queue, add to playlist and delete.
 */
package app.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

import app.library.loader.AlbumSongsLoader;
import app.model.AlbumEntry;
import app.songs.ui.AddPlaylistAction;
import app.songs.ui.DeleteSongsAction;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.PlayAlbumSongsListener;
import app.songs.ui.QueueLoadAction;
import app.songs.ui.AddNextSongsListener;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.Objects;

public class AlbumMoreClickListener implements View.OnClickListener{
    public final AlbumAdapter adapter;
    public final int position;
    public final AlbumAdapter.AlbumViewHolder holder;
    public AlbumMoreClickListener(AlbumAdapter adapter, int position, AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        AlbumsFragment controller = (AlbumsFragment) adapter.listener;
        // A null listener stops here with NullPointerException, before any popup is made.
        Objects.requireNonNull(controller);
        // The popup is anchored to the same more button that was tapped, so the menu opens beside
        // that row.
        PopupMenu popup = new PopupMenu(adapter.activity, holder.moreButton);
        // Uses the same menu resource as the artist rows, so both offer the same five items.
        popup.getMenuInflater().inflate(R.menu.pop_up_menu2, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each case builds its own loader with a new executor and a new source. Only the
                // callback passed to addListener differs between the cases.
                switch (item.getItemId()) {
                    case R.id.play: {
                        // The fragment is fetched again inside the callback, when the item is
                        // chosen rather than when the button was tapped.
                        AlbumsFragment albumFragment = (AlbumsFragment) adapter.listener;
                        AlbumEntry album = albumFragment.albums.get(position);
                        AlbumSongsLoader loader = new AlbumSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                albumFragment.getContext());
                        loader.addListener(new PlayAlbumSongsListener(albumFragment));
                        // The callback is added before loadSongsForAlbum, so it is in place when
                        // the load begins.
                        loader.loadSongsForAlbum(album);
                        break;
                    }
                    case R.id.menu_play_next: {
                        AlbumsFragment albumFragment = (AlbumsFragment) adapter.listener;
                        AlbumEntry album = albumFragment.albums.get(position);
                        AlbumSongsLoader loader = new AlbumSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                albumFragment.getContext());
                        // Same load as play, but AddNextSongsListener receives the songs instead.
                        loader.addListener(new AddNextSongsListener(albumFragment));
                        loader.loadSongsForAlbum(album);
                        break;
                    }
                    case R.id.menu_add_to_queu: {
                        AlbumsFragment albumFragment = (AlbumsFragment) adapter.listener;
                        AlbumEntry album = albumFragment.albums.get(position);
                        AlbumSongsLoader loader = new AlbumSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                albumFragment.getContext());
                        // Item id menu_add_to_queu routes the songs to QueueLoadAction.
                        loader.addListener(new QueueLoadAction(albumFragment));
                        loader.loadSongsForAlbum(album);
                        break;
                    }
                    case R.id.add_to_playlist: {
                        AlbumsFragment albumFragment = (AlbumsFragment) adapter.listener;
                        AlbumEntry album = albumFragment.albums.get(position);
                        AlbumSongsLoader loader = new AlbumSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                albumFragment.getContext());
                        // AddPlaylistAction receives the songs; which playlist they join is left
                        // to it.
                        loader.addListener(new AddPlaylistAction(albumFragment));
                        loader.loadSongsForAlbum(album);
                        break;
                    }
                    case R.id.delete: {
                        AlbumsFragment albumFragment = (AlbumsFragment) adapter.listener;
                        AlbumEntry album = albumFragment.albums.get(position);
                        AlbumSongsLoader loader = new AlbumSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                albumFragment.getContext());
                        // Delete also goes through a song load, so DeleteSongsAction gets the
                        // album's songs rather than the album entry.
                        loader.addListener(new DeleteSongsAction(albumFragment));
                        loader.loadSongsForAlbum(album);
                        break;
                    }
                }
                // Returns true for every item, including ids no case matches, marking the click as
                // handled.
                return true;
            }
        });

        popup.show();
    }

}
