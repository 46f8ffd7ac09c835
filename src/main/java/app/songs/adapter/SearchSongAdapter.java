/*
 * Binds a list of QueueItem to song rows with title, artist, duration and artwork. Selected rows
 * get one border, and the playing song's row gets another; that row is matched by track id, not by
 * position. setSongs replaces the list with a copy of a new one and rebinds every row. Row taps go
 * to SingleClickListener with the bound position, and the more button goes to
 * SongMenuClickListener. Artwork arrives through each holder's SongArtworkTarget.
 */
package app.songs.adapter;

import android.app.Activity;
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
import com.nc.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.media.artwork.AlbumArtKey;
import app.model.QueueItem;
import app.model.Track;

import java.util.ArrayList;

/**
 * Adapter for song lists. The row whose id equals playingSongId gets the playing border.
 */
public class SearchSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
         FastScrollRecyclerView.SectionedAdapter {

    /**
     * Keyed by adapter position; onBindViewHolder checks it before the playing id when choosing a
     * row's border.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Id of the song to highlight.
     */
    public long playingSongId = 0;
    /**
     * Updated whenever a row matching playingSongId is bound. It stays -1 until such a row has been
     * bound.
     */
    public int playingPosition = -1;

    @Override
    public String getSectionName(int position) {
        // The section label is the first character of the path. An empty path gets none, not a
        // StringIndexOutOfBoundsException.
        if (songs.get(position).track.displayTitle.isEmpty()) return "";
        return songs.get(position).track.displayTitle.substring(0, 1);
    }

    public interface SongListListener {

    }

    public View itemView;
    public Activity activity;
    public SongListListener listener;
    public ArrayList<QueueItem> songs;

    /**
     * playingSongId is compared with each Track.id at bind time; an id that no track has leaves
     * every row without the playing border.
     */
    public SearchSongAdapter(ArrayList<QueueItem> songs, Activity activity, long playingSongId,
                        SongListListener listener) {
        this.songs = songs;
        this.activity = activity;
        this.listener = listener;
        this.playingSongId = playingSongId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemView keeps only the most recently inflated row.
        itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_songs_data, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        final Track currSong = songs.get(position).track;
        String trackName = currSong.displayTitle;
        boolean music = trackName.length() > 0;

        Drawable background;
        // Selection takes priority over the playing border. Rows that match neither have their
        // background cleared so a recycled holder drops a border left from an earlier row.
        // playingPosition is written only when the matching row is bound, and setSongs does not
        // reset it.
        if (selectedItems.get(position)) {
            background = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled3, null);
            viewHolder.root.setBackground(background);
        } else {
            if (currSong.id == playingSongId) {
                background = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled2, null);
                viewHolder.root.setBackground(background);
                playingPosition = position;
            } else {
                viewHolder.root.setBackground(null);
            }
        }

        viewHolder.titleView.setText(currSong.displayTitle);
        viewHolder.artistView.setText(currSong.artistName);
        viewHolder.durationView.setText(currSong.durationText);

        // This is the same artwork load as in the queue: keyed by file path, with no disk cache,
        // and with a signature built from dateModified so that an edited file gets a new cache
        // key.
        BitmapRequestBuilder<AlbumArtKey, Bitmap> request = Glide.with(activity).load(new AlbumArtKey(currSong.filePath)).asBitmap();
        request.placeholder(R.drawable.ass_image_white_24dp);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.signature(new MediaStoreSignature("", currSong.dateModified, 0));
        request.animate(android.R.anim.fade_in);
        request.into(viewHolder.artTarget);

        // Each bind creates a new listener that carries the position bound here.
        viewHolder.root.setOnClickListener(new SingleClickListener(this, position));

        viewHolder.moreButton.setOnClickListener(new SongMenuClickListener(this, position, viewHolder, currSong));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView moreButton, plainArtView;
        public RoundedImageView artworkView;
        public TextView titleView, artistView, durationView;
        // One target per row: loading into it again cancels the row's earlier load.
        public SongArtworkTarget artTarget = new SongArtworkTarget(SearchSongAdapter.this, this);

        public SongViewHolder(View root) {
            super(root);
            this.root = root;
            titleView = root.findViewById(R.id.txt_title);
            artistView = root.findViewById(R.id.txt_artist);
            durationView = root.findViewById(R.id.txt_duration);
            artworkView = root.findViewById(R.id.img_sd_rounded);
            moreButton = root.findViewById(R.id.img_more_btn);
            plainArtView = root.findViewById(R.id.img_sd_normal);
        }
    }
    public void setSongs(ArrayList<QueueItem> songList) {
        // Copies songList, so later changes to the caller's list do not reach the adapter until
        // setSongs is called again; notifyDataSetChanged then rebinds every row.
        this.songs = new ArrayList<QueueItem>(songList);
        this.notifyDataSetChanged();
    }

}
