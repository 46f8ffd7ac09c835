package app.nowplaying;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import c.i.d.b.h_2;

import com.nc.musicplayer.R;

import app.base.BaseFragment;
import app.data.favorite.FavoriteLoader;
import app.data.favorite.FavoriteTask;
import app.data.source.ExecutorProvider;
import app.data.source.QueueSource;

public class FavoriteController implements BaseFragment.ActivityAction {

    public final NowPlayingFragment fragment;

    public FavoriteController(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(@NonNull FragmentActivity activity) {
        FavoriteLoader loader = new FavoriteLoader(new ExecutorProvider(), new QueueSource(), fragment.getContext());
        loader.listeners.add(new FavoriteLoader.Listener() {
            @Override
            public void onFavoriteStatus(boolean favorite) {
                if(favorite){
                    fragment.favButton.setImageDrawable(h_2.a(
                            fragment.getResources(),
                            R.drawable.ass_baseline_favorite_24,
                            null));
                }else{
                    fragment.favButton.setImageDrawable(h_2.a(
                            activity.getResources(),
                            R.drawable.ass_baseline_favorite_border_24,
                            null));
                }
            }
        });
        // Look up the favorite state of the current song on the loader's executor
        long songId = fragment.songId;
        ExecutorProvider executorProvider = loader.executorProvider;
        executorProvider.executor.execute(new FavoriteTask(loader, songId));
    }
}
