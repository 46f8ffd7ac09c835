/*
 * Robolectric tests open NowPlayingActivity over a service started by Playing and act on the
 * NowPlayingFragment tagged "npf" that the activity hosts. open starts playback and then calls
 * launch, which builds the activity and waits until the fragment exists and holds its
 * musicService. Most checks act on a fragment view and then wait with Playing.run until the
 * service's ExoPlayer or the fragment's own fields reflect the action. Dialogs and started
 * activities are checked by fragment tag or by the intent Robolectric recorded.
 */
package com.nc.musicplayer.Activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.nc.musicplayer.Playing;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

import app.nowplaying.NowPlayingFragment;
import app.util.MediaHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Now Playing on songs playing in the service: Alpha, Charlie, Delta (sorted by title), Charlie playing. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {
    /**
     * service comes from Playing.start, and controller is kept so a test can pause and resume the
     * activity.
     */
    ServiceMusic service;
    ActivityController<NowPlayingActivity> controller;
    NowPlayingActivity activity;
    NowPlayingFragment np;

    void open() throws Exception {
        // Starts the three songs the class describes, with Charlie at queue index 1 playing.
        service = Playing.start(3, 1);
        launch();
    }

    void launch() throws Exception {
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        activity = controller.get();
        // Waits until the fragment is attached and bound, because reading np earlier could give
        // null or a fragment without musicService.
        Playing.run(() -> activity.getSupportFragmentManager().findFragmentByTag("npf") != null
                && ((NowPlayingFragment) activity.getSupportFragmentManager().findFragmentByTag("npf")).musicService != null);
        np = (NowPlayingFragment) activity.getSupportFragmentManager().findFragmentByTag("npf");
    }

    int index() {
        // The player's window index is the 0-based queue position, so Charlie is 1.
        return service.exoPlayer.getCurrentWindowIndex();
    }

    @Test
    public void showsThePlayingSong() throws Exception {
        open();
        assertEquals("Charlie", np.titleText.getText().toString());
        assertEquals("Artist A", np.artistText.getText().toString());
        assertEquals("00:03", np.totalText.getText().toString());
        // positionText is 1-based: index 1 of 3 shows as "2 / 3".
        assertEquals("2 / 3", np.positionText.getText().toString());
        assertTrue(np.elapsedText.getText().toString().startsWith("0"));
        Playing.idle(500);
        assertEquals(View.VISIBLE, np.normalAlbumArt.getVisibility());
        assertEquals(View.GONE, np.albumArt.getVisibility());
    }

    @Test
    public void transportButtonsAndSeekDriveTheService() throws Exception {
        open();
        // The song is already playing, so the first click pauses and the second resumes.
        np.playButton.performClick();
        Playing.run(() -> !service.exoPlayer.getPlayWhenReady() && !np.isPlaying);
        np.playButton.performClick();
        Playing.run(() -> service.exoPlayer.isPlaying());
        np.nextButton.performClick();
        // Next moves from index 1 to 2, which is Delta and shows as "3 / 3".
        Playing.run(() -> index() == 2 && "Delta".equals(np.titleText.getText().toString()));
        assertEquals("3 / 3", np.positionText.getText().toString());
        np.prevButton.performClick();
        Playing.run(() -> index() == 1);
        // setProgress alone only moves the bar; the seek to 2000 ms reaches the player when the
        // listener's onStopTrackingTouch runs, as at the end of a drag.
        np.seekBar.setProgress(2000);
        SeekBar.OnSeekBarChangeListener l = shadowOf(np.seekBar).getOnSeekBarChangeListener();
        l.onStopTrackingTouch(np.seekBar);
        Playing.run(() -> service.exoPlayer.getCurrentPosition() >= 2000);
    }

    @Test
    public void shuffleAndRepeatButtonsSetTheModes() throws Exception {
        open();
        np.shuffleButton.performClick();
        Playing.run(() -> service.exoPlayer.getShuffleModeEnabled());
        np.shuffleButton.performClick();
        Playing.run(() -> !service.exoPlayer.getShuffleModeEnabled());
        // Each click moves the repeat mode along 0, 2, 1, which in ExoPlayer are REPEAT_MODE_OFF,
        // REPEAT_MODE_ALL and REPEAT_MODE_ONE.
        int[] modes = {0, 2, 1};
        for (int mode : modes) {
            np.repeatButton.performClick();
            Playing.run(() -> service.exoPlayer.getRepeatMode() == mode);
        }
    }

    @Test
    public void favouriteButtonTogglesTheSong() throws Exception {
        open();
        np.favButton.performClick();
        // The favourite state is read back through MediaHelper, and the icon is checked by the
        // drawable resource it was created from.
        assertTrue(MediaHelper.isFavorite(activity, np.songId));
        Playing.run(() -> shadowOf(np.favButton.getDrawable()).getCreatedFromResId() == R.drawable.ass_baseline_favorite_24);
        np.favButton.performClick();
        assertFalse(MediaHelper.isFavorite(activity, np.songId));
        Playing.run(() -> shadowOf(np.favButton.getDrawable()).getCreatedFromResId() == R.drawable.ass_baseline_favorite_border_24);
    }

    @Test
    public void lyricsFromAFileBesideTheSongAreShown() throws Exception {
        service = Playing.start(3, 1);
        // The .lrc file sits beside song2 in the Two folder and is written before launch, so it
        // exists when the fragment first loads Charlie.
        try (FileWriter w = new FileWriter(new File(new File(TestLibrary.musicDir(), "Two"), "song2.lrc"))) {
            w.write("[00:01]la la la");
        }
        launch();
        Playing.run(() -> np.lyricsButton.getVisibility() == View.VISIBLE);
        np.lyricsButton.performClick();
        Playing.idle(10);
        DialogFragment lyrics = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LYRICS");
        assertEquals("[00:01]la la la", lyrics.getArguments().getString("lyrics"));
        assertEquals("Charlie", lyrics.getArguments().getString("title"));
        np.nextButton.performClick();
        // Delta has no such file, so moving to it hides the button again.
        Playing.run(() -> "Delta".equals(np.titleText.getText().toString()) && np.lyricsButton.getVisibility() != View.VISIBLE);
    }

    /** Picks an item of the more menu from the popup on screen. */
    void pick(int position) {
        np.moreButton.performClick();
        Playing.idle(10);
        PopupWindow popup = shadowOf(TestLibrary.app()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is either the ListView itself or a view holding one at
        // android.R.id.list; the position doubles as the item id.
        ListView list = content instanceof ListView ? (ListView) content : content.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        Playing.idle(10);
    }

    @Test
    public void moreMenuActions() throws Exception {
        open();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Menu positions 0 to 2 open these dialog fragments, found by tag.
        String[] dialogs = {"ADD_PLAYLIST", "SONG_DETAILS", "DELETE_SONGS"};
        for (int i = 0; i < 3; i++) {
            pick(i);
            assertNotNull(dialogs[i], fm.findFragmentByTag(dialogs[i]));
        }
        pick(3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser whose wrapped EXTRA_INTENT carries ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        pick(4);
        // Position 4 sets the song as the default ringtone, whose stored URI ends with the song
        // id.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).toString().endsWith("/" + np.songId));
        pick(5);
        assertNotNull(fm.findFragmentByTag("SET_SLEEP_TIMER"));
        pick(6);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagEditorActivity.class.getName(), edit.getComponent().getClassName());
        // The tag editor receives the song id inside the "key_bundle" extra.
        assertEquals(np.songId, edit.getBundleExtra("key_bundle").getLong("id"));
    }

    @Test
    public void opensEqualizerAndQueueAndClosesOnEmptyQueue() throws Exception {
        open();
        np.eqButton.performClick();
        assertEquals(EqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        np.queueButton.performClick();
        assertEquals(QueueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With the queue emptied, a pause and resume is enough for the activity to finish itself.
        service.clearQueue();
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }
}
