/*
 * Binds the playback queue, a list of QueueItem, to RecyclerView rows that show each track's
 * title, artist, duration and album art. Selected rows and the playing row get different borders.
 * Dragging a row goes through onItemMove, which reorders this list and the music service's queue
 * together so both keep the same order. Selection is held in selectedItems and selectedCount. Each
 * bind hands row clicks, long clicks, the more button and the drag handle to separate listener
 * objects, and each of them receives this adapter.
 */
package app.songs.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nc.musicplayer.Activity.QueueActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.core.SwipeCallback;
import app.core.ViewHolderListener;
import app.media.artwork.AlbumArtKey;
import app.model.QueueItem;
import app.model.Track;

import java.util.ArrayList;

public class QueueSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SwipeCallback.DragTarget, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Keyed by adapter position, where a true entry marks a selected row; clearSelection empties
     * it.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * The fast-scroll section label is the first character of the track path. An empty path gets an
     * empty label, where substring would throw StringIndexOutOfBoundsException.
     */
    @Override
    public String getSectionName(int position) {
        if (songs.get(position).track.displayTitle.isEmpty()) return "";
        return songs.get(position).track.displayTitle.substring(0, 1);
    }

    public interface QueueCallback {

    }

    public interface QueueListener {

    }

    public View itemView;
    public Activity context;
    public ArrayList<QueueItem> songs;
    public ViewHolderListener dragController;
    public QueueCallback callback;
    public QueueListener listener;
    public ServiceMusic musicService;
    public SharedPreferences prefs;
    /**
     * Position of the row that gets the playing border; the default of -1 matches no row, so no
     * row gets it.
     */
    public int playingPosition = -1;
    public int selectedCount;
    public boolean selectionMode;
    /**
     * Written each time the playing row is bound while it is not selected; it otherwise keeps its
     * last value, starting at -1.
     */
    public int highlightedPosition = -1;


    public QueueSongAdapter(ViewHolderListener dragController, Activity context,
                            SharedPreferences prefs, ArrayList<QueueItem> songs,
                            QueueCallback callback, int playingPosition,
                            QueueListener listener, ServiceMusic musicService) {
        this.dragController = dragController;
        this.context = context;
        this.songs = songs;
        this.prefs = prefs;
        this.listener = listener;
        this.callback = callback;
        this.playingPosition = playingPosition;
        this.musicService = musicService;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row is also stored in itemView, so that field refers to the most recently
        // created row.
        itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_songs_data2, parent, false);
        return new QueueSongAdapter.QueueViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueViewHolder viewHolder = (QueueViewHolder) holder;
        final Track currSong = songs.get(position).track;

        Drawable background;
        // Selection is tested first, so a selected playing row shows the selection border, not the
        // playing one. Rows that match neither have their background cleared, because a recycled
        // holder may still carry a border from an earlier position.
        if (selectedItems.get(position)) {
            background = ResourcesCompat.getDrawable(context.getResources(), R.drawable.border_with_filled3, null);
            viewHolder.root.setBackground(background);
        } else {
            if (position == playingPosition) {
                background = ResourcesCompat.getDrawable(context.getResources(), R.drawable.border_with_filled2, null);
                viewHolder.root.setBackground(background);
                highlightedPosition = position;
            } else {
                viewHolder.root.setBackground(null);
            }
        }

        int value = prefs.getInt("qt", 1);

        viewHolder.titleView.setText(currSong.displayTitle);
        viewHolder.artistView.setText(currSong.artistName);
        viewHolder.durationView.setText(currSong.durationText);

        // Artwork is requested as a bitmap keyed by the track's file path and delivered to the
        // row's artTarget, which picks the rounded or the plain image view once the load finishes.
        BitmapRequestBuilder<AlbumArtKey, Bitmap> request = Glide.with(context).load(new AlbumArtKey(currSong.filePath)).asBitmap();
        request.placeholder(R.drawable.ass_image_white_24dp);
        // Nothing is written to Glide's disk cache, and the signature includes dateModified, so a
        // changed file gets a new cache key rather than old artwork held in memory.
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.signature(new MediaStoreSignature("", currSong.dateModified, 0));
        request.animate(android.R.anim.fade_in);
        request.into(viewHolder.artTarget);

        // The click listener receives the holder, while the long-click and more-button listeners
        // receive the position as it was at this bind.
        viewHolder.root.setOnClickListener(new QueueItemClickListener(this, viewHolder));

        viewHolder.root.setOnLongClickListener(new QueueItemLongClickListener(this, position));

        viewHolder.moreButton.setOnClickListener(new QueueMenuClickListener(this, position, viewHolder, currSong));

        viewHolder.dragHandle.setOnTouchListener(new SongTouchListener(this, viewHolder));
    }

    public class QueueViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView dragHandle, moreButton, plainArtView;
        public RoundedImageView artworkView;
        public TextView  titleView, artistView, durationView;
        // One target per row: loading into it again cancels the row's earlier load.
        public QueueSongArtworkTarget artTarget = new QueueSongArtworkTarget(QueueSongAdapter.this, this);

        public QueueViewHolder(View v) {
            super(v);
            root = v;
            titleView = v.findViewById(R.id.txt_title);
            artistView = v.findViewById(R.id.txt_artist);
            durationView = v.findViewById(R.id.txt_duration);
            artworkView = v.findViewById(R.id.img_sd2_rounded);
            plainArtView = v.findViewById(R.id.img_sd2_normal);
            moreButton = v.findViewById(R.id.img_more_btn);
            dragHandle = v.findViewById(R.id.img_drag);
        }
    }

    /**
     * Casts context to QueueActivity, so the adapter must be built with that activity or this
     * throws ClassCastException.
     */
    public final void updateSelectedCount(int count) {
        ((QueueActivity) context).showSelectedCount(count);
    }

    /**
     * Moves the dragged row here and in the service's queue.
     */
    @Override
    public void onItemMove(int from, int to) {
        // Example: with [A, B, C, D], from 0 and to 2 gives [B, C, A, D], because the removal
        // shifts later items down before the insert. The list changes before notifyItemMoved so
        // the RecyclerView sees the new order, and the service gets the same indices so its queue
        // ends in the same order.
        songs.add(to, songs.remove(from));
        notifyItemMoved(from, to);
        musicService.moveQueueItem(from, to);
    }

    /**
     * Resets the count and the map, sets the activity's counter to 0, then rebinds every row so
     * that all selection borders are removed.
     */
    public void clearSelection() {
        selectedCount = 0;
        selectedItems.clear();
        updateSelectedCount(0);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int value = prefs.getInt("qt", 1);
        if (value != 1) {
            throw new NullPointerException();
        }
        return songs.size();
    }
}
