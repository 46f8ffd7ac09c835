/*
 * Binds the songs list, one row per QueueItem in songs, and manages multi-select, drag reordering
 * and fast-scroll section letters. Selection state lives in selectionMode, selectedCount and
 * selectedItems, which a tap, a long press and the selection methods below must keep in step.
 * Every change to it is mirrored to the DrawerActivity title. The adapter reaches playback and the
 * parallel trackItems and mediaItems lists by casting selectionListener to SongsFragment, and it
 * casts activity to DrawerActivity, so both must be of those types. A tap either toggles a row, or
 * replaces the service queue with the whole list and plays from the tapped row.
 */
package app.songs.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.core.SwipeCallback;
import app.core.ViewHolderListener;
import app.media.artwork.AlbumArtKey;
import app.model.QueueItem;
import app.model.Track;
import app.songs.ui.SongsFragment;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeCallback.SwipeTarget, FastScrollRecyclerView.SectionedAdapter
{

    /**
     * True from the first long press until exitSelectionMode; while it is true a tap toggles a row
     * instead of playing it.
     */
    public boolean selectionMode;
    public int selectedCount;

    public ViewHolderListener dragController;
    public ArrayList<QueueItem> songs;
    public Activity activity;
    public long sourcePlaylistId;

    /**
     * Maps a row position to true for each selected row; deselected rows are deleted, so its keys
     * are exactly the selection.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public SongSelectionListener selectionListener;
    public View inflatedView;
    public long lastSongId = 0L;
    public int lastClickedPosition = -1;


    public SongsAdapter(String playlist,
                        ViewHolderListener dragController,
                        ArrayList<QueueItem> songs,
                        Activity activity,
                        long sourcePlaylistId,
                        SongsFragment songsFragment,
                        SongSelectionListener selectionListener,
                        long lastSongId) {

        this.dragController = dragController;
        // The list is kept by reference, so changes the caller makes to it show here after a
        // notify call.
        this.songs = songs;
        this.activity = activity;
        this.sourcePlaylistId = sourcePlaylistId;
        this.selectionListener = selectionListener;
        this.lastSongId = lastSongId;

        Log.i("RAPS", "new instance id = " + this.lastSongId);
    }


    @Override
    public String getSectionName(int i) {
        // Gives the first character of the row's display title as the fast-scroll bubble text,
        // e.g. "Yellow" gives "Y". A negative index or an empty title gives an empty string.
        String sectionName = "";
        if (i > -1) {
            String name = songs.get(i).track.displayTitle;
            if (name.isEmpty()) return sectionName;
            sectionName = name.substring(0, 1);
        }

        return sectionName;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each new row's view is also kept in inflatedView, which therefore holds the last one
        // inflated.
        inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs_data2, viewGroup, false);

        return new SongViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final SongViewHolder holder = ((SongViewHolder) viewHolder);

        final Track song = songs.get(position).track;

        // SparseBooleanArray.get returns false for a missing key, so an unselected row needs no
        // entry.
        boolean selected = selectedItems.get(position);

        // Recycled rows reuse views, so the background is set in both cases to clear a highlight
        // left from an earlier row.
        if (selected) {
            holder.rootView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled3, null));
        } else holder.rootView.setBackground(null);


        holder.titleView.setText(song.displayTitle);
        holder.artistView.setText(song.artistName);
        holder.durationView.setText(song.durationText);


        // Load the album cover async and set it
        BitmapRequestBuilder<AlbumArtKey, Bitmap> glideRequest = Glide.
                with(activity).load(new AlbumArtKey(song.filePath)).
                asBitmap();

        glideRequest.placeholder(R.drawable.ass_image_white_24dp);
        // Nothing is cached on disk, and the signature built from the file's dateModified gives a
        // changed file a new cache key instead of the old bitmap.
        glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);

        MediaStoreSignature signature = new MediaStoreSignature("",
                song.dateModified,
                0);

        glideRequest.signature(signature);
        glideRequest.animate(android.R.anim.fade_in);

        // A rebound row drops its earlier load, which would otherwise still land in it.
        if (holder.artTarget != null) Glide.clear(holder.artTarget);
        // Integer.MIN_VALUE asks Glide for the original size. Both callbacks set each artwork
        // view's visibility, since a recycled row may have either one showing.
        holder.artTarget = glideRequest.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {

                // Set the cover
                holder.artworkNormal.setVisibility(View.GONE);
                holder.artworkRounded.setVisibility(View.VISIBLE);
                holder.artworkRounded.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable placeholder) {
                holder.artworkNormal.setVisibility(View.VISIBLE);
                holder.artworkRounded.setVisibility(View.GONE);
                holder.artworkNormal.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ass_image_white_24dp, null));
            }
        });

        // A touch-down on the handle hands this holder to dragController to start a drag;
        // returning false leaves the event to the view.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragController.onItemBound(holder);
                }
                return false;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("RAPS", "Single click");

                // Read at tap time, so it follows rows moved by a drag without a rebind.
                int position = holder.getLayoutPosition();

                if (selectionMode) {
                    if (selectedItems.get(position)) {
                        selectedCount--;
                        ((DrawerActivity) activity).setSelectedTitle(selectedCount);
                        selectedItems.delete(position);
                        // Example: with 5 rows all selected, deselecting one leaves 4, which
                        // differs from 5, so the all-selected flag is turned off.
                        if (getItemCount() != selectedCount) {
                            ((DrawerActivity) activity).setAllSelected(false);
                        }
                    } else {
                        selectedItems.put(position, true);
                        selectedCount++;
                        ((DrawerActivity) activity).setSelectedTitle(selectedCount);
                        if (getItemCount() == selectedCount) {
                            ((DrawerActivity) activity).setAllSelected(true);
                        }
                    }
                    notifyItemChanged(position);
                } else {
                    SongsFragment songsFragment = (SongsFragment) selectionListener;
                    int clickedPosition = holder.getLayoutPosition();
                    // With no service set yet, the tap is ignored.
                    if (songsFragment.musicService != null) {
                        Log.i("PSF", "clicked pos =" + clickedPosition);
                        // The whole list becomes the queue, so the row position doubles as the
                        // queue index passed to playSong.
                        songsFragment.musicService.replaceQueue(songsFragment.allSongs,
                                songsFragment.trackItems,
                                songsFragment.mediaItems);
                        songsFragment.playSong(clickedPosition);
                    }
                }
            }
        });

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Log.i("RAPS", "Long click");

                SongsFragment songsFragment = (SongsFragment) selectionListener;
                // Sets the activity's static selectionType before entering multi-select; the long
                // press also raises playlistOptionsPending on that activity.
                DrawerActivity.selectionType = 7;
                ((DrawerActivity) songsFragment.getActivity()).playlistOptionsPending = true;

                ((DrawerActivity) songsFragment.getActivity()).enterMultiSelect();

                // Only the first long press marks a row. Like a tap, it reads the layout position,
                // which stays current after a drag moves the row without rebinding it.
                int position = holder.getLayoutPosition();
                if (!selectionMode) {
                    selectedItems.put(position, true);
                    notifyItemChanged(position);
                    selectedCount++;
                    selectionMode = true;
                }
                return true;
            }
        });

        // Popup menu for the more button
        holder.moreButton.setOnClickListener(new SongMenuClickListener(this,
                position,
                holder,
                song));

    }

    /**
     * Moves the dragged row, with the fragment's parallel lists, and the member in the stored
     * playlist.
     */
    @Override
    public void onItemMove(int from, int to) {
        SongsFragment songsFragment = (SongsFragment) selectionListener;
        // Example: with songs A, B, C, a move from 2 to 0 removes C and puts it back at 0, giving
        // C, A, B. The same is done to trackItems and mediaItems so the three lists stay aligned
        // by index.
        songs.add(to, songs.remove(from));
        songsFragment.trackItems.add(to, songsFragment.trackItems.remove(from));
        songsFragment.mediaItems.add(to, songsFragment.mediaItems.remove(from));
        notifyItemMoved(from, to);
        // The stored playlist is reordered by the fragment's playlistId, not sourcePlaylistId,
        // with the same from and to indexes as the rows, so row order must match member order.
        MediaStore.Audio.Playlists.Members.moveItem(activity.getContentResolver(), songsFragment.playlistId, from, to);
    }

    /**
     * Empties the selection and shows 0 in the title but leaves selectionMode on, so later taps
     * still toggle rows.
     */
    public void clearSelection() {
        selectedCount = 0;
        selectedItems.clear();
        updateSelectedCount(0);
        notifyDataSetChanged();
    }

    public final void updateSelectedCount(int count) {
        ((DrawerActivity) activity).setSelectedTitle(count);
    }


    /**
     * Lists the selected positions in ascending order, since SparseBooleanArray keeps its keys
     * sorted; the stored values are not checked.
     */
    public List<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    /**
     * Leaves selection mode without touching the activity title; notifyDataSetChanged redraws
     * every row without its highlight.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        selectedCount = 0;
        selectedItems.clear();

        notifyDataSetChanged();
    }

    public void selectAll() {
        // Example: with 12 rows the title shows 12, positions 0 to 11 are set true and
        // selectedCount becomes 12. selectionMode is not changed here.
        updateSelectedCount(getItemCount());

        selectedItems.clear();
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
        }
        selectedCount = getItemCount();
        notifyDataSetChanged();
    }

    /**
     * Has no members; the adapter and the menu listener cast the object to SongsFragment, so
     * callers must pass one.
     */
    public interface SongSelectionListener {

    }

    /**
     * Holds one row's views, looked up once when the row is created, plus the Glide target of its
     * latest artwork load.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        public ImageView artworkNormal;
        public ImageView artworkRounded;
        public ImageView moreButton;
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;
        public ImageView dragHandle;
        public View rootView;
        public Target<Bitmap> artTarget;

        public SongViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.txt_title);
            artistView = itemView.findViewById(R.id.txt_artist);
            durationView = itemView.findViewById(R.id.txt_duration);
            artworkNormal = itemView.findViewById(R.id.img_sd2_normal);
            artworkRounded = itemView.findViewById(R.id.img_sd2_rounded);
            TextView dragText = itemView.findViewById(R.id.txt_drag);
            moreButton = itemView.findViewById(R.id.img_more_btn);

            dragHandle = itemView.findViewById(R.id.img_drag);
        }
    }
}
