/*
 * Shows NamedValue playlists in a RecyclerView with their name, a default image and a fast-scroll
 * letter taken from the name. A row tap goes to PlaylistOpenListener and the more button to
 * PlaylistMenuListener. Both receive this adapter and the bound position, and they reach the
 * hosting screen through the listener field, which they cast to PlaylistTabFragment.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nc.musicplayer.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.model.NamedValue;
import app.songs.ui.PlaylistTabFragment;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    public ArrayList<NamedValue> playlists;
    /**
     * Stored for the click listeners, which cast it to PlaylistTabFragment.
     */
    public PlaylistListener listener;
    public Activity activity;

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        NamedValue playlist = playlists.get(position);
        holder.nameText.setText(playlist.name);
        // Image request with an empty model and the default playlist drawable
        BitmapTypeRequest<String> builder = Glide.with(activity).load("").asBitmap();
        builder.placeholder(R.drawable.ass_queue_music_white_24dp);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.animate(android.R.anim.fade_in);
        builder.into(holder.artImage);
        // The listeners capture the position at bind time and look the playlist up again when
        // clicked.
        holder.root.setOnClickListener(new PlaylistOpenListener(this,position));
        holder.moreButton.setOnClickListener(new PlaylistMenuListener(this,position,holder));
    }

    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_layout, parent, false);
        return new PlaylistViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public String getSectionName(int i) {
        // For example "Workout" gives "W"; an empty name makes substring throw
        // StringIndexOutOfBoundsException.
        return playlists.get(i).name.substring(0,1);
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public TextView nameText;
        public ImageView moreButton,artImage;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameText = itemView.findViewById(R.id.txt_playListName);
            artImage = itemView.findViewById(R.id.playList_img);
            moreButton = itemView.findViewById(R.id.img_more_btn);
        }
    }

    /**
     * The list is kept by reference, so later changes to it made elsewhere appear here after a
     * notify call.
     */
    public PlaylistAdapter(ArrayList<NamedValue> playlistEntries, Activity ctx, PlaylistTabFragment playlistFragment,PlaylistListener playlistListener) {
        playlists = playlistEntries;
        activity = ctx;
        listener = playlistListener;
    }

    /**
     * Declares no methods; it serves as the type of the listener field.
     */
    public interface PlaylistListener{
    }

}
