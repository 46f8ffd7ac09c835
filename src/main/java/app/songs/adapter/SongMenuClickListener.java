package app.songs.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.nc.musicplayer.R;

import app.fragments.SongListFragment;
import app.models.QueueItem2;

import java.util.Objects;

public class SongMenuClickListener implements View.OnClickListener {

    public final int position;
    public final SongAdapter.SongViewHolder holder;
    public final QueueItem2 item;
    public final SongAdapter adapter;

    public SongMenuClickListener(SongAdapter adapter,int songPosition,
                          SongAdapter.SongViewHolder viewHolder,QueueItem2 song) {
        this.adapter = adapter;
        this.position = songPosition;
        this.holder = viewHolder;
        this.item = song;
    }

    @Override
    public void onClick(View v) {

        Objects.requireNonNull((SongListFragment) adapter.listener);
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());

        //registering popup with OnMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(new SongMenuItemClickListener(this));
        popupMenu.show();

    }
}
