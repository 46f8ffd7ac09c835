/*
 * Handles a tap on an album row. In selection mode it toggles that row and keeps selectedCount,
 * the activity's title and its all-selected flag in step; otherwise it opens the tapped album.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import app.songs.ui.AlbumsFragment;

import com.nc.musicplayer.Activity.DrawerActivity;

public class AlbumClickListener implements View.OnClickListener{
        public final AlbumAdapter adapter;
        public final int position;
        public AlbumClickListener( AlbumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Log.i("RecAS", "Single click");
            if (adapter.selectionMode) {
                if (adapter.selectedItems.get(position)) {
                    adapter.selectedCount--;
                    ((DrawerActivity) adapter.activity).setSelectedTitle(adapter.selectedCount);
                    adapter.selectedItems.delete(position);
                    // After a deselect the count is below the row count, so the all-selected flag
                    // is turned off.
                    if(adapter.getItemCount()!=adapter.selectedCount) {
                        ((DrawerActivity) adapter.activity).setAllSelected(false);
                    }
                }else {
                    adapter.selectedItems.put(position, true);
                    adapter.selectedCount++;
                    ((DrawerActivity) adapter.activity).setSelectedTitle(adapter.selectedCount);
                    // E.g. with 10 albums and 9 selected, tapping the last one makes the count 10
                    // and sets all-selected.
                    if(adapter.getItemCount()==adapter.selectedCount) {
                        ((DrawerActivity) adapter.activity).setAllSelected(true);
                    }
                }
                adapter.notifyItemChanged(position);
            } else {
                // Requires the listener to be an AlbumsFragment; the album comes from that
                // fragment's albums list at the captured position.
                AlbumsFragment controller = (AlbumsFragment) adapter.listener;
                controller.openAlbum(controller.albums.get(position));
            }
            }
    }
