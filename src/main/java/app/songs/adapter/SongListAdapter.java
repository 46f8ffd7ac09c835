/*
 * Shows one row per QueueItem, with the track's title, artist and duration, and album art that
 * Glide loads from the track's file path into a target owned by each row. Multi-select state lives
 * in the selected map, which is keyed by row position, while currentSongId marks the playing
 * track. Each row's background follows a priority: selected rows get one drawable, the row whose
 * track id equals currentSongId gets another, and every other row gets none. Taps, long-presses
 * and overflow-button taps go to separate listener objects that receive this adapter and the bound
 * position, so they read and change its public fields directly.
 */
package app.songs.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.artwork.AlbumArtKey;
import app.model.QueueItem;
import app.model.Track;
import app.songs.ui.AllSongsFragment;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/// List adapter, responsible for displaying data in TRACKS FORMAT
public class SongListAdapter extends RecyclerView.Adapter implements FastScrollRecyclerView.SectionedAdapter {
    /**
     * Holds only the most recently inflated row, because every onCreateViewHolder call overwrites
     * it.
     */
    public View itemLayout;
    public Activity activity;
    /**
     * The methods here that clear or fill selected reset or set this count in the same step.
     */
    public int selectedCount;
    public boolean selectionMode;
    public ArrayList<QueueItem> songs;
    public SongListAdapter.SongsHost host;
    /**
     * Keyed by row position, not track id. Replacing or reordering songs therefore shifts which
     * tracks count as selected unless the selection is cleared as well.
     */
    public SparseBooleanArray selected = new SparseBooleanArray();
    /**
     * Compared with each bound Track.id to pick the playing-row highlight.
     */
    public long currentSongId = 0;

    /**
     * Stays -1 until a row whose track matches currentSongId is bound. After that it holds the
     * last such row that was bound.
     */
    public int playingPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songs_data, parent, false);
        return new SongListAdapter.SongViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongListAdapter.SongViewHolder rowHolder = (SongListAdapter.SongViewHolder) holder;

        final Track song = songs.get(position).track;
        String displayTitle = song.displayTitle;
        displayTitle.length();

        boolean selectedItem = selected.get(position);

        // Selection wins over the playing highlight, so a selected row that is also playing shows
        // border_with_filled3.
        if (selectedItem) {
            rowHolder.itemView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled3, null));
        } else {

            if (song.id == currentSongId) {
                rowHolder.itemView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled2, null));
                playingPosition = position;
            } else {

                // Rows are recycled, so clearing the background here keeps a reused row from
                // keeping an earlier highlight.
                rowHolder.itemView.setBackground(null);
            }
        }

        rowHolder.titleView.setText(song.displayTitle);
        rowHolder.artistView.setText(song.artistName);
        rowHolder.durationView.setText(song.durationText);

        BitmapRequestBuilder<AlbumArtKey, Bitmap> glideRequest = Glide.with(activity)
                .load(new AlbumArtKey(song.filePath))
                .asBitmap();
        glideRequest.placeholder(R.drawable.ass_image_white_24dp);
        glideRequest.animate(android.R.anim.fade_in);
        // Bitmaps are not written to Glide's disk cache, so art is decoded from the file again
        // once it leaves memory.
        glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        // dateModified goes into the cache key, so after a file changes, the bitmap cached for its
        // earlier version is not reused.
        glideRequest.signature(new MediaStoreSignature("", song.dateModified, 0));
        // Loading into the row's own target replaces any earlier request on that recycled row.
        glideRequest.into(rowHolder.artTarget);

        // The listeners capture the position at bind time, so rows must be rebound after the list
        // changes for clicks to reach the right item.
        rowHolder.itemView.setOnClickListener(new SongListClickListener(this, position));
        rowHolder.itemView.setOnLongClickListener(new SongListLongClickListener(this, position));

        rowHolder.moreButton.setOnClickListener(new SongOptionsListener(this, position, rowHolder, song));
    }

    /**
     * Leaves selection mode and redraws every row, but unlike resetSelection it does not report a
     * count to the activity.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedCount = 0;
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The cast requires the hosting activity to be a DrawerActivity, otherwise it throws
     * ClassCastException.
     */
    public final void updateSelectionCount(int count) {
        ((DrawerActivity) activity).setSelectedTitle(count);
    }

    /**
     * Stores the caller's list reference and redraws all rows. The selection map is left as it is.
     */
    public void updateSongs(ArrayList<QueueItem> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public ArrayList<QueueItem> getSongs() {
        return songs;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public String getSectionName(int position) {
        // The fast-scroll section is the first character of the path. An empty path gets none, not a
        // StringIndexOutOfBoundsException.
        if (songs.get(position).track.displayTitle.isEmpty()) return "";
        return songs.get(position).track.displayTitle.substring(0, 1);
    }

    /**
     * Unlike clearSelection, this also reports 0 to the activity and leaves selectionMode unchanged.
     */
    public void resetSelection() {
        selectedCount = 0;
        selected.clear();
        updateSelectionCount(0);

        notifyDataSetChanged();
    }

    /**
     * The count is reported before the map is filled. With 12 rows, positions 0 to 11 are set true
     * and selectedCount becomes 12.
     */
    public void selectAll() {
        updateSelectionCount(getItemCount());

        selected.clear();

        for (int i = 0; i < getItemCount(); i++) {
            selected.put(i, true);
        }

        selectedCount = getItemCount();
        notifyDataSetChanged();
    }

    /**
     * Returns every key in selected, whatever its value, in ascending order because
     * SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>(selected.size());

        for (int i = 0; i < selected.size(); i++) {
            positions.add(selected.keyAt(i));
        }

        return positions;
    }

    /**
     * Only stores the id. A redraw, for example through updatePlayingPosition, is needed before
     * any row shows the change.
     */
    public void setCurrentSongId(long id) {
        currentSongId = id;
    }

    /**
     * Rebinds the old and new rows, for example rows 3 and 7. playingPosition itself changes only
     * when the new row binds and its track matches currentSongId.
     */
    public void updatePlayingPosition(int newPosition) {
        if (playingPosition != newPosition) {
            notifyItemChanged(playingPosition);

            notifyItemChanged(newPosition);
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView roundedArt;
        public ImageView smallArt;
        /**
         * Refers to the same view as the base class's itemView.
         */
        public View itemView;

        public TextView titleView;
        public TextView artistView, durationView;
        public ImageView moreButton;
        // One target per row: loading into it again cancels the row's earlier load.
        public SongListArtworkTarget artTarget = new SongListArtworkTarget(SongListAdapter.this, this);

        public SongViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            titleView = itemView.findViewById(R.id.txt_title);
            artistView = itemView.findViewById(R.id.txt_artist);
            durationView = itemView.findViewById(R.id.txt_duration);

            smallArt = itemView.findViewById(R.id.img_sd_normal);
            roundedArt = itemView.findViewById(R.id.img_sd_rounded);

            moreButton = itemView.findViewById(R.id.img_more_btn);
        }
    }

    /**
     * Carries no methods. The menu actions cast it to AllSongsFragment.
     */
    public interface SongsHost {

    }

    /**
     * For the menu actions to work, host must be a AllSongsFragment.
     */
    public SongListAdapter(ArrayList<QueueItem> songs, Activity activity, AllSongsFragment songsFragment, SongListAdapter.SongsHost host, long currentSongId) {
        this.songs = songs;
        this.activity = activity;
        this.host = host;
        this.currentSongId = currentSongId;
    }
}
