/*
 * Binds a list of ArtistEntry rows into a RecyclerView, showing the name, song and album counts
 * and a default image, with a fast-scroll section letter per row. A row gets one of three
 * backgrounds: selected (from selectedItems, keyed by adapter position), highlighted (its name
 * equals highlightedArtist) or none. Selection state lives in public fields that selectAll,
 * clearSelection and resetSelection rewrite before redrawing every row. updateActionTitle pushes
 * the count to the hosting DrawerActivity. Clicks go to listener objects created on each bind with
 * the row's position.
 */
package app.adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nc.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.model.ArtistEntry;
import app.songs.ui.ArtistsFragment;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder>
        implements  FastScrollRecyclerView.SectionedAdapter{


    /**
     * Name compared with each bound row; null turns highlighting off.
     */
    public String highlightedArtist=null;
    /**
     * Position last bound with the highlighted name, or -1 until such a row is bound; it is set
     * only inside onBindViewHolder.
     */
    public int highlightedPosition = -1;
    public boolean selectionMode;
    public int selectedCount;
    public ArtistListener listener;
    /**
     * Keys are adapter positions in the current artists list.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public Activity activity;
    public ArrayList<ArtistEntry> artists;

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        Log.i("RCArt","bind called ="+position);
        ArtistEntry artist = artists.get(position);
        // Selection is checked first, so a selected row shows the selected background even if it
        // is also the highlighted artist.
        if(selectedItems.get(position)) {
            holder.root.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.border_with_filled3, null));
        }
        else if((highlightedArtist!=null)&&(highlightedArtist.equals(artist.name))){
            holder.root.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.border_with_filled2, null));
            // Recorded here so highlightItem knows which row to redraw later.
            highlightedPosition = position;
        }
        else{
            holder.root.setBackground(null);
        }
        holder.nameText.setText(artist.name);
        // The count is followed by a fixed word, e.g. songCount 3 gives "3 Song".
        holder.songsText.setText(artist.songCount + " Song");
        holder.albumsText.setText(artist.albumCount + " Album");
        // Image request with an empty model and the default artist drawable
        BitmapTypeRequest<String> builder = Glide.with(activity).load("").asBitmap();
        builder.placeholder(R.drawable.ass_account_box_white_24dp);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.animate(android.R.anim.fade_in);
        builder.into(holder.artImage);
        // Each bind creates new listeners that capture this position, replacing those from any
        // earlier bind of the holder.
        holder.root.setOnClickListener(new ArtistClickListener(this,position));
        holder.root.setOnLongClickListener(new ArtistLongClickListener(this,position));
        holder.moreButton.setOnClickListener(new ArtistMoreClickListener(this,position,holder));

    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_frag_3, parent, false);
        return new ArtistViewHolder(v);
    }

    @Override
    public String getSectionName(int i) {
        // The first character of the name is the fast-scroll label, e.g. "Adele" gives "A"; an
        // empty name makes substring throw StringIndexOutOfBoundsException.
        return artists.get(i).name.substring(0,1);
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public TextView nameText,songsText,albumsText;
        public ImageView moreButton,artImage;
        public ArtistViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameText = itemView.findViewById(R.id.txt_artist_name);
            songsText = itemView.findViewById(R.id.txt_artist_songs);
            albumsText = itemView.findViewById(R.id.txt_artist_albums);
            moreButton = itemView.findViewById(R.id.img_more_btn);
            artImage = itemView.findViewById(R.id.artist_img_s_art);

        }
    }

    /**
     * Declares no methods; the adapter only stores the instance in listener.
     */
    public interface ArtistListener{
    }



    public ArtistAdapter(Activity activity, ArtistsFragment artistsFragment, String highlightedArtist, ArtistListener artistListener, ArrayList<ArtistEntry> artists) {
        this.activity = activity;
        this.highlightedArtist = highlightedArtist;
        listener =artistListener;
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    /**
     * Leaves selection mode and empties the selection, but unlike resetSelection it does not
     * update the action title.
     */
    public void clearSelection(){
        selectionMode = false;
        selectedCount =0;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setArtists(ArrayList<ArtistEntry> artists) {
        this.artists = artists;
        // The old position belongs to the previous list; binding a matching row sets it again.
        highlightedPosition = -1;
        notifyDataSetChanged();
    }

    public ArrayList<ArtistEntry> getArtists(){
        return artists;
    }

    /**
     * Returns every key present in ascending key order, whatever its stored value.
     */
    public List<Integer> getSelectedPositions(){
        ArrayList<Integer> positions = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    public void selectAll() {
        // The title gets the full item count before the loop, e.g. 12 artists marks positions 0 to
        // 11 as selected and shows 12.
        updateActionTitle(getItemCount());
        for(int i = 0;i<getItemCount();i++){
            selectedItems.put(i,true);
        }
        selectedCount = getItemCount();
        notifyDataSetChanged();
    }

    /**
     * Requires the activity to be a DrawerActivity; any other Activity throws ClassCastException
     * here.
     */
    public final void updateActionTitle(int selectedCount) {
        ((DrawerActivity)activity).setSelectedTitle(selectedCount);
    }

    /**
     * Keeps selectionMode as it is, unlike clearSelection, and shows a count of zero.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectedItems.clear();
        updateActionTitle(selectedCount);
        notifyDataSetChanged();
    }

    public void setHighlightedArtist(String artistName) {
        // Only stores the name; rows keep their old background until they are rebound.
        highlightedArtist = artistName;
    }
    public void highlightItem(int pos) {
        // Redraws both the previously highlighted row and the new one; when the positions are
        // equal nothing is redrawn.
        if(highlightedPosition!=pos){
            notifyItemChanged(highlightedPosition);
            notifyItemChanged(pos);
        }
    }
}
