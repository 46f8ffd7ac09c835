/*
 * Robolectric tests drive EqActivity against the static audio effects held by ServiceMusic and
 * check both the widgets and the effect objects. Each test starts playback through Playing, then
 * builds the screen with open or playAndOpen. playAndOpen first plants a -1500..1500 mB level
 * range in the equalizer shadow's parameter map, so slider progress turns into real band levels.
 * Assertions read the effects straight from ServiceMusic's static fields and from the "eq" shared
 * preferences, so what one screen sets is visible to a second screen opened in the same test.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nc.musicplayer.Playing;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import app.equalizer.data.EqualizerPresetDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The equalizer screen on the effects of the playing session. */
@RunWith(RobolectricTestRunner.class)
public class EqActivityTest {

    /**
     * Builds the activity through create, start and resume, then calls Playing.idle(300) before
     * returning it, so work the screen starts on opening has a chance to run.
     */
    EqActivity open() {
        EqActivity a = Robolectric.buildActivity(EqActivity.class).setup().get();
        Playing.idle(300);
        return a;
    }

    /** Plays a song and gives the session's equalizer a device's band range (-1500..1500 mB, bands at 0), which Robolectric lacks. */
    EqActivity playAndOpen() throws Exception {
        Playing.start(2, 0);
        // The shadow keeps effect parameters in a map keyed by raw parameter bytes, so the key is
        // written as one native-order int and the value as two native-order shorts, minimum first,
        // then maximum.
        Map<ByteBuffer, ByteBuffer> p = ReflectionHelpers.getField(Shadow.extract(ServiceMusic.equalizer), "parameters");
        p.put(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, Equalizer.PARAM_LEVEL_RANGE),
                ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, (short) -1500).putShort(2, (short) 1500));
        // Zeroing all five bands gives every test the same starting levels, one per bar from
        // band1Seek to band5Seek.
        for (short b = 0; b < 5; b++) ServiceMusic.equalizer.setBandLevel(b, (short) 0);
        return open();
    }

    /**
     * Reads a band's level in millibels from the session equalizer itself, not from the screen.
     */
    static short level(int band) {
        return ServiceMusic.equalizer.getBandLevel((short) band);
    }

    @Test
    public void saysEffectsAreNotAvailableWithoutASession() throws Exception {
        Playing.start(2, -1);
        // no audio session effects (none made yet, or the device refused them)
        ServiceMusic.equalizer = null;
        EqActivity a = open();
        // With no equalizer the screen shows notSupportedText and hides eqLayout, and back still
        // closes it.
        assertEquals(View.VISIBLE, a.notSupportedText.getVisibility());
        assertEquals(View.GONE, a.eqLayout.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void builtInPresetIsUsedOnTheSession() throws Exception {
        EqActivity a = playAndOpen();
        assertEquals(11, a.bandTabs.getTabCount());
        // Selecting tab 3 applies equalizer preset 2 and stores the tab index 3 under "eqBand";
        // saveButton stays hidden on a built-in preset.
        a.bandTabs.getTabAt(3).select();
        assertEquals(2, ServiceMusic.equalizer.getCurrentPreset());
        assertEquals(3, a.getSharedPreferences("eq", Context.MODE_PRIVATE).getInt("eqBand", 0));
        assertEquals(View.GONE, a.saveButton.getVisibility());
    }

    @Test
    public void movingABandSwitchesToCustom() throws Exception {
        EqActivity a = playAndOpen();
        a.bandTabs.getTabAt(2).select();
        // Progress is offset by the range minimum planted in playAndOpen: 2000 + (-1500) = 500 mB
        // on band index 2.
        a.band3Seek.setProgress(2000);
        assertEquals(500, level(2));
        // Any manual band change moves the selection to tab 0 and shows saveButton.
        assertEquals(0, a.bandTabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, a.saveButton.getVisibility());
    }

    @Test
    public void savesACustomPresetAndDeletesIt() throws Exception {
        EqActivity a = playAndOpen();
        // Progress 100..500 on the five bars becomes levels -1400..-1000 mB.
        a.band1Seek.setProgress(100);
        a.band2Seek.setProgress(200);
        a.band3Seek.setProgress(300);
        a.band4Seek.setProgress(400);
        a.band5Seek.setProgress(500);
        a.saveButton.performClick();
        // The save button opens a MaterialDialog with a text input, and its positive button stores
        // the preset under the typed name.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("Mine");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Playing.idle(200);
        // The new preset gets tab 11, right after the eleven existing tabs, and is selected.
        assertEquals(11, a.bandTabs.getSelectedTabPosition());
        assertEquals("Mine", a.bandTabs.getTabAt(11).getText().toString());
        // another preset, then back to the saved one: its five bands come back in order
        a.bandTabs.getTabAt(1).select();
        // Zeroing the bands after leaving tab 11 ensures the levels checked below come from
        // reselecting the saved preset, not from values left over.
        for (short b = 0; b < 5; b++) ServiceMusic.equalizer.setBandLevel(b, (short) 0);
        a.bandTabs.getTabAt(11).select();
        // For band b the expected level is 100*(b+1)-1500; for example, b=4 gives 500-1500 =
        // -1000.
        for (int b = 0; b < 5; b++) assertEquals(100 * (b + 1) - 1500, level(b));
        assertEquals(View.VISIBLE, a.deleteButton.getVisibility());

        // Deleting removes tab 11 again, falls back to tab 1, and leaves both loadNames and
        // loadBands empty.
        a.deleteButton.performClick();
        assertEquals(11, a.bandTabs.getTabCount());
        assertEquals(1, a.bandTabs.getSelectedTabPosition());
        assertTrue(EqualizerPresetDatabase.getInstance(a).loadNames().isEmpty());
        assertTrue(EqualizerPresetDatabase.getInstance(a).loadBands().isEmpty());
    }

    @Test
    public void bassVirtualizerAndReverbAreAppliedAndRestored() throws Exception {
        EqActivity a = playAndOpen();
        a.bassSeek.setProgress(600);
        a.virtualizerSeek.setProgress(300);
        // Reverb tab 4 maps to PresetReverb.PRESET_MEDIUMHALL.
        a.reverbTabLayout.getTabAt(4).select();
        assertEquals(600, ServiceMusic.bassBoost.getRoundedStrength());
        assertEquals(300, ServiceMusic.virtualizer.getRoundedStrength());
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, ServiceMusic.presetReverb.getPreset());
        a.finish();
        // The effects are reset after the first screen finishes, so the second screen must reapply
        // the stored values itself on opening.
        ServiceMusic.bassBoost.setStrength((short) 0);
        ServiceMusic.virtualizer.setStrength((short) 0);
        ServiceMusic.presetReverb.setPreset(PresetReverb.PRESET_NONE);

        EqActivity b = open();
        assertEquals(600, b.bassSeek.getProgress());
        assertEquals(600, ServiceMusic.bassBoost.getRoundedStrength());
        assertEquals(300, ServiceMusic.virtualizer.getRoundedStrength());
        assertEquals(4, b.reverbTabLayout.getSelectedTabPosition());
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, ServiceMusic.presetReverb.getPreset());
    }

    @Test
    public void volumeBarSetsAndFollowsTheMusicVolume() throws Exception {
        EqActivity a = playAndOpen();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Volume progress is the raw STREAM_MUSIC index.
        a.volumeSeek.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The bar follows outside volume changes once a change is announced on
        // Settings.System.CONTENT_URI and Playing.idle has run.
        TestLibrary.app().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        Playing.idle(50);
        assertEquals(7, a.volumeSeek.getProgress());
    }

    @Test
    public void switchAppearsWhenTheServiceConnectsAfterTheMenuIsBuilt() throws Exception {
        // the screen's menu is built before the service answers the bind
        shadowOf(TestLibrary.app()).declareActionUnbindable("get_service");
        EqActivity a = playAndOpen();
        assertNull(a.eqSwitch);
        // Delivers the binder from the running service's onBind by hand, as a late bind answer
        // would, after which the switch exists and drives the equalizer.
        a.serviceConnection.onServiceConnected(new ComponentName(a, ServiceMusic.class), Playing.service.onBind(new Intent("get_service")));
        Playing.idle(300);
        a.eqSwitch.setChecked(true);
        assertTrue(ServiceMusic.equalizer.getEnabled());
    }

    @Test
    public void switchTurnsTheEffectsOnAndOff() throws Exception {
        EqActivity a = playAndOpen();
        // The switch starts off, so the band bars stay disabled until it is checked; checking it
        // stores true under "s" in the "eq" preferences and enables the effects.
        assertFalse(a.band1Seek.isEnabled());
        a.eqSwitch.setChecked(true);
        assertTrue(a.getSharedPreferences("eq", Context.MODE_PRIVATE).getBoolean("s", false));
        assertTrue(ServiceMusic.equalizer.getEnabled());
        assertTrue(ServiceMusic.bassBoost.getEnabled());
        assertTrue(a.band1Seek.isEnabled());
        // Unchecking disables the effects and the bass bar, and makes spinnerLayout INVISIBLE,
        // which keeps its space.
        a.eqSwitch.setChecked(false);
        assertFalse(ServiceMusic.equalizer.getEnabled());
        assertFalse(a.bassSeek.isEnabled());
        assertEquals(View.INVISIBLE, a.spinnerLayout.getVisibility());
    }
}
