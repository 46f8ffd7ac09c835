/*
 * Backs a RecyclerView that shows one artist's songs under a header row: position 0 shows the
 * artist title with song and album counts, and any later position p shows songs[p - 1]. Selection
 * lives in selectedItems, keyed by song index, with selectionMode and selectedCount kept in step
 * by hand and mirrored into DrawerActivity's title and select-all state. A long press clears
 * selections in the other song lists, puts DrawerActivity into multi-select and marks the row, and
 * after that taps toggle rows instead of playing. Outside selection, a tap or a popup-menu action
 * passes the fragment's parallel songs, trackItems and mediaItems lists to its ServiceMusic. The
 * playing row is found at bind time by comparing each track id with playingId, and refreshItem
 * redraws it.
 */
package app.songs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;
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
import com.nc.musicplayer.Activity.TagEditorActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.application.AlbumsTab;
import app.application.SongsTab;
import app.application.ArtistsTab;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.SongDetailsDialog;
import app.media.artwork.AlbumArtKey;
import app.util.MediaHelper;
import app.util.RingtoneHelper;
import app.model.QueueItem;
import app.model.Track;
import app.songs.ui.ArtistSongsFragment;
import app.songs.ui.AlbumsFragment;
import app.songs.ui.ArtistsFragment;

import java.util.ArrayList;
import java.util.List;

public class ArtistSongsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * Song rows in display order, so adapter position p reads songs.get(p - 1). updateData
     * replaces the reference without copying it.
     */
    public ArrayList<QueueItem> songs;
    public String title;
    public String songCountText,albumCountText;
    public Activity activity;
    public ArtistSongsAdapterListener listener;
    /**
     * Keys are song indexes (position minus one), not adapter positions. Deselecting deletes the
     * key rather than storing false, so every key left is a selected row.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * While true, a tap toggles the row's selection instead of starting playback.
     */
    public boolean selectionMode;
    /**
     * Count of selected rows, kept in step with selectedItems by the click handlers, selectAll,
     * clearSelection and resetSelection.
     */
    public int selectedCount;
    /**
     * Holds the most recently inflated row view and is overwritten on every onCreateViewHolder
     * call.
     */
    public View currentView;
    /**
     * Track id matched against each bound row to pick the playing highlight. Its starting value of
     * 0 is replaced by the constructor's playingSongId.
     */
    public long playingId = 0L;
    /**
     * Adapter position, not song index, of the last bound row whose id matched playingId.
     * refreshItem uses it to redraw the previous playing row.
     */
    public int playingPosition = -1;


    /**
     * artistFragment is not stored. songsListener must be an ArtistSongsFragment, because the
     * click and menu handlers cast listener to it.
     */
    public ArtistSongsAdapter(String title,String songCountText,String albumCountText,ArrayList<QueueItem> songs, Activity activity, ArtistSongsFragment artistFragment, ArtistSongsAdapterListener songsListener
    , long playingSongId) {
        this.title = title; this.songCountText = songCountText; this.albumCountText = albumCountText;
        this.songs = songs;
        this.activity = activity;
        this.listener = songsListener;
        // Only the id is stored here. playingPosition stays -1 until a row with this id is bound.
        playingId = playingSongId;

    }

    /**
     * Leaves selection mode and redraws every row, but does not push a new count to
     * DrawerActivity's title, unlike resetSelection.
     */
    public void clearSelection()
    {
        selectionMode = false;
        selectedCount =0;
        selectedItems.clear();
        notifyDataSetChanged();
    }
    public ArrayList<QueueItem> getSongs() {
         return songs;
    }
    /**
     * SparseBooleanArray keeps its keys in ascending order, so the returned song indexes are
     * sorted, for example [0, 2, 5].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items =  new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * getItemCount() - 1 leaves out the header row: with 5 songs the count is 6, indexes 0 to 4
     * are marked and selectedCount becomes 5. selectionMode is not changed here.
     */
    public void selectAll() {
        setSelectedCount( getItemCount()-1);
        selectedItems.clear();
        for (int i = 0; i < getItemCount()-1; i++) {
            selectedItems.put(i,true);
        }
        selectedCount=getItemCount()-1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so an empty song list still yields one item, the header
        // alone.
        return songs.size()+1;
    }

    // Position 0 is the artist info header, song rows follow it
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }
    /**
     * Casts the stored activity to DrawerActivity, so any other Activity host throws
     * ClassCastException here.
     */
    public final void setSelectedCount(int count) {
        ((DrawerActivity)activity).setSelectedTitle(count);
    }

    /**
     * Section letters follow the text shown in titleView. An empty track.path is not passed to
     * substring(0, 1). The header gets an empty section name.
     */
    @Override
    public String getSectionName(int position) {
        // True only for position 1 and above. For example, position 3 reads the first character of
        // songs[2]'s displayTitle.
        if (position-1 > -1) {
            if (songs.get(position-1).track.displayTitle.isEmpty()) return "";
            return songs.get(position-1).track.displayTitle.substring(0, 1);
        }
        return "";
    }

    /**
     * Carries the values of the bind that created it. index is a song index that the menu actions
     * use to read the fragment's songs, trackItems and mediaItems, so those lists must share
     * indexes with this adapter's rows.
     */
    public class SongMenuClickListener implements View.OnClickListener {

        public final ArtistSongsAdapter adapter;
        public final int index,position;
        public final ArtistSongsAdapter.SongViewHolder holder;
        public final Track item;

        public SongMenuClickListener(ArtistSongsAdapter ownerAdapter, int index, SongViewHolder rowHolder, int position, Track item) {
            this.adapter = ownerAdapter;
            this.index=index;
            this.holder = rowHolder;
            this.position  = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            PopupMenu popup;
            // The popup is anchored to the row's more button, taken from the holder captured at
            // bind time.
            popup = new PopupMenu(adapter.activity, holder.moreButton);
            popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());

            // The item id passes through several switches in turn. Every matched case returns, so
            // at most one action runs, and an unmatched id still reaches the final return true,
            // which marks the click as handled.
            PopupMenu.OnMenuItemClickListener menuItemListener = menuItem -> {
                ArtistSongsFragment fragment;
                switch (menuItem.getItemId()) {
                    case R.id.add_to_playlist:
                        fragment = (ArtistSongsFragment) adapter.listener;
                        AddToPlaylistDialog.newInstance(fragment.songs.get(index)).show(fragment.
                                getActivity().getSupportFragmentManager(), "ADD_PLAYLIST");
                        return true;
                    case R.id.send_np:
                        // Sharing uses the file path of the Track bound to the row, while the
                        // playlist, delete and queue actions read the fragment's lists at index.
                        Intent shareIntent = Intent.createChooser(MediaHelper.createShareIntent(item.filePath, adapter.activity), null);
                        adapter.activity.startActivity(shareIntent);

                        return true;
                    case R.id.action_tag_editor:
                        Intent tagEditorIntent = new Intent(adapter.activity, TagEditorActivity.class);
                        Bundle bundle = new Bundle();
                        // The tag editor receives the track id inside a nested Bundle stored under
                        // "key_bundle", not as a top-level extra.
                        bundle.putLong("id", item.id);
                        tagEditorIntent.putExtra("key_bundle", bundle);
                        adapter.activity.startActivity(tagEditorIntent);
                        return true;
                    case R.id.action_set_as_ringtone:
                        // Nothing happens while the tapped item has no track id.
                        if(item.id != 0)
                        {
                            // When permission is still needed, only the request is made. The
                            // ringtone is not set in this pass, so the user has to choose the item
                            // again.
                            if (RingtoneHelper.needsPermission(adapter.activity)) {
                                RingtoneHelper.requestPermission(adapter.activity);
                            }
                            else {
                                RingtoneHelper ringtoneHelper = new RingtoneHelper();
                                ringtoneHelper.setAsRingtone(adapter.activity,item.id);
                            }
                        }
                        return true;
                    case R.id.details:
                        fragment = (ArtistSongsFragment) adapter.listener;
                        // Details read trackItems, while add-to-playlist and delete read songs, at
                        // the same index.
                        SongDetailsDialog.newInstance(fragment.trackItems.get(index)).show(fragment.getActivity().getSupportFragmentManager(),"SONG_DETAILS");
                        return true;
                    default:
                }

                switch (menuItem.getItemId()) {

                    case R.id.delete:
                        fragment = (ArtistSongsFragment) adapter.listener;
                        DeleteSongsDialog.newInstance(fragment.songs.get(index)).show(fragment.getActivity().getSupportFragmentManager(), "DELETE_SONGS");
                        return true;

                    default:
                }


                switch (menuItem.getItemId()) {

                    case R.id.menu_add_to_queu:

                        fragment = (ArtistSongsFragment) adapter.listener;
                        // Like a plain tap, this does nothing while the service is not yet bound.
                        if (fragment.musicService == null) return true;
                        // Queues this one song. The three parallel items at index are passed
                        // together.
                        fragment.musicService.addSongToQueue(fragment.songs.get(index),fragment.trackItems.get(index),fragment.mediaItems.get(index));

                        return true;

                    default:
                }
                switch (menuItem.getItemId()) {

                    case R.id.menu_play_next:
                        fragment = (ArtistSongsFragment) adapter.listener;
                        if (fragment.musicService == null) return true;
                        // Same three items as add-to-queue, passed to addNextSong.
                        fragment.musicService.addNextSong(fragment.songs.get(index),fragment.trackItems.get(index),fragment.mediaItems.get(index));
                            return true;

                    default:
                }
                switch (menuItem.getItemId()) {

                    case R.id.play:
                         fragment = (ArtistSongsFragment) adapter.listener;
                        if (fragment.musicService == null) return true;
                        // Builds one-element lists, so the queue is replaced by this single song
                        // and playback starts at position 0. A plain row tap instead loads the
                        // whole list.
                        ArrayList<QueueItem> allsongs = new ArrayList<>();
                        allsongs.add(fragment.songs.get(index));
                        ArrayList allartists = new ArrayList();
                        allartists.add(fragment.trackItems.get(index));
                        ArrayList allalbums = new ArrayList();
                        allalbums.add(fragment.mediaItems.get(index));
                        fragment.musicService.replaceQueue(allsongs,allartists,allalbums);
                        fragment.playPosition(0);

                            return true;

                    default:
                }

                return true;
            };
            popup.setOnMenuItemClickListener(menuItemListener);
            popup.show();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Song index for this row; it is -1 for the header, which never reads it.
        final int index = position-1;
        Log.i("RCAR","bind pos ="+index);
        if (holder.getItemViewType() == 1) {
            ArtistSongsAdapter.InfoViewHolder vh = (ArtistSongsAdapter.InfoViewHolder) holder;
            vh.titleView.setText(new StringBuilder().append("").append(title).toString());
            vh.extraView.setText(new StringBuilder().append("").append(songCountText).append(" Songs, ").append(albumCountText).append(" Albums").toString());
        } else {

            final Track item = songs.get(index).track;
            final ArtistSongsAdapter.SongViewHolder songHolder = (ArtistSongsAdapter.SongViewHolder) holder;

            // A missing key reads as false. The selected style wins over the playing style, and a
            // selected playing row does not update playingPosition.
            boolean selected = selectedItems.get(position-1);
            if (selected) {
                songHolder.rootView.setBackground(ResourcesCompat.getDrawable
                        (activity.getResources(), R.drawable.border_with_filled3, null));
            }

            else if (item.id == playingId) {
                songHolder.rootView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_with_filled2, null));
                // Records where the playing row sits, so a later refreshItem can redraw it once
                // playback moves to another row.
                playingPosition = position;
            }
            else songHolder.rootView.setBackground(null);


            songHolder.titleView.setText(item.displayTitle);


            songHolder.artistView.setText(item.artistName);
            songHolder.durationView.setText(item.durationText);


            // Artwork is requested through an AlbumArtKey built from the file path. The settings
            // below add a placeholder, skip Glide's disk cache, fade in, and use a
            // MediaStoreSignature on dateModified so the cache key changes after the file is
            // edited.
            BitmapRequestBuilder<AlbumArtKey, Bitmap> bitmapRequestBuilder = Glide.with(activity)
                    .load(new AlbumArtKey(item.filePath))
                    .asBitmap();

            bitmapRequestBuilder
                    .placeholder(R.drawable.ass_image_white_24dp);
            bitmapRequestBuilder
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            bitmapRequestBuilder
                    .signature(new MediaStoreSignature("", item.dateModified, 0));
            bitmapRequestBuilder
                    .animate(android.R.anim.fade_in);
            // Both callbacks set the visibility of both image views. A recycled holder must not
            // keep the other view shown from an earlier bind.
            // A rebound row drops its earlier load, which would otherwise still land in it.
            if (songHolder.artTarget != null) Glide.clear(songHolder.artTarget);
            // The target is kept on the holder so the next bind of this holder can clear it.
            songHolder.artTarget = bitmapRequestBuilder
                    .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            // On success the rounded view takes the bitmap and the plain view is
                            // hidden.
                            songHolder.normalImageView.setVisibility(View.GONE);
                            songHolder.roundedImageView.setVisibility(View.VISIBLE);
                            songHolder.roundedImageView.setImageBitmap(bitmap);
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure the plain view shows the default icon and the rounded
                            // view is hidden.
                            songHolder.normalImageView.setVisibility(View.VISIBLE);
                            songHolder.roundedImageView.setVisibility(View.GONE);
                            songHolder.normalImageView.setImageDrawable
                                    (ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ass_image_white_24dp, null));
                        }
                    });

            // The lambda captures position and index from this bind and is replaced on every
            // rebind.
            songHolder.rootView.setOnClickListener(v -> {
                Log.i("RecAS", "Single click");


                if (selectionMode ) {

                    // Deselect path. For example, with 4 songs all selected, one tap drops the
                    // count to 3, which is no longer equal to 4, so select-all is cleared.
                    if (selectedItems.get(position-1)) {
                        selectedCount--;
                        setSelectedCount(selectedCount);
                        selectedItems.delete(position-1);
                        int selectedTotal = (getItemCount()-1);
                        if (selectedTotal != selectedCount) {
                            ((DrawerActivity) activity).setAllSelected(false);
                        }

                    } else {

                        // Select path. When the count reaches the song total (item count minus the
                        // header), DrawerActivity is told that all rows are selected.
                        selectedItems.put(position-1, true);
                        selectedCount++;
                        setSelectedCount(selectedCount);
                        int selectedTotal = (getItemCount()-1);
                        if (selectedTotal == selectedCount) {
                            ((DrawerActivity) activity).setAllSelected(true);
                        }

                    }

                    // Only this row is redrawn, which is enough to swap its background.
                    notifyItemChanged(position);

                }
                else {
                    // The queue becomes the fragment's full song list and playback starts at the
                    // tapped index. Nothing happens while musicService is null.
                    ArtistSongsFragment fragment = (ArtistSongsFragment) listener;
                    ServiceMusic musicService = fragment.musicService;
                    if (musicService != null) {
                        musicService.replaceQueue(fragment.songs, fragment.trackItems, fragment.mediaItems);
                        fragment.playPosition(index);
                    }
                }
            });


            songHolder.rootView.setOnLongClickListener(v -> {
                Log.i("RecAS", "Long click");
                ArtistSongsFragment songsFragment = (ArtistSongsFragment) listener;
                Log.i("SongsFrag","Got Long click in fragment");

                // Drop selections held by the other song lists before selecting here
                AlbumsFragment musicController = AlbumsTab.getInstance();
                ArtistsFragment artistsFragment = ArtistsTab.getInstance();
                SongsTab.getInstance().clearSelection();
                artistsFragment.adapter.clearSelection();
                musicController.clearSelection();


                // DrawerActivity.selectionType is a static value shared by the song lists. It is
                // set to 2 before multi-select is entered.
                DrawerActivity.selectionType = 2;

                ((DrawerActivity)songsFragment.getActivity()).enterMultiSelect();

                // Only the first long press starts selection and marks its row. A long press while
                // already selecting still clears the other lists and calls enterMultiSelect, but
                // leaves this row as it was.
                if(!selectionMode)
                {
                    selectedItems.put(position-1, true);
                    notifyItemChanged(position);
                    selectedCount++;
                    selectionMode = true;
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });

            // A new listener is made on each bind, so the menu always acts on the index and Track
            // of this bind.
            songHolder.moreButton.setOnClickListener(new ArtistSongsAdapter.SongMenuClickListener(this,index,songHolder,position,item));

        }
    }

    /**
     * viewType 1 inflates the header layout and anything else inflates a song row, matching the
     * values from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        if (viewType == 1) {
            currentView = inflater.inflate(R.layout.item_info_data, parent, false);
            vh = new ArtistSongsAdapter.InfoViewHolder(currentView);
        } else {
            currentView = inflater.inflate(R.layout.item_songs_data, parent, false);
            vh = new ArtistSongsAdapter.SongViewHolder(currentView);
        }
        return vh;
    }
    /**
     * Unlike clearSelection, this keeps selectionMode as it is and pushes a count of 0 to
     * DrawerActivity's title.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectedItems.clear();
        setSelectedCount(0);
        notifyDataSetChanged();
    }

    /**
     * Only the list and the header texts are replaced. selectedItems, selectedCount and
     * playingPosition keep their old values.
     */
    public void updateData(ArrayList<QueueItem> songs, String title, String songCountText, String albumCountText) {
        this.songs = songs;
        this.title = title;
        this.songCountText = songCountText;
        this.albumCountText = albumCountText;
        notifyDataSetChanged();
    }

    /**
     * Redraws nothing by itself. Callers follow it with refreshItem so the highlight moves.
     */
    public void setPlayingId (long id){
        playingId = id;
    }

    /**
     * Redraws the old and the new playing rows, and does nothing when they are the same row.
     * Before any playing row has been bound, playingPosition is still -1.
     */
    public void refreshItem(int position)
    {
        // For example, with playingPosition 3 and position 5, rows 3 and 5 are redrawn. Rebinding
        // row 5 moves playingPosition to 5 if its id matches playingId.
        if(playingPosition != position)
        {
            notifyItemChanged(playingPosition);
            notifyItemChanged(position);
        }
    }

    /**
     * Holder for the header row at position 0. It shows the title and the count line set in
     * onBindViewHolder.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView extraView;

        public InfoViewHolder(View v) {
            super(v);
            rootView = v;
            titleView = v.findViewById(R.id.item_info_title);
            extraView = v.findViewById(R.id.item_info_extra);
        }

    }

    /**
     * Holder for a song row. The two image views are alternatives: the art callbacks show one and
     * hide the other.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;

        public RoundedImageView roundedImageView;
        public ImageView normalImageView;

        public ImageView moreButton;
        /**
         * Target of the last artwork load, null until the first bind. The next bind clears it
         * before starting a new load.
         */
        public Target<Bitmap> artTarget;

        public SongViewHolder(View v) {

               super(v);
            rootView = v;
            titleView = v.findViewById(R.id.txt_title);
            artistView = v.findViewById(R.id.txt_artist);
            durationView = v.findViewById(R.id.txt_duration);
            roundedImageView = v.findViewById(R.id.img_sd_rounded);
            normalImageView = v.findViewById(R.id.img_sd_normal);
            moreButton = v.findViewById(R.id.img_more_btn);

        }

    }
    /**
     * Declares no methods. The adapter casts its listener to ArtistSongsFragment to reach the
     * fragment's lists and music service.
     */
    public interface ArtistSongsAdapterListener {

    }
}
