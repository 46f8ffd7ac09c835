/*
 * Applies the user's saved sound effects to the player's audio output whenever the player reports
 * a new audio session. It frees any equalizer, bass boost, virtualizer and reverb held in the
 * service's static fields, creates fresh ones bound to the new session, and then, only if the
 * saved enable flag is set, switches all four on. It restores their strengths and either a
 * built-in equalizer preset or a stored custom preset. Settings come from the service's
 * preferences and preset store, and custom band levels are copied into the service's fields as
 * well as onto the equalizer.
 */
package app.player.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

public class EqualizerListener implements AnalyticsListener {

    public final ServiceMusic musicService;

    public EqualizerListener(ServiceMusic musicService) {
        this.musicService = musicService;
    }

    /**
     * Runs each time the session id changes, so the effects always follow the session currently
     * producing sound; the effects are shared through static fields, so the service sees the same
     * objects.
     */
    @Override
    public void onAudioSessionIdChanged(EventTime event, int audioSession) {
        Log.i(musicService.logTag, "equalizer setup called");
        // the effects of an earlier audio session are let go first
        if (ServiceMusic.equalizer != null) ServiceMusic.equalizer.release();
        if (ServiceMusic.bassBoost != null) ServiceMusic.bassBoost.release();
        if (ServiceMusic.virtualizer != null) ServiceMusic.virtualizer.release();
        if (ServiceMusic.presetReverb != null) ServiceMusic.presetReverb.release();
        // All four effects are created at priority 0 on the given session; if any constructor
        // throws, the method returns before any preference is read, so nothing is enabled.
        try {
            ServiceMusic.equalizer = new Equalizer(0, audioSession);
            ServiceMusic.bassBoost = new BassBoost(0, audioSession);
            ServiceMusic.virtualizer = new Virtualizer(0, audioSession);
            ServiceMusic.presetReverb = new PresetReverb(0, audioSession);
        } catch (Exception e) {
            return;
        }
        // A band of 0 (the default) applies no preset, and the flag stored under "s" decides
        // whether any effect is switched on at all.
        int band = musicService.equalizerPrefs.getInt("eqBand", 0);
        boolean equalizerEnabled = musicService.equalizerPrefs.getBoolean("s", false);
        Log.i(musicService.logTag, " band = " + band);
        if (equalizerEnabled) {
            ServiceMusic.equalizer.setEnabled(true);
            Log.i(musicService.logTag, "EQ true");
            // bass, virtualizer and reverb as the equalizer screen saved them
            SharedPreferences extraPrefs = musicService.getSharedPreferences("eqExtra", Context.MODE_PRIVATE);
            ServiceMusic.bassBoost.setEnabled(true);
            // Both strengths are stored as strings and parsed to short, so a stored value that is
            // not a plain integer throws NumberFormatException here.
            ServiceMusic.bassBoost.setStrength(Short.parseShort(extraPrefs.getString("eqB", "0")));
            ServiceMusic.virtualizer.setEnabled(true);
            ServiceMusic.virtualizer.setStrength(Short.parseShort(extraPrefs.getString("eqV", "0")));
            ServiceMusic.presetReverb.setEnabled(true);
            ServiceMusic.presetReverb.setPreset((short) extraPrefs.getInt("eqR", 0));
            // bands above 10 select a saved custom preset instead of a built-in one
            if (band > 10) {
                Log.i(musicService.logTag, "Band getter than 10");
                // The lowest level of the equalizer's range is the base that stored custom band
                // values are added to.
                musicService.minBandLevel = ServiceMusic.equalizer.getBandLevelRange()[0];
                musicService.customPresets = musicService.presetStore.loadBands();
                if (musicService.customPresets.size() != 0) {
                    // The index is band minus 11, so band 11 picks the first stored preset and
                    // band 12 the second.
                    musicService.currentCustomPreset = musicService.customPresets.get(band - 9-2);
                    musicService.firstBandLevel = musicService.currentCustomPreset.band0;
                    musicService.secondBandLevel = musicService.currentCustomPreset.band1;
                    musicService.thirdBandLevel = musicService.currentCustomPreset.band2;
                    musicService.fourthBandLevel = musicService.currentCustomPreset.band3;
                    musicService.fifthBandLevel = musicService.currentCustomPreset.band4;
                    Log.i(musicService.logTag, "custom values = " + musicService.firstBandLevel + "," + musicService.secondBandLevel + "," + musicService.thirdBandLevel +
                            "," + musicService.fourthBandLevel + "," + musicService.fifthBandLevel);
                    // Stored levels are offsets above the range minimum: if the minimum were -1500
                    // and a stored value 1500, the band is set to 0.
                    ServiceMusic.equalizer.setBandLevel((short) 0, (short) (musicService.firstBandLevel + musicService.minBandLevel));
                    ServiceMusic.equalizer.setBandLevel((short) 1, (short) (musicService.secondBandLevel + musicService.minBandLevel));
                    ServiceMusic.equalizer.setBandLevel((short) 2, (short) (musicService.thirdBandLevel + musicService.minBandLevel));
                    ServiceMusic.equalizer.setBandLevel((short) 3, (short) (musicService.fourthBandLevel + musicService.minBandLevel));
                    ServiceMusic.equalizer.setBandLevel((short) 4, (short) (musicService.fifthBandLevel + musicService.minBandLevel));
                }
            }
            // Bands 1 to 10 select built-in preset band minus 1, for example band 3 uses preset 2.
            // Bands above 10 match no case, so the custom levels set above stay in place.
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

}
