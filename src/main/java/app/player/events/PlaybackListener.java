/*
 * Turns the player's events into updates on the music service. It refreshes the service's track
 * tag and session playback state on track changes and play/pause changes, and resets the state on
 * errors or idle. When the playlist changes, it saves the queue in the background and notifies
 * queue listeners. When the last item ends with repeat off, it rewinds and pauses.
 */
package app.player.events;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import app.model.Track;

import java.util.concurrent.Executors;

public class PlaybackListener implements Player.EventListener {

    public final ServiceMusic musicService;

    public PlaybackListener(ServiceMusic musicService) {
        this.musicService = musicService;
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Log.i(musicService.logTag, "Exoplayer transition triggered , reason =" + reason);
        // Only automatic advances also refresh the playback state; a seek only updates the tag.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            Log.i(musicService.logTag, "media transition reason auto triggered");
            musicService.updatePlayerTag();
            if (musicService.exoPlayer != null){
                musicService.updatePlaybackState(musicService.exoPlayer.getPlayWhenReady());
            }
        }
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) {
            musicService.updatePlayerTag();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.i(musicService.logTag, "player state change PLstate = " + musicService.exoPlayer.getPlaybackState());
        Log.i(musicService.logTag, "player state change = " + isPlaying);
        // The state update is posted to the main thread's looper, so it runs after this callback
        // returns rather than inside it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                musicService.updatePlaybackState(isPlaying);
            }
        });
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.i(musicService.logTag, "player error = " + error);
        musicService.setPlaybackState(PlaybackStateCompat.STATE_NONE, 0);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Log.i(musicService.logTag, "TimeLine changed reason =" + reason);
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
            // A new cached thread pool is created on each playlist change, so saving the shared
            // queue does not block the player callback.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    musicService.songRepository.saveQueue(ServiceMusic.songQueue);
                }
            });
            // isTicking acts as a one-shot switch: when set, one playlist change skips the
            // listener notification and song-state save, and the flag is cleared.
            if (!ServiceMusic.isTicking) {
                musicService.notifyQueueListeners();
                int position = musicService.exoPlayer.getCurrentWindowIndex();
                Track song = musicService.refreshCurrentSong();
                musicService.saveSongState(song, position);
            } else
                ServiceMusic.isTicking = false;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i(musicService.logTag, "Playback state change state = " + playbackState);
        switch (playbackState) {
            case Player.STATE_ENDED:
                //when playback finishes
                if (musicService.exoPlayer == null || musicService.exoPlayer.getMediaItemCount() == 0) {
                    return;
                }
                // With repeat off, the player is sent back to the start of the current item and
                // paused, so the session reports paused rather than ended.
                if (musicService.exoPlayer.getRepeatMode() == Player.REPEAT_MODE_OFF) {
                    musicService.exoPlayer.seekTo(musicService.exoPlayer.getCurrentWindowIndex(), 0);
                    musicService.exoPlayer.setPlayWhenReady(false);
                    musicService.setPlaybackState(PlaybackStateCompat.STATE_PAUSED, 0);
                }
                break;
            case Player.STATE_IDLE:
                musicService.setPlaybackState(PlaybackStateCompat.STATE_NONE, 0);
                break;
        }
    }
}
