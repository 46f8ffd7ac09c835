package app.player.events;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import d.app.player.model.QueueItem2;
import d.g.b.b.a1;
import d.g.b.b.i0;
import d.g.b.b.l1;
import d.g.b.b.p0;
import d.g.b.b.y0;
import d.g.b.b.z0;
import d.g.b.b.z1.j;

import java.util.concurrent.Executors;

public class PlaybackListener implements a1.a {

    public final ServiceMusic musicService;

    public PlaybackListener(ServiceMusic musicService) {
        this.musicService = musicService;
    }

    @Override
    public void n(int repeatMode) {
        z0.f(this, repeatMode);
    }

    @Override
    public void t(boolean shuffleModeEnabled) {
        z0.a(this, shuffleModeEnabled);
    }

    @Override
    public void C(int playbackState) {
        z0.j(this, playbackState);
    }

    @Override
    public void z(boolean playWhenReady) {
        z0.l(this, playWhenReady);
    }

    @Override
    public void K(boolean playWhenReady, int reason) {
        z0.d(this, playWhenReady, reason);
    }

    @Override
    public void O(y0 playbackParameters) {
        z0.e(this, playbackParameters);
    }

    @Override
    public void D(p0 mediaItem, int reason) {
        Log.i(musicService.logTag, "Exoplayer transition triggered , reason =" + reason);
        if (reason == 1) {
            Log.i(musicService.logTag, "media transition reason auto triggered");
            musicService.updatePlayerTag();
            if (musicService.exoPlayer != null){
                musicService.updatePlaybackState(musicService.exoPlayer.q());
            }
        }
        if (reason == 2) {
            musicService.updatePlayerTag();
        }
    }

    @Override
    public void U(boolean isPlaying) {
        Log.i(musicService.logTag, "player state change PLstate = " + musicService.exoPlayer.v());
        Log.i(musicService.logTag, "player state change = " + isPlaying);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                musicService.updatePlaybackState(isPlaying);
            }
        });
    }

    @Override
    public void q(i0 error) {
        Log.i(musicService.logTag, "player error = " + error);
        musicService.setPlaybackState(0, 0);
    }

    @Override
    public void e() {
        z0.k(this);
    }

    @Override
    public void j(boolean isLoading, int playbackState) {
        z0.h(this, isLoading, playbackState);
    }

    @Override
    public void w(l1 timeline, int reason) {
        Log.i(musicService.logTag, "TimeLine changed reason =" + reason);
        if (reason == 0) {
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    musicService.songRepository.saveQueue(ServiceMusic.queueSongs);
                }
            });
            if (!ServiceMusic.isTicking) {
                musicService.notifyQueueListeners();
                int position = musicService.exoPlayer.j();
                QueueItem2 queueItem2 = musicService.refreshCurrentSong();
                musicService.saveSongState(queueItem2, position);
            } else
                ServiceMusic.isTicking = false;
        }
    }

    @Override
    public void M(TrackGroupArray trackGroups, j trackSelections) {
        z0.n(this, trackGroups, trackSelections);
    }

    @Override
    public void c(int reason) {
        z0.i(this, reason);
    }

    @Override
    public void y(int playbackState) {
        Log.i(musicService.logTag, "Playback state change state = " + playbackState);
        switch (playbackState) {
            case 4:
                //when playback finishes
                if (musicService.exoPlayer == null || musicService.exoPlayer.n() == 0) {
                    return;
                }
                if (musicService.exoPlayer.x0() == 0) {
                    musicService.exoPlayer.A(musicService.exoPlayer.c(), 0);
                    musicService.exoPlayer.C(false);
                    musicService.setPlaybackState(2, 0);
                }
                break;
            case 1:
                musicService.setPlaybackState(0, 0);
                break;
        }
    }
}
