/*
 * Single-method callback that receives a RecyclerView view holder.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {
    void onItemBound(RecyclerView.ViewHolder viewHolder);
}
