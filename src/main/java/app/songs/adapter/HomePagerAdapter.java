package app.songs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.application.LibraryProvider;
import app.application.QueueApp;
import app.application.ServiceProvider;
import app.application.SettingsApp;
import app.application.SettingsProvider;
import app.songs.ui.PlaylistTabFragment;

public class HomePagerAdapter extends FragmentStateAdapter {

    public HomePagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    /**
     * The page count is always five, whatever the data.
     */
    @Override public int getItemCount() { return 5; }

    /**
     * Hands out the home fragments kept in app.application, so other screens reach the one shown:
     * songs, artists, albums, playlists and folders.
     */
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0: return ServiceProvider.getInstance();
            case 1: return SettingsProvider.getInstance();
            case 2: return LibraryProvider.getInstance();
            case 3:
                if (SettingsApp.instance == null) {
                    SettingsApp.instance = new PlaylistTabFragment();
                }
                return SettingsApp.instance;
            default: return QueueApp.getInstance();
        }
    }
}
