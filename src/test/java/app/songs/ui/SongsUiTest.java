package app.songs.ui;

import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.TestLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.application.LibraryProvider;
import app.application.QueueApp;
import app.application.ServiceProvider;
import app.application.SettingsApp;
import app.application.SettingsProvider;
import app.equalizer.data.ImageLoader;
import app.equalizer.data.SongRepository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs and the album, artist, playlist and folder screens on scanned songs. */
@RunWith(RobolectricTestRunner.class)
public class SongsUiTest {
    ServiceMusic service;
    DrawerActivity activity;

    void launch(int n) throws Exception {
        SongRepository.instance = null;
        ImageLoader.instance = null;
        ServiceProvider.instance = null;
        SettingsProvider.instance = null;
        LibraryProvider.instance = null;
        SettingsApp.instance = null;
        QueueApp.instance = null;
        ServiceMusic.songQueue = new ArrayList<>();
        ServiceMusic.trackQueue = new ArrayList<>();
        ServiceMusic.mediaItemQueue = new ArrayList<>();
        TestLibrary.library(n);
        service = Robolectric.buildService(ServiceMusic.class, new Intent("get_service")).create().get();
        shadowOf(TestLibrary.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestLibrary.app(), ServiceMusic.class), service.onBind(new Intent("get_service")));
        activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        TestLibrary.idleUntil(() -> ServiceProvider.instance != null && ServiceProvider.instance.adapter != null
                && ServiceProvider.instance.adapter.getItemCount() == n);
    }

    @Test
    public void tabsListTheirItems() throws Exception {
        launch(3);
        TestLibrary.idleUntil(() -> QueueApp.instance.folderList != null && LibraryProvider.instance.adapter.getItemCount() == 2);
        assertEquals(3, ServiceProvider.instance.adapter.getItemCount());
        assertEquals(2, SettingsProvider.instance.artists.size());
        assertEquals(2, LibraryProvider.instance.albums.size());
        assertEquals("Music", QueueApp.instance.folderList.get(0).getName());
    }
}
