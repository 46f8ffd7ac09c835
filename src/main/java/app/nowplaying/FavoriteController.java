/*
 * Shows whether the now-playing song is a favorite. Once the host fragment is attached to an
 * activity, a check task for the fragment's songId runs on the loader's executor. The listener
 * then sets the fragment's favorite button to the filled or the outlined heart drawable, according
 * to the boolean result. A new loader is built on each attach, so each attach runs its own check.
 */
package app.nowplaying;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.res.ResourcesCompat;

import com.nc.musicplayer.R;

import app.library.loader.ContentCheckTask;
import app.library.loader.ItemCheckLoader;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.ui.attach.BaseFragment;

public class FavoriteController implements BaseFragment.ActivityAction {

    public final NowPlayingFragment fragment;

    public FavoriteController(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttached(@NonNull FragmentActivity activity) {
        ItemCheckLoader loader = new ItemCheckLoader(new ExecutorProvider(), new MainThreadHandler(), fragment.getContext());
        // The listener is added before the task is queued, so a result cannot arrive with no one
        // listening.
        loader.listeners.add(new ItemCheckLoader.CheckListener() {
            @Override
            public void onCheckResult(boolean favorite) {
                if(favorite){
                    fragment.favButton.setImageDrawable(ResourcesCompat.getDrawable(
                            fragment.getResources(),
                            R.drawable.ass_baseline_favorite_24,
                            null));
                }else{
                    fragment.favButton.setImageDrawable(ResourcesCompat.getDrawable(
                            activity.getResources(),
                            R.drawable.ass_baseline_favorite_border_24,
                            null));
                }
            }
        });
        // Look up the favorite state of the current song on the loader's executor
        loader.executor.executor.execute(new ContentCheckTask(loader, fragment.songId));
    }
}
