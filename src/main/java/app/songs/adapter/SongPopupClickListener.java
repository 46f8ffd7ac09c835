/*
 * Opens the overflow menu of a song row, anchored on its more button, and carries the adapter, the
 * bind-time position and the row's Track to SongPopupItemListener.
 */
package app.songs.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

import app.model.Track;

public class SongPopupClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final Track song;

    public SongPopupClickListener(FolderAdapter adapter, RecyclerView.ViewHolder holder, int position,
            Track song) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.song = song;
    }


    @Override
    public void onClick(View view) {
        // The cast to AudioViewHolder requires this listener to be set only on song rows.
        PopupMenu popupMenu = new PopupMenu(adapter.activity,
                ((FolderAdapter.AudioViewHolder) holder).moreButton);

        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new SongPopupItemListener(this));
        popupMenu.show();
    }
}
