/*
 * Opens the songs page for one artist when the intent's "sub_audio" extra is "sub_artist_song" and
 * the artist bundle is present. The four artist strings are copied from that bundle into a new one
 * that becomes the fragment's arguments. Any other extra, a missing extra or a missing bundle
 * leaves the layout without a fragment.
 */
package com.nc.musicplayer.Activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nc.musicplayer.R;

import app.application.ArtistSongsPage;

public class SubAudioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_audio);
        String subAudioType = this.getIntent().getStringExtra("sub_audio");
        // A missing extra gives null, so the check comes before equals.
        if (subAudioType != null) {
            if (subAudioType.equals("sub_artist_song")) {
                Bundle detailBundle = this.getIntent().getBundleExtra("sub_audio_artist_bundle");
                if (detailBundle != null) {
                    String artistId = detailBundle.getString("artist_id");
                    String artistName = detailBundle.getString("artist_name");
                    // Song and album counts are read as strings, so they are passed on as strings.
                    String artistSongNumber = detailBundle.getString("artist_number_of_songs");
                    String artistAlbumNumber = detailBundle.getString("artist_number_of_albums");
                    Log.i(subAudioType, "artist id = " + artistId);
                    Log.i(subAudioType, "artist name = " + artistName);
                    Bundle bundle = new Bundle();
                    bundle.putString("artist_id",artistId);
                    bundle.putString("artist_name",artistName);
                    bundle.putString("artist_number_of_songs",artistSongNumber);
                    bundle.putString("artist_number_of_albums",artistAlbumNumber);
                    // The static instance is set to null right before getInstance is called.
                    ArtistSongsPage.instance = null;
                    Fragment songsFragment = ArtistSongsPage.getInstance();
                    songsFragment.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // replace removes any fragment already in the frame before adding this one.
                    transaction.replace(R.id.frame_sub_audio,songsFragment,null);
                    transaction.commit();
                }//Check  for bundle
            }
        }
    }
}
