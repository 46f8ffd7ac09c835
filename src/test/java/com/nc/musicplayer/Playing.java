package com.nc.musicplayer;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.MediaStore;

import com.google.android.exoplayer2.MediaItem;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.application.AlbumsTab;
import app.application.FoldersTab;
import app.application.SongsTab;
import app.application.PlaylistsTab;
import app.application.ArtistsTab;
import app.equalizer.data.EqualizerPresetDatabase;
import app.equalizer.data.SongRepository;
import app.library.loader.SongLoader;
import app.model.QueueItem;
import app.model.Track;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the now-playing, queue and equalizer screens: scanned songs playing in the real service. */
public final class Playing {
    public static ServiceMusic service;

    /** Scans n songs (TestLibrary.library), starts the service bound to the screens, and plays them sorted by title from index (none if index < 0), repeating one. */
    public static ServiceMusic start(int n, int index) throws Exception {
        SongRepository.instance = null;
        EqualizerPresetDatabase.instance = null;
        ServiceMusic.songQueue = new ArrayList<>();
        ServiceMusic.trackQueue = new ArrayList<>();
        ServiceMusic.mediaItemQueue = new ArrayList<>();
        ServiceMusic.equalizer = null;
        ServiceMusic.bassBoost = null;
        ServiceMusic.virtualizer = null;
        ServiceMusic.presetReverb = null;
        // the app targets SDK 29, where SharedPreferences.Editor.clear() tells its listeners no null
        // key (change 119147584 starts with SDK 30); Robolectric applies that change whatever the target
        android.compat.Compatibility.setBehaviorChangeDelegate(new android.compat.Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != 119147584L;
            }
        });
        TestLibrary.library(n);
        // the short test songs repeat, so the song under test stays the playing one
        TestLibrary.app().getSharedPreferences("keyRepeat", 0).edit().putInt("keyRepeat", 1).commit();
        service = Robolectric.buildService(ServiceMusic.class, new Intent("get_service")).create().get();
        shadowOf(TestLibrary.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestLibrary.app(), ServiceMusic.class), service.onBind(new Intent("get_service")));
        run(() -> service.positionPrefs.contains("pos"));
        if (index < 0) return service;
        ArrayList<QueueItem> songs = SongLoader.readSongs(SongLoader.makeSongCursor(TestLibrary.app(), null, null, MediaStore.Audio.Media.TITLE));
        ArrayList<Track> infos = new ArrayList<>();
        ArrayList<MediaItem> media = new ArrayList<>();
        for (QueueItem q : songs) {
            infos.add(q.track);
            media.add(q.metadata);
        }
        service.replaceQueue(songs, infos, media);
        service.playFromIndex(index);
        service.startPlayback();
        run(() -> service.exoPlayer.isPlaying() && service.currentMetadata != null);
        return service;
    }

    /** Scans n songs, starts the service bound to the screens with no fragment or queue left from before, and launches the main screen. */
    public static DrawerActivity home(int n) throws Exception {
        SongRepository.instance = null;
        EqualizerPresetDatabase.instance = null;
        SongsTab.instance = null;
        ArtistsTab.instance = null;
        AlbumsTab.instance = null;
        PlaylistsTab.instance = null;
        FoldersTab.instance = null;
        ServiceMusic.songQueue = new ArrayList<>();
        ServiceMusic.trackQueue = new ArrayList<>();
        ServiceMusic.mediaItemQueue = new ArrayList<>();
        TestLibrary.library(n);
        service = Robolectric.buildService(ServiceMusic.class, new Intent("get_service")).create().get();
        shadowOf(TestLibrary.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestLibrary.app(), ServiceMusic.class), service.onBind(new Intent("get_service")));
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    /** The albums, artists and folders tabs of a 3-song library are past their last loading stage (the storage root shows its one folder). */
    public static boolean tabsLoaded() {
        return AlbumsTab.instance.adapter.getItemCount() == 2 && ArtistsTab.instance.artists.size() == 2
                && FoldersTab.instance.folderAdapter != null && FoldersTab.instance.folderAdapter.folders.size() == 1;
    }

    /** Advances the main looper in 10 ms steps, giving the player's thread real time, until cond holds. */
    public static void run(BooleanSupplier cond) throws InterruptedException {
        for (int t = 0; t < 8000 && !cond.getAsBoolean(); t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
