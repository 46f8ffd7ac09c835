/*
 * Handles a tap on a queue row, choosing by the adapter's selectionMode flag. In selection mode it
 * toggles the row in adapter.selectedItems, keeps adapter.selectedCount, the activity's title
 * count and its select-all checkbox in step, and redraws the row. Otherwise it asks the activity's
 * music service to jump to that queue index. Both adapter.context and adapter.listener are cast to
 * QueueActivity, so the adapter must be built with that activity.
 */
package app.songs.adapter;

import android.util.Log;
import android.view.View;

import com.nc.musicplayer.Activity.QueueActivity;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

public class QueueItemClickListener implements View.OnClickListener {

        public final QueueSongAdapter adapter;
        public final QueueSongAdapter.QueueViewHolder holder;

        public QueueItemClickListener(QueueSongAdapter adapter,
                               QueueSongAdapter.QueueViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            Log.i("RecAS", "Single click");

            // The position is read from the holder at tap time rather than kept from binding, so
            // it follows rows that moved without a rebind.
            int position = holder.getLayoutPosition();

            if (adapter.selectionMode) {
                if (adapter.selectedItems.get(position)) {
                    adapter.selectedCount--;
                    ((QueueActivity) adapter.context).showSelectedCount(adapter.selectedCount);
                    // The entry is deleted rather than set to false, so the map's keys stay
                    // exactly the selected rows.
                    adapter.selectedItems.delete(position);
                    if (adapter.getItemCount() != adapter.selectedCount) {
                        QueueActivity activity = ((QueueActivity) adapter.context);

                        if (activity.selectAllCheckBox != null) {
                            activity.selectAllCheckBox.setChecked(false);

                            activity.allChecked = false;
                        }
                    }
                } else {
                    adapter.selectedItems.put(position, true);
                    adapter.selectedCount++;
                    ((QueueActivity) adapter.context).showSelectedCount(adapter.selectedCount);

                    // Example: with 4 rows and 3 already selected, this tap makes the count 4,
                    // equal to the item count, so the select-all box is ticked.
                    if (adapter.getItemCount() == adapter.selectedCount) {
                        QueueActivity activity = ((QueueActivity) adapter.context);

                        if (activity.selectAllCheckBox != null) {
                            activity.selectAllCheckBox.setChecked(true);
                            activity.allChecked = true;
                        }
                    }
                }

                adapter.notifyItemChanged(position);
            } else {
                ServiceMusic musicService = ((QueueActivity) adapter.listener).musicService;

                if (musicService != null) {
                    musicService.setWindowIndex(position);
                }
            }

        }
    }
