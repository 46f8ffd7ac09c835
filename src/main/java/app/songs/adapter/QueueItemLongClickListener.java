/*
 * Handles a long press on a queue row by switching the QueueActivity into multi-select mode. Only
 * on the first long press does it mark the row and turn on the adapter's selectionMode, using the
 * position fixed when the listener was built.
 */
package app.songs.adapter;

import android.util.Log;
import android.view.View;

import com.nc.musicplayer.Activity.QueueActivity;

public class QueueItemLongClickListener implements View.OnLongClickListener {

        public final QueueSongAdapter adapter;
        public final int position;

        public QueueItemLongClickListener(QueueSongAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {

            Log.i("RecAS", "Long click");
            QueueActivity queueActivity = (QueueActivity) adapter.listener;

            queueActivity.multiSelectMode = true;
            // The title shows the selected count, 1 after the first long press. Adapter selection
            // state changes only on that first one.
            queueActivity.showSelectedCount(adapter.selectionMode ? adapter.selectedCount : 1);
            // Makes the activity rebuild its options menu so the menu reflects the new
            // multi-select state.
            queueActivity.invalidateOptionsMenu();

            if (!adapter.selectionMode) {
                adapter.selectedItems.put(position, true);
                adapter.notifyItemChanged(position);
                adapter.selectedCount++;
                adapter.selectionMode = true;
            }
            return true;
        }
    }
