/*
 * Opens the overflow menu of a folder row, anchored on that row's more button, and hands the
 * bind-time adapter position to FolderPopupItemListener through this object.
 */
package app.songs.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

public class FolderPopupClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public FolderPopupClickListener(FolderAdapter adapter,
            RecyclerView.ViewHolder holder,
            int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        // The holder is cast to FolderViewHolder, so this listener must be attached only to folder
        // rows, as onBindViewHolder does.
        PopupMenu popupMenu = new PopupMenu(adapter.activity,
                ((FolderAdapter.FolderViewHolder) holder).moreButton);

        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu2, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new FolderPopupItemListener(this));
        popupMenu.show();
    }


}
