package app.player.events;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import d.app.player.model.ArtworkListener;
import d.g.b.b.i0;
import d.g.b.b.o1.b_2;
import d.g.b.b.o1.c_2;
import d.g.b.b.p0;
import d.g.b.b.q1.d_2;
import d.g.b.b.x1.w;
import d.g.b.b.x1.z;
import d.g.b.b.y0;
import d.g.b.b.z1.j;

import java.io.IOException;

public class EqualizerListener implements c_2 {

    public final ServiceMusic musicService;

    public EqualizerListener(ServiceMusic musicService) {
        this.musicService = musicService;
    }

    @Override
    public void A(c_2.a event) {
        b_2.m(this, event);
    }

    @Override
    public void B(c_2.a event, Format format) {
        b_2.X(this, event, format);
    }

    @Override
    public void C(c_2.a event, float f) {
        b_2.Z(this, event, f);
    }

    @Override
    public void D(c_2.a event, w loadInfo, z loadData) {
        b_2.v(this, event, loadInfo, loadData);
    }

    @Override
    public void E(c_2.a event, TrackGroupArray trackGroupArray, j trackSelections) {
        b_2.R(this, event, trackGroupArray, trackSelections);
    }

    @Override
    public void F(c_2.a event, long j) {
        b_2.e(this, event, j);
    }

    @Override
    public void G(c_2.a event, int i, int i2) {
        b_2.P(this, event, i, i2);
    }

    @Override
    public void H(c_2.a event, boolean z) {
        b_2.N(this, event, z);
    }

    @Override
    public void I(c_2.a event, boolean z) {
        b_2.u(this, event, z);
    }

    @Override
    public void J(c_2.a event, z loadData) {
        b_2.l(this, event, loadData);
    }

    @Override
    public void K(c_2.a event, w loadInfo, z loadData) {
        b_2.w(this, event, loadInfo, loadData);
    }

    @Override
    public void L(c_2.a event, z loadData) {
        b_2.S(this, event, loadData);
    }

    @Override
    public void M(c_2.a event, int i, long j) {
        b_2.s(this, event, i, j);
    }

    @Override
    public void N(c_2.a event, boolean z) {
        b_2.O(this, event, z);
    }

    @Override
    public void O(c_2.a event, boolean z, int i) {
        b_2.C(this, event, z, i);
    }

    @Override
    public void P(c_2.a event, int i) {
        b_2.Q(this, event, i);
    }

    @Override
    public void Q(c_2.a event, String str, long j) {
        b_2.T(this, event, str, j);
    }

    @Override
    public void R(c_2.a event) {
        b_2.M(this, event);
    }

    @Override
    public void S(c_2.a event, p0 mediaItem, int i) {
        b_2.A(this, event, mediaItem, i);
    }

    @Override
    public void T(c_2.a event, Surface surface) {
        b_2.J(this, event, surface);
    }

    @Override
    public void U(c_2.a event, int i, d_2 counters) {
        b_2.h(this, event, i, counters);
    }

    @Override
    public void V(c_2.a event) {
        b_2.p(this, event);
    }

    @Override
    public void W(c_2.a event, boolean z) {
        b_2.t(this, event, z);
    }

    @Override
    public void X(c_2.a event, d_2 counters) {
        b_2.U(this, event, counters);
    }

    @Override
    public void Y(c_2.a event, int audioSession) {
        Log.i(musicService.logTag, "equalizer setup called");
        try {
            ServiceMusic.equalizer = new Equalizer(0, audioSession);
            ServiceMusic.bassBoost = new BassBoost(0, audioSession);
            ServiceMusic.virtualizer = new Virtualizer(0, audioSession);
            ServiceMusic.presetReverb = new PresetReverb(0, audioSession);
        } catch (Exception e) {
            return;
        }
        int band = musicService.equalizerPrefs.getInt("eqBand", 0);
        boolean isEqualEnable = musicService.equalizerPrefs.getBoolean("s", false);
        Log.i(musicService.logTag, " band = " + band);
        if (isEqualEnable) {
            ServiceMusic.equalizer.setEnabled(true);
            Log.i(musicService.logTag, "EQ true");
            // bands above 10 select a saved custom preset instead of a built-in one
            if (band > 10) {
                Log.i(musicService.logTag, "Band getter than 10");
                musicService.buzzBassLevel = ServiceMusic.equalizer.getBandLevelRange()[0];
                musicService.artworkListeners = musicService.imageLoader.getAll();
                if (musicService.artworkListeners.size() != 0) {
                    musicService.currentArtworkListener = musicService.artworkListeners.get(band - 9-2);
                    musicService.errorCount = musicService.currentArtworkListener.bandOne;
                    musicService.retryCount = musicService.currentArtworkListener.bandTwo;
                    musicService.seekCount = musicService.currentArtworkListener.bandThree;
                    musicService.skipCount = musicService.currentArtworkListener.bandFour;
                    musicService.fifthBandLevel = musicService.currentArtworkListener.bandFive;
                    Log.i(musicService.logTag, "custom values = " + musicService.errorCount + "," + musicService.retryCount + "," + musicService.seekCount +
                            "," + musicService.skipCount + "," + musicService.fifthBandLevel);
                    ServiceMusic.equalizer.setBandLevel((short) 0, (short) (musicService.errorCount + musicService.buzzBassLevel));
                    ServiceMusic.equalizer.setBandLevel(musicService.stateIdle, (short) (musicService.retryCount + musicService.buzzBassLevel));
                    ServiceMusic.equalizer.setBandLevel(musicService.statePaused, (short) (musicService.seekCount + musicService.buzzBassLevel));
                    ServiceMusic.equalizer.setBandLevel(musicService.statePlaying, (short) (musicService.skipCount + musicService.buzzBassLevel));
                    ServiceMusic.equalizer.setBandLevel(musicService.stateStopped, (short) (musicService.fifthBandLevel + musicService.buzzBassLevel));
                }
            }
            switch (band) {
                case 1:
                    ServiceMusic.equalizer.usePreset((short) 0);
                    break;
                case 2:
                    ServiceMusic.equalizer.usePreset((short) 1);
                    break;
                case 3:
                    ServiceMusic.equalizer.usePreset((short) 2);
                    break;
                case 4:
                    ServiceMusic.equalizer.usePreset((short) 3);
                    break;
                case 5:
                    ServiceMusic.equalizer.usePreset((short) 4);
                    break;
                case 6:
                    ServiceMusic.equalizer.usePreset((short) 5);
                    break;
                case 7:
                    ServiceMusic.equalizer.usePreset((short) 6);
                    break;
                case 8:
                    ServiceMusic.equalizer.usePreset((short) 7);
                    break;
                case 9:
                    ServiceMusic.equalizer.usePreset((short) 8);
                    break;
                case 10:
                    ServiceMusic.equalizer.usePreset((short) 9);
                    break;
                case 0:
                    break;
            }
        }
    }

    @Override
    public void Z(c_2.a event) {
        b_2.n(this, event);
    }

    @Override
    public void a(c_2.a event, int i, long j, long j2) {
        b_2.g(this, event, i, j, j2);
    }

    @Override
    public void a0(c_2.a event, i0 error) {
        b_2.G(this, event, error);
    }

    @Override
    public void b(c_2.a event, int i, int i2, int i3, float f) {
        b_2.Y(this, event, i, i2, i3, f);
    }

    @Override
    public void c(c_2.a event, int i, Format format) {
        b_2.k(this, event, i, format);
    }

    @Override
    public void d(c_2.a event, long j, int i) {
        b_2.W(this, event, j, i);
    }

    @Override
    public void e(c_2.a event) {
        b_2.L(this, event);
    }

    @Override
    public void f(c_2.a event, w loadInfo, z loadData) {
        b_2.y(this, event, loadInfo, loadData);
    }

    @Override
    public void g(c_2.a event, int i, String str, long j) {
        b_2.j(this, event, i, str, j);
    }

    @Override
    public void h(c_2.a event, int i) {
        b_2.I(this, event, i);
    }

    @Override
    public void i(c_2.a event, Exception exc) {
        b_2.q(this, event, exc);
    }

    @Override
    public void j(c_2.a event) {
        b_2.r(this, event);
    }

    @Override
    public void k(c_2.a event) {
        b_2.o(this, event);
    }

    @Override
    public void l(c_2.a event, int i) {
        b_2.F(this, event, i);
    }

    @Override
    public void m(c_2.a event, y0 playbackParameters) {
        b_2.D(this, event, playbackParameters);
    }

    @Override
    public void n(c_2.a event, boolean z) {
        b_2.z(this, event, z);
    }

    @Override
    public void o(c_2.a event, int i, long j, long j2) {
        b_2.f(this, event, i, j, j2);
    }

    @Override
    public void p(c_2.a event, d_2 counters) {
        b_2.b(this, event, counters);
    }

    @Override
    public void q(c_2.a event, d_2 counters) {
        b_2.c(this, event, counters);
    }

    @Override
    public void r(c_2.a event, w loadInfo, z loadData, IOException exception, boolean z) {
        b_2.x(this, event, loadInfo, loadData, exception, z);
    }

    @Override
    public void s(c_2.a event, int i, d_2 counters) {
        b_2.i(this, event, i, counters);
    }

    @Override
    public void t(c_2.a event, d_2 counters) {
        b_2.V(this, event, counters);
    }

    @Override
    public void u(c_2.a event, String str, long j) {
        b_2.a(this, event, str, j);
    }

    @Override
    public void v(c_2.a event, Metadata metadata) {
        b_2.B(this, event, metadata);
    }

    @Override
    public void w(c_2.a event, int i) {
        b_2.K(this, event, i);
    }

    @Override
    public void x(c_2.a event, boolean z, int i) {
        b_2.H(this, event, z, i);
    }

    @Override
    public void y(c_2.a event, int i) {
        b_2.E(this, event, i);
    }

    @Override
    public void z(c_2.a event, Format format) {
        b_2.d(this, event, format);
    }
}
