package app.songs.adapter;

import android.view.View;

import c.b.i.m0;

import com.nc.musicplayer.R;

import app.model.QueueItem2;

/**
 * Opens the row's overflow menu. The position and song are fixed at bind time, so menu actions
 * apply to the row as it was bound.
 */
public class SongMenuClickListener implements View.OnClickListener{

        public final SongsAdapter songsAdapter;
        public final int position;
        public final SongsAdapter.SongViewHolder holder;
        public final QueueItem2 song;

        public SongMenuClickListener(SongsAdapter songsAdapter, int position, SongsAdapter.SongViewHolder holder, QueueItem2 song) {
            this.songsAdapter = songsAdapter;
            this.position = position;
            this.holder = holder;
            this.song = song;
        }

    @Override
    public void onClick(View v) {

        m0 popupMenu;
        popupMenu = new m0(songsAdapter.activity, holder.moreButton);
        // Inflate the menu from xml
        popupMenu.a().inflate(R.menu.pop_up_menu4, popupMenu.b);

        popupMenu.e = new SongMenuItemListener(this);
        //displaying the popup
        popupMenu.b();
    }
}
