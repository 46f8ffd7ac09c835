/*
 * ItemTouchHelper callback that lets rows be dragged up and down and forwards each move to a
 * target; swiping is off because the swipe flags are 0 and onSwiped does nothing. Each constructor
 * sets one target and leaves the other null, and onMove uses dragTarget when present, otherwise
 * swipeTarget. clearView resets a row's elevation and translation once a drag ends.
 */
package app.core;

import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.nc.musicplayer.R;

import app.songs.adapter.QueueSongAdapter;
import app.songs.adapter.SongsAdapter;

import java.util.Objects;

public class SwipeCallback extends ItemTouchHelper.Callback {


    public DragTarget dragTarget;
    public SwipeTarget swipeTarget;

    public SwipeCallback(SwipeTarget target) {
        this.swipeTarget = target;
    }
    public SwipeCallback(DragTarget target) {
        this.dragTarget = target;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View itemView = viewHolder.itemView;

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, the elevation saved under this tag is restored when it is a
            // Float, and the tag is cleared either way.
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation instanceof Float) {
                ViewCompat.setElevation(itemView, (Float) originalElevation);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);

        }

        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);

        Log.i("ItemCallback", "On clear view");

        // Queue rows need dragTarget to be a non-null QueueSongAdapter and song rows need
        // swipeTarget to be a non-null SongsAdapter; otherwise the cast or requireNonNull throws.
        if (viewHolder instanceof QueueSongAdapter.QueueViewHolder) {
            Objects.requireNonNull((QueueSongAdapter) dragTarget);
        } else if (viewHolder instanceof SongsAdapter.SongViewHolder) {
            Objects.requireNonNull((SongsAdapter) swipeTarget);
        }
    }



    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Drags start only from a row's handle (startDrag); a long press is the multi-select gesture.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Example: dragging the row at adapter position 2 over position 3 calls onItemMove(2, 3);
        // returning true reports the move as done.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (dragTarget != null) {
            dragTarget.onItemMove(from, to);
        } else {
            swipeTarget.onItemMove(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface SwipeTarget {
        void onItemMove(int from, int to);
    }

    public interface DragTarget {
        void onItemMove(int from, int to);
    }
}
