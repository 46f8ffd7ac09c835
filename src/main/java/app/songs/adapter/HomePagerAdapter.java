/*
 * Feeds the home screen's ViewPager2 its five tabs by position. Each tab is a fragment kept in a
 * static holder in app.application, so the pager and any code reading that holder share one
 * instance; the playlists tab is created here on first request.
 */
package app.songs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.application.AlbumsTab;
import app.application.FoldersTab;
import app.application.SongsTab;
import app.application.PlaylistsTab;
import app.application.ArtistsTab;
import app.songs.ui.PlaylistTabFragment;

public class HomePagerAdapter extends FragmentStateAdapter {

    public HomePagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @Override public int getItemCount() { return 5; }

    /**
     * Hands out the home fragments kept in app.application, so other screens reach the one shown:
     * songs, artists, albums, playlists and folders.
     */
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0: return SongsTab.getInstance();
            case 1: return ArtistsTab.getInstance();
            case 2: return AlbumsTab.getInstance();
            case 3:
                // Created once and stored in PlaylistsTab.instance, so later calls reuse it.
                if (PlaylistsTab.instance == null) {
                    PlaylistsTab.instance = new PlaylistTabFragment();
                }
                return PlaylistsTab.instance;
            // Position 4, and any other, gives the folders tab.
            default: return FoldersTab.getInstance();
        }
    }
}
