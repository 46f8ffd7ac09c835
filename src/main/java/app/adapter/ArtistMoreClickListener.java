/*
 * Opens a popup menu from an artist row's more button. Each chosen item builds an
 * ArtistSongsLoader for that row's artist, registers the callback matching the item and starts the
 * load. The artist is read from the ArtistsFragment's artists list at the position captured when
 * the row was bound. The five handled items match those of the album rows, but the callbacks are
 * artist-specific classes.
 */
package app.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

import app.library.loader.ArtistSongsLoader;
import app.model.ArtistEntry;
import app.songs.ui.ArtistAddNextAction;
import app.songs.ui.ArtistPlayAllAction;
import app.songs.ui.ArtistQueueAction;
import app.songs.ui.ConfirmDeleteCallback;
import app.songs.ui.ArtistsFragment;
import app.songs.ui.ShowAddPlaylistCallback;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.Objects;

public class ArtistMoreClickListener implements View.OnClickListener{
    public final ArtistAdapter artistAdapter;
    public final int position;
    public final ArtistAdapter.ArtistViewHolder holder;

    public ArtistMoreClickListener(ArtistAdapter artistAdapter, int position, ArtistAdapter.ArtistViewHolder holder) {
        this.artistAdapter = artistAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener must be an ArtistsFragment, or the cast throws ClassCastException. A null
        // listener fails in requireNonNull before the popup is built.
        ArtistsFragment playbackQueue = (ArtistsFragment) artistAdapter.listener;
        Objects.requireNonNull(playbackQueue);
        // The popup is anchored to the tapped more button, so the menu opens beside that row.
        PopupMenu popup = new PopupMenu(artistAdapter.activity, holder.moreButton);
        // Uses the same menu resource as the album rows, so the same five item ids arrive here.
        popup.getMenuInflater().inflate(R.menu.pop_up_menu2, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each case builds its own loader with a new executor and a new source. Only the
                // callback passed to addListener differs between the cases.
                switch (item.getItemId()) {
                    case R.id.play: {
                        // The fragment is read again from the adapter when an item is chosen, not
                        // reused from the variable checked above.
                        ArtistsFragment artistFragment = (ArtistsFragment) artistAdapter.listener;
                        // The position is the one captured at bind time, not re-read from the
                        // holder when the item is chosen.
                        ArtistEntry artist = artistFragment.artists.get(position);
                        ArtistSongsLoader loader = new ArtistSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                artistFragment.getContext());
                        loader.addListener(new ArtistPlayAllAction(artistFragment));
                        // Registering the callback first means it is in place before
                        // loadSongsForArtist starts.
                        loader.loadSongsForArtist(artist);
                        break;
                    }
                    case R.id.menu_play_next: {
                        ArtistsFragment artistFragment = (ArtistsFragment) artistAdapter.listener;
                        ArtistEntry artist = artistFragment.artists.get(position);
                        ArtistSongsLoader loader = new ArtistSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                artistFragment.getContext());
                        // Same load as play, but ArtistAddNextAction receives the songs instead.
                        loader.addListener(new ArtistAddNextAction(artistFragment));
                        loader.loadSongsForArtist(artist);
                        break;
                    }
                    case R.id.menu_add_to_queu: {
                        ArtistsFragment artistFragment = (ArtistsFragment) artistAdapter.listener;
                        ArtistEntry artist = artistFragment.artists.get(position);
                        ArtistSongsLoader loader = new ArtistSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                artistFragment.getContext());
                        // menu_add_to_queu routes the loaded songs to ArtistQueueAction.
                        loader.addListener(new ArtistQueueAction(artistFragment));
                        loader.loadSongsForArtist(artist);
                        break;
                    }
                    case R.id.add_to_playlist: {
                        ArtistsFragment artistFragment = (ArtistsFragment) artistAdapter.listener;
                        ArtistEntry artist = artistFragment.artists.get(position);
                        ArtistSongsLoader loader = new ArtistSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                artistFragment.getContext());
                        // For add to playlist, the songs go to ShowAddPlaylistCallback, which
                        // takes the fragment like the other callbacks.
                        loader.addListener(new ShowAddPlaylistCallback(artistFragment));
                        loader.loadSongsForArtist(artist);
                        break;
                    }
                    case R.id.delete: {
                        ArtistsFragment artistFragment = (ArtistsFragment) artistAdapter.listener;
                        ArtistEntry artist = artistFragment.artists.get(position);
                        ArtistSongsLoader loader = new ArtistSongsLoader(new ExecutorProvider(), new MainThreadHandler(),
                                artistFragment.getContext());
                        // Delete loads the artist's songs first and passes them to
                        // ConfirmDeleteCallback rather than the artist entry.
                        loader.addListener(new ConfirmDeleteCallback(artistFragment));
                        loader.loadSongsForArtist(artist);
                        break;
                    }
                }
                // Every item, matched or not, is reported as handled by returning true.
                return true;
            }
        });

        // The popup is shown only after its item listener is set, so the first choice is handled.
        popup.show();
    }
}
