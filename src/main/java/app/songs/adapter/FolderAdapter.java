/*
 * Feeds a RecyclerView that lists a folder's subfolders first and its audio files after them, in
 * one flat position space: a position p below folders.size() is a folder, and the rest index into
 * songs by p minus folders.size(). Binding paints each row's background from the shared selection
 * state (selectedItems, selectedCount, selectionMode) and the indicator position. It also attaches
 * click, long-click and overflow listeners that capture the bound position. A plain tap on a
 * folder descends into it through the host FolderFragment, and a plain tap on a song replaces the
 * service queue with the fragment's song lists. In selection mode, taps toggle rows and report the
 * count to DrawerActivity, and song artwork loads asynchronously through Glide into a per-holder
 * target.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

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
import app.media.artwork.AlbumArtKey;
import app.model.FolderItem;
import app.model.QueueItem;
import app.model.Track;
import app.songs.ui.FolderFragment;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.AllSongsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also supplies the fast-scroll bubble text through getSectionName, one character per row.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {
    /**
     * Used for resources, Glide and popups, and cast to DrawerActivity for title and select-all
     * updates, so it must be a DrawerActivity.
     */
    public Activity activity;

    /**
     * The lists are stored as given, not copied, so a caller that changes them must call
     * refreshData or a notify method to keep positions and rows in step.
     */
    public ArrayList<FolderItem> folders;
    public ArrayList<QueueItem> songs;
    public FolderClickListener host;
    /**
     * Kept in step with the number of keys in selectedItems by the toggles, the long press,
     * selectAll, clearSelection and resetSelection.
     */
    public int selectedCount;
    public boolean selectionMode;
    /**
     * Keys are adapter positions, and only true values are ever stored, because deselection
     * deletes the key rather than writing false.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * indicatorPos is the row drawn with border_with_filled2 when it is not selected;
     * previousIndicatorPos is the last position bound with that background, so setIndicatorPos
     * knows which row to redraw. A value of -1 means none.
     */
    public int previousIndicatorPos = -1;
    public int indicatorPos = -1;

    /**
     * Leaves selection mode, drops every selected key and redraws all rows; unlike resetSelection,
     * it does not push a new count to the activity title.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedCount = 0;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public FolderAdapter(Activity activity, ArrayList<FolderItem> folderList,
            ArrayList<QueueItem> tracks, FolderClickListener host) {
        this.activity = activity;
        this.folders = folderList;
        this.songs = tracks;
        this.host = host;

    }

    public ArrayList<QueueItem> getSongs() {
        return songs;
    }

    public ArrayList<FolderItem> getFolders() {
        return folders;
    }

    @Override
    public int getItemCount() {
        // Example: 3 folders and 5 songs give 8 rows.
        return folders.size() + songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a folder row and 1 is a song row; with 3 folders, position 2 gives 0 and
        // position 3 gives 1 (song index 0). The value -1 only appears for a position past the
        // end.
        if (position < folders.size()) {
            return 0;
        } else if (position - folders.size() < songs.size()) {
            return 1;
        }
        return -1;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Background priority is selected first, then the indicator, else none; the explicit null
        // is needed because a recycled holder keeps the background of the last row it showed.
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            if (selectedItems.get(position)) {
                folderHolder.rootView.setBackground(ResourcesCompat.getDrawable(activity
                        .getResources(), R.drawable.border_with_filled3,
                        null));
            } else {
                if (indicatorPos == position) {
                    folderHolder.rootView
                            .setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                                    R.drawable.border_with_filled2, null));
                    // Recorded here so that a later setIndicatorPos call can redraw this row and
                    // remove its border.
                    previousIndicatorPos = position;
                } else {
                    folderHolder.rootView.setBackground(null);
                }
            }
            folderHolder.nameText.setText(folders.get(position).name);
            folderHolder.dateText.setText(folders.get(position).dateModified);
            folderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap toggles the row; reaching getItemCount tells the
                    // activity everything is selected, and any later deselection clears that flag.
                    // Example: with 8 rows and 7 selected, selecting the last row gives 8 == 8.
                    if (selectionMode) {
                        if (selectedItems.get(position)) {
                            updateSelectionTitle(--selectedCount);
                            selectedItems.delete(position);
                            if (getItemCount() != selectedCount) {
                                ((DrawerActivity) activity).setAllSelected(false);
                            }
                        } else {
                            selectedItems.put(position, true);
                            updateSelectionTitle(++selectedCount);
                            if (getItemCount() == selectedCount) {
                                ((DrawerActivity) activity).setAllSelected(true);
                            }
                        }
                        // Rebinds only this row so that its background reflects the new state.
                        notifyItemChanged(position);
                    } else {
                        // Outside selection mode the fragment's currentFolder becomes the child
                        // directory, which is then shown, pushed onto pathStack and loaded by
                        // loadFolders; nothing happens if the fragment's folderList is empty.
                        FolderFragment fragment = (FolderFragment) host;
                        if (fragment.folderList.size() != 0) {
                            // Descend into the tapped folder
                            File folder = fragment.currentFolder =
                                    new File(fragment.currentFolder, fragment.folderList.get(position).name);
                            fragment.pathText.setText(folder.getAbsolutePath());
                            fragment.pathStack.add(fragment.currentFolder);
                            fragment.loadFolders();
                        }
                    }

                }
            });

            folderHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press selects this row and enters selection mode only when not
                    // already in it; otherwise it leaves the selection unchanged.
                    if (!selectionMode) {
                        selectedItems.put(position, true);
                        notifyItemChanged(position);
                        selectedCount++;
                        selectionMode = true;
                    }
                    Fragment fragment = (FolderFragment) host;
                    AlbumsFragment controller = AlbumsTab.getInstance();
                    AllSongsFragment songsFragment = SongsTab.getInstance();
                    // Clears the selections held by the artists, albums and songs tabs through
                    // their static instances before switching the activity into multi-select.
                    ArtistsTab.getInstance().resetSelection();
                    controller.clearSelection();
                    songsFragment.clearSelection();
                    DrawerActivity.selectionType = 8;
                    ((DrawerActivity) fragment.getActivity()).enterMultiSelect();
                    return true;
                }
            });
            // The listener receives the bind-time position, which FolderPopupItemListener uses to
            // fetch that folder's songs.
            folderHolder.moreButton.setOnClickListener(new FolderPopupClickListener(this,
                    holder, position));
        }
        if (holder instanceof AudioViewHolder) {
            // The song index is the position minus the folder count, so with 3 folders position 4
            // reads songs[1]. A null track returns before any view is touched, leaving the
            // recycled row as it was.
            final Track song = songs.get(position - folders.size()).track;
            if (song == null) {
                return;
            }
            final AudioViewHolder audioHolder = (AudioViewHolder) holder;
            if (selectedItems.get(position)) {
                audioHolder.rootView
                        .setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.border_with_filled3, null));
            } else {
                if (indicatorPos == position) {
                    audioHolder.rootView
                            .setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                                    R.drawable.border_with_filled2, null));
                    previousIndicatorPos = position;
                } else {
                    audioHolder.rootView
                            .setBackground(null);
                }
            }
            audioHolder.titleText.setText(song.displayTitle);

            // Artwork is keyed by file path with no disk cache, and the signature is built from
            // the track's dateModified, so a new modification date yields a new cache key instead
            // of reusing earlier memory-cached art.
            BitmapRequestBuilder<AlbumArtKey, Bitmap> requestBuilder = Glide
                    .with(activity)
                    .load(new AlbumArtKey(song.filePath))
                    .asBitmap();
            requestBuilder.placeholder(R.drawable.ass_image_white_24dp);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder
                    .signature(new MediaStoreSignature("",
                            song.dateModified,
                            0));
            requestBuilder.animate(android.R.anim.fade_in);

            // On success the rounded view is shown and the plain view hidden. On failure it is the
            // reverse with the placeholder drawable, so exactly one artwork view is visible.
            // A rebound row drops its earlier load, which would otherwise still land in it.
            if (audioHolder.artTarget != null) Glide.clear(audioHolder.artTarget);
            // Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the bitmap is
            // requested at its own size rather than the view's.
            audioHolder.artTarget = requestBuilder.into(new SimpleTarget<Bitmap>(
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    audioHolder.normalArtwork.setVisibility(View.GONE);
                    audioHolder.roundedArtwork.setVisibility(View.VISIBLE);
                    audioHolder.roundedArtwork.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                    audioHolder.normalArtwork.setVisibility(View.VISIBLE);
                    audioHolder.roundedArtwork.setVisibility(View.GONE);
                    audioHolder.normalArtwork
                            .setImageDrawable(ResourcesCompat.getDrawable(activity
                                    .getResources(),
                                    R.drawable.ass_image_white_24dp,
                                    null));
                }
            });

            audioHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same toggle and select-all rules as the folder rows.
                    if (selectionMode) {
                        if (selectedItems.get(position)) {
                            updateSelectionTitle(--selectedCount);
                            selectedItems.delete(position);
                            if (getItemCount() != selectedCount) {
                                ((DrawerActivity) activity).setAllSelected(false);
                            }
                        } else {
                            selectedItems.put(position, true);
                            updateSelectionTitle(++selectedCount);
                            if (getItemCount() == selectedCount) {
                                ((DrawerActivity) activity).setAllSelected(true);
                            }
                        }
                        notifyItemChanged(position);
                    } else {
                        // Outside selection mode the tap acts only when the service is bound: the
                        // queue is replaced with the fragment's songList, trackItems and
                        // songItems, and onItemClicked gets the index within those lists, not the
                        // adapter position.
                        int songPosition = position - folders.size();
                        FolderFragment fragment = (FolderFragment) host;
                        ServiceMusic service = fragment.service;
                        if (service != null) {
                            service.replaceQueue(fragment.songList, fragment.trackItems, fragment.songItems);
                            fragment.onItemClicked(songPosition);
                        }
                    }

                }
            });
            audioHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Same long-press handling as the folder rows.
                    if (!selectionMode) {
                        selectedItems.put(position, true);
                        notifyItemChanged(position);
                        selectedCount++;
                        selectionMode = true;
                    }
                    folders.size();
                    Fragment fragment = (FolderFragment) host;
                    AlbumsFragment controller = AlbumsTab.getInstance();
                    AllSongsFragment songsFragment = SongsTab.getInstance();
                    ArtistsTab.getInstance().resetSelection();
                    controller.clearSelection();
                    songsFragment.clearSelection();
                    DrawerActivity.selectionType = 8;
                    ((DrawerActivity) fragment.getActivity()).enterMultiSelect();
                    return true;
                }
            });
            // The Track is captured as well, for the share, tag-editor and ringtone items that
            // read it directly.
            audioHolder.moreButton.setOnClickListener(new SongPopupClickListener(this,
                    holder, position, song));
        }
    }

    /**
     * SparseBooleanArray keeps its keys ascending, so the result lists the selected positions in
     * ascending order, for example [0, 4, 7].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    public void selectAll() {
        // The title gets the full count first, then every position from 0 to getItemCount()-1 is
        // stored and selectedCount is set to match; selectionMode is not changed here.
        updateSelectionTitle(getItemCount());
        selectedItems.clear();
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
        }
        selectedCount = getItemCount();
        notifyDataSetChanged();
    }

    public final void updateSelectionTitle(int count) {
        ((DrawerActivity) activity).setSelectedTitle(count);
    }

    /**
     * Empties the selection but keeps selectionMode as it was, and shows a count of 0 in the
     * title.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectedItems.clear();
        updateSelectionTitle(0);
        notifyDataSetChanged();
    }

    @Override
    public String getSectionName(int position) {
        if (position < folders.size()) {
            // An empty folder name would throw here, because the first character is taken
            // unconditionally.
            return folders.get(position).name.substring(0, 1);
        } else {
            // An empty song title gives the empty string instead of a first character.
            if (songs.get(position - folders.size()).track.displayTitle.isEmpty()) return "";
            return songs.get(position - folders.size()).track.displayTitle.substring(0, 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 0 gets a song row, including -1.
        if (viewType == 0) {
            View folderView = inflater.inflate(R.layout.folder_single_view, parent, false);
            return new FolderViewHolder(folderView);
        } else {
            View audioView = inflater.inflate(R.layout.folder_audio_view, parent, false);
            return new AudioViewHolder(audioView);
        }
    }

    /**
     * Declares no methods; every shown use of host casts it to FolderFragment, so the object
     * passed in must be one.
     */
    public interface FolderClickListener {

    }

    /**
     * Replaces both lists and then clears the selection, because the stored keys are positions
     * into the old lists and would point at other rows.
     */
    public void refreshData(ArrayList<FolderItem> folders, ArrayList<QueueItem> songs) {
        this.folders = folders;
        this.songs = songs;
        clearSelection();
    }

    /**
     * Redraws every row without touching the lists or the selection.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setIndicatorPos(int indicatorPos) {
        Log.i("RAF", "adapter update indicator pos= " + indicatorPos);
        // Does nothing when the new position equals previousIndicatorPos; otherwise it stores the
        // position and redraws the old and new rows, and binding the new row updates
        // previousIndicatorPos. Example: moving from 5 to 6 redraws 5 plain and 6 bordered.
        if (previousIndicatorPos != indicatorPos) {
            this.indicatorPos = indicatorPos;
            notifyItemChanged(previousIndicatorPos);
            notifyItemChanged(indicatorPos);
            Log.i("RAF", "adapter item changed pos= " + indicatorPos);

        }
    }

    /**
     * rootView is the whole row, which carries the background and the click listeners.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreButton;
        public TextView nameText, dateText;
        public View rootView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            moreButton = itemView.findViewById(R.id.img_more_btn_folder);
            nameText = itemView.findViewById(R.id.txt_folder_name);
            dateText = itemView.findViewById(R.id.txt_folder_date_mod);
        }
    }

    /**
     * Binding shows exactly one of the two artwork views; artTarget is the Glide target of the
     * latest load into this holder.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView normalArtwork, moreButton;
        public TextView titleText;
        public RoundedImageView roundedArtwork;
        public View rootView;
        public Target<Bitmap> artTarget;

        public AudioViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = itemView.findViewById(R.id.txt_text);
            roundedArtwork = itemView.findViewById(R.id.img_sd_rounded);
            normalArtwork = itemView.findViewById(R.id.img_sd_normal);
            moreButton = itemView.findViewById(R.id.img_more_btn_folder_audio);
        }
    }

}
