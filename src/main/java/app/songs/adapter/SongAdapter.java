/*
 * Shows one header row followed by one row per queue item, so adapter position p maps to songs
 * index p - 1 and position 0 is always the header. Each song row is bound with its title, artist,
 * duration and album art loaded through Glide, and its background marks whether it is selected or
 * currently playing. A tap either toggles the row in multi-selection or hands the fragment's lists
 * to the music service and plays from that row. A long press clears selections in the albums,
 * artists and songs tabs and enters multi-selection in the drawer activity. Selection is stored by
 * song index in selectedItems, with selectedCount kept alongside it.
 */
package app.songs.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.application.AlbumsTab;
import app.application.SongsTab;
import app.application.ArtistsTab;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.ArtistsFragment;
import app.songs.ui.SongListFragment;
import app.model.QueueItem;
import app.model.Track;
import app.media.artwork.AlbumArtKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * View types returned by getItemViewType; the header type is returned only for
     * HEADER_POSITION.
     */
    private static final int ITEM_HEADER = 1;
    private static final int ITEM_SONG = 2;
    private static final int HEADER_POSITION = 0;
    /**
     * Number of rows before the first song; subtracting it turns an adapter position into a songs
     * index and getItemCount into the song count.
     */
    private static final int HEADER_COUNT = 1;

    /**
     * The click handlers cast this to SongListFragment, so the object stored here must be that
     * fragment.
     */
    public SelectionListener listener;
    public ArrayList<QueueItem> songs;
    /**
     * Keys are songs indexes, not adapter positions; a selected song has a true entry, and
     * deselecting deletes the key rather than storing false.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public String headerTitle,headerSubtitle;
    /**
     * Holds whichever row layout was inflated most recently; each onCreateViewHolder call
     * overwrites it.
     */
    public View inflatedView;

    /**
     * While true, a tap toggles selection instead of playing; a long press sets it and
     * clearSelection clears it.
     */
    public boolean selectionMode;
    /**
     * Number of selected songs, changed by hand next to selectedItems rather than counted from it,
     * so every path that edits one must edit the other.
     */
    public int selectedCount;
    /**
     * Compared with each bound Track's id to choose the playing highlight; 0 until set.
     */
    public long playingSongId = 0;

    // keep track of the currently playing index
    public int currentPosition = -1;
    /**
     * Used for resources, Glide and the selection callbacks, and cast to DrawerActivity for the
     * selection title and all-selected state, so it must be a DrawerActivity when those paths run.
     */
    public Activity activity;

    /**
     * Only songListener is stored as listener; the SongListFragment argument is not kept. The
     * songs list is kept by reference, so changes made to it show up on the next rebind.
     */
    public SongAdapter(String header, String headerSub, ArrayList<QueueItem> songs, Activity context, SongListFragment listener
            , SelectionListener songListener, long playingSongId) {
        headerTitle = header;
        headerSubtitle = headerSub;
        this.songs = songs;
        this.activity = context;
        this.listener = songListener;
        this.playingSongId = playingSongId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, so only position 0 gets the info layout.
        if (viewType == ITEM_HEADER) {
            //inflate your layout and pass it to view holder
            inflatedView = inflater.inflate(R.layout.item_info_data, parent, false);
            return new InfoViewHolder(inflatedView);
        } else {
            //inflate your layout and pass it to view holder
            inflatedView = inflater.inflate(R.layout.item_songs_data, parent, false);

            return new SongViewHolder(inflatedView);
        }



    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = holder.getItemViewType();
        // For the header this is -1 and unused; for a song at adapter position 3 it is 2.
        int songPosition = position - HEADER_COUNT;
        if (itemType == ITEM_HEADER) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            // Appending to a StringBuilder turns a null title into the text null rather than
            // throwing.
            infoViewHolder.titleView.setText(new StringBuilder("").append(headerTitle).toString());
            // A subtitle of 20 shows as 20 Songs.
            infoViewHolder.extraView.setText(new StringBuilder("").append(headerSubtitle).append(" Songs").toString());
        } else {
            final Track song = songs.get(songPosition).track;
            final SongViewHolder viewHolder = (SongViewHolder) holder;

            // Selection takes priority over the playing highlight: a selected song that is also
            // playing gets the selected background.
            if (selectedItems.get(songPosition)) {

                viewHolder.rootView.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled3, null));

            } else {
                // highlight the song that is currently playing
                if (song.id == playingSongId) {
                    viewHolder.rootView.setBackground(
                            ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled2, null));
                    // Records the adapter position, header included, so refreshSelectedPosition
                    // can rebind the old playing row later; it changes only when the playing row
                    // is bound.
                    currentPosition = position;
                } else {
                    // The background is cleared explicitly because a recycled row may still carry
                    // a highlight from its previous song.
                    viewHolder.rootView.setBackground(
                            null);
                }
            }

            viewHolder.titleView.setText(song.displayTitle);
            viewHolder.artistView.setText(song.artistName);
            viewHolder.durationView.setText(song.durationText);

            // No disk cache is used, and the MediaStoreSignature built from the file's
            // modification time changes the cache key when the file changes, so art cached under
            // the old key is not reused.
            BitmapRequestBuilder<AlbumArtKey, Bitmap> requestBuilder = Glide.with(activity)
                    .load(new AlbumArtKey(song.filePath))
                    .asBitmap()
                    .placeholder(R.drawable.ass_image_white_24dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new MediaStoreSignature("", song.dateModified, 0))
                    .animate(android.R.anim.fade_in);

            // A rebound row drops its earlier load, which would otherwise still land in it.
            if (viewHolder.artTarget != null) Glide.clear(viewHolder.artTarget);
            // Integer.MIN_VALUE is Glide's original-size marker, so the bitmap is decoded at full
            // size; the returned target is kept on the holder for clearing on the next bind.
            viewHolder.artTarget = requestBuilder.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Art and fallback use two separate views, so each outcome sets both
                    // visibilities to undo what the previous song in this recycled row left.
                    viewHolder.normalArtView.setVisibility(View.GONE);
                    viewHolder.roundedArtView.setVisibility(View.VISIBLE);
                    viewHolder.roundedArtView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // showing default album art
                    viewHolder.normalArtView.setVisibility(View.VISIBLE);
                    viewHolder.roundedArtView.setVisibility(View.GONE);
                    viewHolder.normalArtView.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ass_image_white_24dp,null));
                }
            });

            // position and songPosition are captured at bind time; a row that moves without being
            // rebound would act on its old index.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("RecAS", "Single click");


                    // In selection mode a click toggles the song's selection,
                    // otherwise the list is handed to the service and played from this song.

                    if (selectionMode) {
                        if (selectedItems.get(songPosition)) {
                            selectedCount--;
                            updateActivityCount(selectedCount);
                            selectedItems.delete(songPosition);
                            // getItemCount minus the header equals the song count; dropping below
                            // it clears the activity's all-selected state.
                            if (getItemCount() - HEADER_COUNT != selectedCount) {
                                ((DrawerActivity) activity).setAllSelected(false);
                            }
                        } else {
                            selectedItems.put(songPosition, true);
                            selectedCount++;
                            updateActivityCount(selectedCount);
                            // With 5 songs and 4 selected, selecting the fifth makes 5 equal 5 and
                            // marks everything selected.
                            if (getItemCount() - HEADER_COUNT == selectedCount)
                                ((DrawerActivity) activity).setAllSelected(true);
                        }
                        // Rebinds this row so its background follows the new selection state.
                        notifyItemChanged(position);
                    } else {
                        SongListFragment fragment = (SongListFragment) listener;
                        ServiceMusic service = fragment.service;
                        if (service != null) {
                            // The queue is replaced with the fragment's three lists before
                            // playback, and songPosition indexes that new queue, so those lists
                            // must be in the adapter's order. With no bound service the tap does
                            // nothing.
                            service.replaceQueue(fragment.songs, fragment.trackItems, fragment.songItems);
                            fragment.onItemClicked(songPosition);
                        }
                    }
                }
            });

            viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    Log.i("RecAS", "Long click");

                    // Clear the selections of the other lists and start the activity's selection mode,
                    // then select this song if multi-selection is not on yet
                    Fragment fragment = (SongListFragment) listener;
                    // Throws at once if no listener was given.
                    Objects.requireNonNull(fragment);
                    AlbumsFragment controller = AlbumsTab.getInstance();
                    ArtistsFragment artistsFragment = ArtistsTab.getInstance();
                    SongsTab.getInstance().clearSelection();
                    artistsFragment.adapter.clearSelection();
                    controller.clearSelection();
                    // Sets the activity-wide selection kind before multi-select starts.
                    DrawerActivity.selectionType = 3;
                    ((DrawerActivity) fragment.getActivity()).enterMultiSelect();
                    // When already in selection mode, a long press only re-enters the activity's
                    // multi-select and leaves this row's state unchanged.
                    if (!selectionMode) {
                        selectedItems.put(songPosition, true);
                        notifyItemChanged(position);
                        selectedCount++;
                        selectionMode = true;
                    }
                    // Returning true consumes the long press so no plain click follows it.
                    return true;
                }
            });

            // The menu listener gets the bind-time songs index and Track, so its actions apply to
            // the row as it was bound.
            viewHolder.moreButton.setOnClickListener(new SongMenuClickListener(SongAdapter.this,songPosition,viewHolder,song));

        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == HEADER_POSITION) return ITEM_HEADER;
        return ITEM_SONG;
    }

    /**
     * Supplies the fast-scroll bubble text, the first character of the title, so Yesterday gives
     * Y. The header gives songPos -1 and a title of length zero gives empty text, which keeps
     * substring(0, 1) from throwing.
     */
    @Override
    public String getSectionName(int position) {
        int songPos = position - HEADER_COUNT;
        if (songPos > -1 && songs.get(songPos).track.displayTitle.isEmpty()) return "";
        return (songPos > -1) ?
                songs.get(songPos).track.displayTitle.substring(0, 1) : "";
    }


    /**
     * Pushes a count to the drawer activity's selection title.
     */
    public final void updateActivityCount(int selectedCount) {
        ((DrawerActivity) activity).setSelectedTitle(selectedCount);
    }

    /**
     * Updates the title first, then rebuilds selectedItems with every songs index. With 10 songs
     * getItemCount is 11, so keys 0 to 9 are set and selectedCount becomes 10; selectionMode is
     * left as it is.
     */
    public void selectAll() {
        updateActivityCount(getItemCount()-HEADER_COUNT);
        selectedItems.clear();
        for (int i = 0; i < getItemCount() -HEADER_COUNT; i++) {
            selectedItems.put(i,true);
        }
        selectedCount = getItemCount() -HEADER_COUNT;
        notifyDataSetChanged();
    }

    /**
     * Returns songs indexes, not adapter positions, in ascending order because SparseBooleanArray
     * keeps its keys sorted.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> itemPositions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            itemPositions.add(selectedItems.keyAt(i));
        }
        return itemPositions;
    }

    public ArrayList<QueueItem> getSongs() {
        return songs;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return songs.size() + HEADER_COUNT;
    }

    // Leaves selection mode and deselects every song
    public void clearSelection() {
        // Unlike resetSelection, the activity's count is not updated here.
        selectionMode = false;
        selectedCount = 0;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    // Deselects every song without leaving selection mode
    public void resetSelection() {
        // The activity title is set to 0 while selectionMode stays on, so taps keep toggling
        // selection.
        selectedCount = 0;
        selectedItems.clear();
        updateActivityCount(0);

        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference and header texts and rebinds every row; selectedItems is not
     * cleared, so old selection keys carry over to the new list's indexes.
     */
    public void refreshData(ArrayList<QueueItem> songs, String title, String subtitle) {
        this.songs = songs;
        headerTitle = title;
        headerSubtitle = subtitle;
        notifyDataSetChanged();
    }

    /**
     * Only stores the id; rows show the new highlight after a rebind, such as the one
     * refreshSelectedPosition triggers.
     */
    public void setPlayingSongId(long id) {
        playingSongId = id;
    }

    /**
     * pos is an adapter position, header included. Call setPlayingSongId first, because rebinding
     * the new row is what moves currentPosition to it; if pos already equals currentPosition
     * nothing is rebound.
     */
    public void refreshSelectedPosition(int pos) {
        if (currentPosition != pos) {
            notifyItemChanged(currentPosition);
            notifyItemChanged(pos);
        }
    }

    /**
     * Has no methods; the adapter only stores the object and casts it to SongListFragment.
     */
    public interface SelectionListener {
    }

    /**
     *
     * This is a simple view holder for the info section , which show
     * how many songs are in a particular container or a particular Type. for
     * example it will show 20 songs in an album or Genres
     *
     */

    public class InfoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows RecyclerView.ViewHolder's own itemView with the same view.
         */
        public View itemView;
        public TextView titleView;
        public TextView extraView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.item_info_title);
            extraView = itemView.findViewById(R.id.item_info_extra);
        }
    }
    /**
     *  View holder class to cache the song data
     */
    public  class SongViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;

        public ImageView moreButton;
        public RoundedImageView roundedArtView;
        public ImageView normalArtView;
        /**
         * Null until the row's first bind.
         */
        public Target<Bitmap> artTarget;

        public SongViewHolder(View songView) {
            super(songView);
            rootView = songView;
            titleView = songView.findViewById(R.id.txt_title);
            artistView = songView.findViewById(R.id.txt_artist);
            durationView = songView.findViewById(R.id.txt_duration);
            moreButton = songView.findViewById(R.id.img_more_btn);
            roundedArtView = songView.findViewById(R.id.img_sd_rounded);
            normalArtView = songView.findViewById(R.id.img_sd_normal);
        }
    }

}
