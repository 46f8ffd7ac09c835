/*
 * Opens the sub-audio screen in artist mode and checks that the artist-songs fragment lists only
 * that artist's songs. The artist's store id is queried by name and passed, with the name, in a
 * bundle extra. The fragment loads asynchronously, so the test idles until two tracks arrive and
 * then compares their titles in order.
 */
package com.nc.musicplayer.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nc.musicplayer.Playing;
import com.nc.musicplayer.R;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.QueueItem;
import app.songs.ui.ArtistSongsFragment;

@RunWith(RobolectricTestRunner.class)
public class SubAudioActivityTest {

    @Test
    public void showsTheArtistsSongs() throws Exception {
        Playing.start(3, -1);
        Bundle artist = new Bundle();
        try (Cursor c = TestLibrary.app().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists._ID}, MediaStore.Audio.Artists.ARTIST + "=?", new String[]{"Artist A"}, null)) {
            c.moveToFirst();
            // The id goes into the bundle as a string, read from the first matching artist row.
            artist.putString("artist_id", c.getString(0));
        }
        artist.putString("artist_name", "Artist A");
        Intent intent = new Intent(TestLibrary.app(), SubAudioActivity.class)
                .putExtra("sub_audio", "sub_artist_song").putExtra("sub_audio_artist_bundle", artist);
        SubAudioActivity activity = Robolectric.buildActivity(SubAudioActivity.class, intent).setup().get();
        ArtistSongsFragment fragment = (ArtistSongsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_sub_audio);
        // Of the three library songs two belong to Artist A, and they must come out as Charlie
        // then Delta.
        TestLibrary.idleUntil(() -> fragment.trackItems.size() == 2);
        StringBuilder titles = new StringBuilder();
        for (QueueItem q : fragment.songs) titles.append(q.track.displayTitle).append(' ');
        assertEquals("Charlie Delta", titles.toString().trim());
    }
}
