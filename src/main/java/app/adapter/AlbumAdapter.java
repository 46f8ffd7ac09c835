/*
 * Supplies album rows to a RecyclerView, inflating a list or grid layout and binding each
 * AlbumEntry's title, artist, background and cover art, which Glide loads into the row's
 * AlbumArtTarget. Selection state lives in public fields (selectedItems, selectionMode,
 * selectedCount). The click listener classes read and write these fields directly, and they are
 * keyed by adapter position. Every bind attaches new click, long-click and more-button listeners
 * that hold that position.
 */
package app.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.model.AlbumEntry;
import app.songs.ui.AlbumsFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter implements FastScrollRecyclerView.SectionedAdapter{
    public Activity activity;
    public boolean listLayout;
    public AlbumListener listener;
    /**
     * Marks selected positions; a key is present only while its row is selected, because
     * deselecting deletes it.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public long currentAlbumId = 0;
    public ArrayList<AlbumEntry> albums = new ArrayList<>();
    public boolean selectionMode;
    public int selectedCount;
    public int highlightedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (listLayout) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_data_list, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_data_grid, parent, false);
        }

        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        AlbumEntry currentAlbum = albums.get(position);
        // A selected row gets the selection background even when it is also the current album.
        if (selectedItems.get(position)) {
            albumViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled3, null));

        } else if (currentAlbum.id == currentAlbumId) {
            albumViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled2, null));
            highlightedPosition=position;
        } else {
            // Rows are recycled, so clearing the background stops a previous row's highlight from
            // showing here.
            albumViewHolder.itemView.setBackground(null);
        }
        // Appends the album id as the last path segment, so album 42 gives the album-art URI
        // ending in /42.
        Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), currentAlbum.id);
        albumViewHolder.albumName.setText(currentAlbum.title);
        albumViewHolder.artistName.setText(currentAlbum.artist);
        BitmapTypeRequest<Uri> bitmapReq = Glide.with(activity).load(albumArtUri).asBitmap();
        bitmapReq.placeholder(R.drawable.ass_image_white_24dp);

        // With disk caching off, each bind reads the art from the content provider unless Glide's
        // memory cache already holds it.
        bitmapReq.diskCacheStrategy(DiskCacheStrategy.NONE);
        bitmapReq.animate(android.R.anim.fade_in);
        bitmapReq.into(albumViewHolder.artTarget);


        // The listeners capture the position at bind time; a row rebound to another position gets
        // new ones.
        albumViewHolder.itemView.setOnClickListener(new AlbumClickListener(this, position));
        albumViewHolder.itemView.setOnLongClickListener(new AlbumLongClickListener(this, position));

        albumViewHolder.moreButton.setOnClickListener(new AlbumMoreClickListener( this, position, albumViewHolder));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show in
     * getItemCount and getAlbums.
     */
    public AlbumAdapter(Activity activity, AlbumsFragment albumsFragment, AlbumListener albumListener,
                        long currentAlbumId, ArrayList<AlbumEntry> albums, boolean listLayout) {
        this.activity = activity;
        this.listener = albumListener;
        this.currentAlbumId = currentAlbumId;
        this.albums = albums;
        this.listLayout = listLayout;
    }

    @Override
    public String getSectionName(int position) {
        // The fast-scroll bubble label is the title's first character, e.g. "Blue Train" gives
        // "B".
        return albums.get(position).title.substring(0, 1);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView albumName;
        public TextView artistName;
        public ImageView normalArt;
        public RoundedImageView roundedArt;
        public ImageView moreButton;
        // One target per row: loading into it again cancels the row's earlier load.
        public AlbumArtTarget artTarget = new AlbumArtTarget(AlbumAdapter.this, this);

        public AlbumViewHolder(View v) {
            super(v);
            itemView = v;
            albumName = v.findViewById(R.id.txt_album_name);
            artistName = v.findViewById(R.id.txt_album_artist);
            normalArt = v.findViewById(R.id.img_album_s_art_normal);
            roundedArt = v.findViewById(R.id.img_album_s_art_rounded);
            moreButton = v.findViewById(R.id.img_more_btn);

        }
    }


    /**
     * Declares no methods; the click listeners cast the stored instance to AlbumsFragment to reach
     * its albums and actions.
     */
    public interface AlbumListener {
    }

    public void setCurrentAlbumId(long albumId) {
        currentAlbumId = albumId;
    }

    public ArrayList<AlbumEntry> getAlbums() {
        return albums;
    }

    //for multiselection
    public void clearSelection() {
        // Also leaves selection mode, but does not update the activity's selected-count title.
        selectionMode = false;
        selectedCount = 0;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Requires the adapter's activity to be a DrawerActivity; any other activity makes the cast
     * throw ClassCastException.
     */
    public final void updateSelectionCount(int count) {
        ((DrawerActivity) activity).setSelectedTitle(count);
    }

    /**
     * Unlike clearSelection, this leaves selectionMode as it is and pushes a count of zero to the
     * title.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectedItems.clear();
        updateSelectionCount(selectedCount);
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> selectedList = new ArrayList<>(selectedItems.size());

        for (int i = 0; i < selectedItems.size(); i++) {
            selectedList.add(selectedItems.keyAt(i));
        }

        return selectedList;
    }
    public void selectAll(){
        // With 12 albums, the title shows 12 first, then keys 0 to 11 are set and selectedCount
        // becomes 12.
        updateSelectionCount(getItemCount());
        selectedItems.clear();
        for(int i =0;i<getItemCount();i++){
            selectedItems.put(i,true);
        }
        selectedCount = getItemCount();
        notifyDataSetChanged();

    }
    public void highlightCurrent(int position) {
        // Redraws the old and new rows only when they differ; onBindViewHolder then redraws both
        // from currentAlbumId.
        if (highlightedPosition!=position) {
            notifyItemChanged(highlightedPosition);
            notifyItemChanged(position);
        }
    }



}
