package app.songs.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag through adapter.dragController on the first touch. Returning false lets the event reach
 * the view's own handling.
 */
public class SongTouchListener implements View.OnTouchListener {

    public final QueueSongAdapter adapter;
    public final QueueSongAdapter.QueueViewHolder holder;

    public SongTouchListener(QueueSongAdapter adapter,
                      QueueSongAdapter.QueueViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.dragController.onItemBound(holder);
        }
        return false;
    }
}
