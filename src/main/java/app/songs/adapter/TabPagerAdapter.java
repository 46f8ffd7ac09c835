package app.songs.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    /**
     * The page count is always five, whatever the data.
     */
    @Override public int getItemCount() { return 5; }
}
