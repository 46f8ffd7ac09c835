package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.nc.musicplayer.slidingUpPanel.SlidingUpPanelLayout;

import d.g.b.b.p0;
import media.music.app.PrefKeys;
import media.music.app.RateDialog;
import media.music.app.activity.BackPressReset;
import media.music.app.activity.PanelSlideHandler;
import media.music.app.activity.SliderFragmentPoster;
import media.music.app.activity.SortMenuListener;
import media.music.app.activity.UpdateInfoListener;
import media.music.app.adapters.AlbumSongsAdapter;
import media.music.app.adapters.HomeListAdapter;
import media.music.app.adapters.LibraryAdapter;
import app.songs.adapter.SongAdapter;
import media.music.app.albums.AlbumAdapter;
import media.music.app.dialogs.AddToPlaylistDialog;
import media.music.app.dialogs.CreatePlaylistDialog;
import media.music.app.dialogs.DeleteSongsDialog;
import media.music.app.dialogs.RemoveFromPlaylistDialog;
import media.music.app.dialogs.ScanFolderDialog;
import media.music.app.fragments.AlbumSongsFragment;
import media.music.app.fragments.ArtistSongsFragment;
import media.music.app.fragments.ControllerAddToPlaylistCallback;
import media.music.app.fragments.ControllerAddToQueueCallback;
import media.music.app.fragments.ControllerDeleteCallback;
import media.music.app.fragments.ControllerPlayCallback;
import media.music.app.fragments.ControllerPlayNextCallback;
import media.music.app.fragments.HomeListFragment;
import media.music.app.fragments.LibraryFragment;
import media.music.app.fragments.MusicController;
import media.music.app.fragments.PlaybackQueue;
import media.music.app.fragments.QueueAddToPlaylistCallback;
import media.music.app.fragments.QueueAddToQueueCallback;
import media.music.app.fragments.QueueDeleteCallback;
import media.music.app.fragments.QueuePlayCallback;
import media.music.app.fragments.QueuePlayNextCallback;
import media.music.app.fragments.SongsFragment;
import app.ui.home.HomeFragment;
import media.music.app.library.executors.BackgroundExecutor;
import media.music.app.library.executors.MainThreadExecutor;
import media.music.app.library.loaders.AlbumSongLoader;
import media.music.app.library.loaders.AlbumTracksTask;
import media.music.app.library.loaders.ArtistSongLoader;
import media.music.app.library.loaders.PlaylistSongLoader;
import media.music.app.library.loaders.SelectionTracksTask;
import media.music.app.library.loaders.SongListUtils;
import media.music.app.library.loaders.SongLoader;
import media.music.app.listeners.MediaStoreListener;
import media.music.app.listeners.PlaylistListener;
import media.music.app.models.QueueItem;
import media.music.app.playback.MediaStoreReceiver;
import media.music.app.playback.PlayerHolder;
import media.music.app.playback.PlaylistReceiver;
import media.music.app.providers.AlbumSongFragmentProvider;
import media.music.app.providers.ArtistSongFragmentProvider;
import media.music.app.providers.HomeListProvider;
import media.music.app.providers.LibraryFragmentProvider;
import media.music.app.providers.LibraryProvider;
import media.music.app.providers.ServiceProvider;
import media.music.app.providers.SettingsProvider;
import app.nowplaying.SliderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrawerActivity extends AppCompatActivity implements MediaStoreListener, PlaylistListener, App.AppListener {
    public static boolean multiSelectMode;
    public static int selectionType;
    public static Handler handler;
    public static View lastView;
    public CheckBox selectAllCheckBox;
    public SlidingUpPanelLayout slidingPanel;
    public boolean playlistOptionsPending = false;
    public Toolbar toolbar;
    /*-------AD stuff------*/
    public com.google.android.gms.ads.AdView bannerAdView;
    public AdView audienceAdView;
    public LinearLayout adContainer;
    public int currentTab = 0;
    public boolean menuRefreshNeeded = false;
    public String viewKey = "key_is_list";

    /*-----navigation drawer------*/
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;


    /*------preferences------*/
    public SharedPreferences keyPrefs, songPrefs, artistSongPrefs, albumSongPrefs, artistPrefs, albumPrefs;
    public SharedPreferences viewPrefs;
    public SharedPreferences.Editor songPrefsEditor, artistSongEditor, albumSongEditor, artistEditor, albumEditor;

    /*-------MultiSelect------*/
    public boolean allSelected = false;
    public boolean selectionChanged = false;


    /*----Media SToreListener----*/
    public MediaStoreReceiver mediaStoreReceiver;
    //pass listener to update appropriate ui components
    public List<MediaStoreListener> mediaListeners = new ArrayList<>();


    /*----Playlist Changed Listener----*/

    public PlaylistReceiver playlistReceiver;
    //pass listener to update appropriate ui components
    public List<PlaylistListener> playlistListeners = new ArrayList<>();


    public boolean backPressedOnce = false;

    static {
        if (PlayerHolder.mediaPlayer == null) {
            PlayerHolder.mediaPlayer = new MediaPlayer();
        }
        handler = new Handler();
        /*-multi-*/
        multiSelectMode = false;
        selectionType = 1;
    }

    /*-------app update API------*/
    public int updateRequestCode = 111;
    public AppUpdateManager appUpdateManager;
    public d.g.b.e.a.d.b_2 installStateListener = new d.g.b.e.a.d.b_2() {
        @Override
        public void a(Object state) {
            InstallState installState = (InstallState) state;
            if (installState.c() == 11) {

                if (appUpdateManager != null) {
                    appUpdateManager.a();
                }

            } else if (installState.c() == 4) {
                if (appUpdateManager != null) {
                    appUpdateManager.e(installStateListener);
                }
            } else {

                Log.i("DA", "InstallStateUpdatedListener: state: " + installState.c());
            }
        }
    };

    public DrawerActivity() {
        new Handler();
        new Handler();
    }

    public void hideSlidingPanel() {
        if (this.slidingPanel != null) {
            SlidingUpPanelLayout panel = this.slidingPanel;

            SlidingUpPanelLayout.PanelState hidden = SlidingUpPanelLayout.PanelState.HIDDEN;
            if (panel.F) {
                // not laid out yet: only record the state
                panel.v = hidden;
            } else {
                SlidingUpPanelLayout.PanelState state = panel.v;
                if (state != SlidingUpPanelLayout.PanelState.DRAGGING && state != hidden) {
                    panel.h(panel.d(panel.c(0.0F) + (panel.n ? panel.i : -panel.i)));
                }
            }
        }

    }

    public void updateTitle() {
        if (toolbar == null) {
            return;
        }
        if (App.isPro()) {
            toolbar.setTitle(getResources().getString(R.string.app_name_pro));
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name_free));
        }
    }

    public void enterMultiSelect() {
        DrawerActivity.multiSelectMode = true;
        setSelectedTitle(1);
        this.drawerLayout.setDrawerLockMode(1);
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        this.invalidateOptionsMenu();
    }

    public void setSelectedTitle(int count) {
        if (this.toolbar == null) {
            return;
        }

        this.toolbar.setTitle(count + " " + "Selected");
    }

    @Override
    public void onBackPressed() {
        if (this.slidingPanel.v == SlidingUpPanelLayout.PanelState.EXPANDED) {
            this.slidingPanel.a();
        } else if (multiSelectMode) {
            //leave multi selection on back press
            clearCurrentSelection();
            refreshCurrentFragment();
        } else if (currentTab == 4 && HomeListProvider.get().handleBack()) {
            // the fragment handled the back press
        } else {
            handleExitBack();
        }

    }

    public void handleExitBack() {
        if (this.getSupportFragmentManager().e() >= 1) {
            super.onBackPressed();
        } else {
            if (this.backPressedOnce) {
                this.finish();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, this.getString(R.string.exit_toast), Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new BackPressReset(this), 2000L);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.AppThemeNormal);
        super.onCreate(savedInstanceState);
        getResources().getString(R.string.app_name);

        Log.i("DrawerAct", "onCreate");
        //instantiating Audience network
        AudienceNetworkAds.initialize(this);

        /*---bind service here---*/
        Intent musicIntent = new Intent(this, ServiceMusic.class);
        musicIntent.setAction("get_service");
        bindService(musicIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(musicIntent);
        //init App update API
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        Log.i("DA", "inside in app update method");

        appUpdateManager.c(installStateListener);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.b();
        appUpdateInfoTask.b(TaskExecutors.a, new UpdateInfoListener(this));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        /*---Inflating Layout-----*/
        setContentView(R.layout.activity_drawer);
        toolbar = findViewById(R.id.toolbar);

        /*---Setting base layout-----*/

        slidingPanel = findViewById(R.id.sliding_layout);

        //hide slidingPanel for music slider
        hideSlidingPanel();
        slidingPanel.setPanelSlideListener(new PanelSlideHandler(this));

        //bottom container;
        LinearLayout bottomHolder = (LinearLayout) findViewById(R.id.bottom_sheet);

        /*--- initializing navigation properties -----*/
        updateTitle();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            DrawerActivity.this.getSupportActionBar().setElevation(0.0f);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        //drawerToggle on the toolbar
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout
                , R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);

        /*-------Intializing constants-------*/
        new PrefKeys(this);


        /*--------Intializing and editing sharedPrefernces------*/
        keyPrefs = getSharedPreferences("keyS", Context.MODE_PRIVATE);
        keyPrefs.edit();
        songPrefs = getSharedPreferences("p_s", Context.MODE_PRIVATE);
        artistSongPrefs = getSharedPreferences(PrefKeys.artistSongsPrefs, Context.MODE_PRIVATE);
        albumSongPrefs = getSharedPreferences(PrefKeys.albumSongsPrefs, Context.MODE_PRIVATE);
        artistPrefs = getSharedPreferences(PrefKeys.artistsPrefs, Context.MODE_PRIVATE);
        albumPrefs = getSharedPreferences(PrefKeys.albumsPrefs, Context.MODE_PRIVATE);
        viewPrefs = getSharedPreferences(viewKey, Context.MODE_PRIVATE);
        songPrefsEditor = songPrefs.edit();
        artistSongEditor = artistSongPrefs.edit();
        albumSongEditor = albumSongPrefs.edit();
        artistEditor = artistPrefs.edit();
        albumEditor = albumPrefs.edit();

        //initial fragment
        showInitialFragment.run();
        handler.postDelayed(new SliderFragmentPoster(this), 0);

        bannerAdView = new com.google.android.gms.ads.AdView(this);
        bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.f);
        bannerAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_drawer);
        audienceAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(audienceAdView);
        adContainer.addView(bannerAdView);
        updateAds();


        /*---- App Rater -----------*/
        FragmentManager fm = getSupportFragmentManager();
        int USES_UNTIL_PROMPT = 3;
        long MSEC_UNTIL_PROMPT = 0;
        SharedPreferences prefs = getSharedPreferences("APP_RATER", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Get shared preference values
        long now = System.currentTimeMillis();
        long firstLaunched = prefs.getLong("LAST_PROMPT", 0);
        if (firstLaunched == 0) {
            firstLaunched = now;
            editor.putLong("LAST_PROMPT", now);
        }
        boolean disabled = prefs.getBoolean("DISABLED", false);

        boolean showDialog = false;
        if (!disabled) {
            int launches = prefs.getInt("LAUNCHES", 0) + 1;
            if (launches > USES_UNTIL_PROMPT) {
                if (now > firstLaunched + MSEC_UNTIL_PROMPT) {
                    showDialog = true;
                }
            }
            editor.putInt("LAUNCHES", launches);
        }
        if (showDialog) {
            // Reset the preferences and apply
            editor.putInt("LAUNCHES", 0);
            editor.putLong("LAST_PROMPT", System.currentTimeMillis());
            editor.apply();
            // Show the dialog
            RateDialog ra = new RateDialog();
            ra.j(fm, null);
        } else {
            editor.apply();
        }

        App.listeners.add(this);
    }

    public final void updateAds() {
        if (bannerAdView == null) {
            return;
        }
        if (App.isPro() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        } else {
            bannerAdView.a();
            audienceAdView.destroy();
            adContainer.setVisibility(View.GONE);
        }
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (bannerAdView != null) {
                    bannerAdView.a();
                }
                if (audienceAdView != null) {
                    audienceAdView.loadAd();
                }
            }

            @Override
            public void x() {

            }
        });
    }

    /*-----connect to service-------*/
    public boolean serviceBound = false;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.i("DA", "Service connected");
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) service;
            musicService = binder.getService();
            serviceBound = true;

            Intent i = DrawerActivity.this.getIntent();
            ServiceMusic svc = musicService;
            boolean bIntentHandled = false;

            if (i != null) {

                Uri uri = i.getData();
                String type = i.getType();
                if (uri != null && uri.toString().length() > 0) {

                    if (svc != null) {
                        ArrayList<QueueItem> list = null;
                        if (uri.getScheme() != null) {
                            if (uri.getAuthority() != null &&
                                    uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                                String idString = null;
                                if (uri.getAuthority().equals("com.android.providers.media.documents")) {
                                    idString = DocumentsContract.getDocumentId(uri).split(":")[1];
                                } else if (uri.getAuthority().equals(MediaStore.AUTHORITY)) {
                                    idString = uri.getLastPathSegment();
                                }
                                if (idString != null) {
                                    Cursor cursor = SongLoader.makeCursor(DrawerActivity.this,
                                            MediaStore.Audio.Media._ID + "=?", new String[]{idString}, null);
                                    list = SongLoader.getSongs(cursor);
                                }
                            }
                        }

                        if (list == null) {
                            File file = null;

                            // this is supposedly a URI on external storage
                            if (uri.getAuthority() != null &&
                                    uri.getAuthority().equals("com.android.externalstorage.documents")) {
                                String[] arr = uri.getPath().split(":", 2);
                                file = new File(Environment.getExternalStorageDirectory(), arr[1]);
                            }

                            if (file == null) {
                                // try to get the file path from media store

                                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                                String filePath = null;
                                Cursor cursor = null;
                                try {
                                    cursor = DrawerActivity.this.getContentResolver().query(uri, projection,
                                            null, null, null);

                                    if (cursor != null && cursor.moveToFirst()) {
                                        int i_id = cursor.getColumnIndexOrThrow
                                                (MediaStore.Images.Media.DATA);
                                        filePath = cursor.getString(i_id);
                                    }
                                } catch (Exception e) {
                                    Log.e("DA", e.getMessage());
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                if (filePath != null)
                                    file = new File(filePath);
                            }
                            if (file == null && uri.getPath() != null) {
                                file = new File(uri.getPath());
                            }
                            if (file != null) {
                                Cursor cursor = SongLoader.makeCursor(DrawerActivity.this,
                                        MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                                list = SongLoader.getSongs(cursor);

                            }
                        }
                        if (list != null && !list.isEmpty()) {
                            svc.setQueue(list, SongListUtils.getArtIds(list), SongListUtils.getMediaSources(list));
                            svc.setCurrentIndex(0);
                            svc.startPlayback();
                        }
                    }
                    bIntentHandled = true;
                } else {
                    ArrayList<QueueItem> list = null;
                    if ("vnd.android.cursor.dir/playlist".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(i, "playlistId", "playlist");
                        if (id >= 0) {
                            Cursor cursor = PlaylistSongLoader.makeCursor(DrawerActivity.this, null, null, id);
                            list = new ArrayList<>(PlaylistSongLoader.getSongs(cursor));
                            if (!list.isEmpty()) {
                                svc.setQueue(list, SongListUtils.getArtIds(list), SongListUtils.getMediaSources(list));
                                svc.setCurrentIndex(0);
                                svc.startPlayback();
                                bIntentHandled = true;
                            }
                        }
                    } else if ("vnd.android.cursor.dir/albums".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(i, "albumId", "album");
                        if (id >= 0) {
                            int position = DrawerActivity.this.getIntent().getIntExtra("position", 0);
                            list = AlbumSongLoader.getSongs(DrawerActivity.this, id + "", null);
                            if (!list.isEmpty()) {
                                svc.setQueue(list, SongListUtils.getArtIds(list), SongListUtils.getMediaSources(list));
                                svc.setCurrentIndex(0);
                                svc.startPlayback();
                                bIntentHandled = true;
                            }
                        }
                    } else if ("vnd.android.cursor.dir/artists".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(i, "artistId", "artist");
                        if (id >= 0) {
                            int position = DrawerActivity.this.getIntent().getIntExtra("position", 0);
                            list = ArtistSongLoader.getSongs(DrawerActivity.this, id + "", null);
                            if (!list.isEmpty()) {
                                svc.setQueue(list, SongListUtils.getArtIds(list), SongListUtils.getMediaSources(list));
                                svc.setCurrentIndex(0);
                                svc.startPlayback();

                                bIntentHandled = true;
                            }
                        }
                    }
                }
                if (bIntentHandled) {
                    DrawerActivity.this.setIntent(new Intent());
                }
            }


            /*---creating media store receiver for changes-----*/
            mediaStoreReceiver = new MediaStoreReceiver(DrawerActivity.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.music.mediastorechanged");

            registerReceiver(mediaStoreReceiver, intentFilter);

            // create playlist receiver to listens to any change to playlist
            playlistReceiver = new PlaylistReceiver(DrawerActivity.this);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("com.android.music.mediastoreplaylistchanged");

            DrawerActivity.this.registerReceiver(playlistReceiver, intentFilter2);

            receiversRegistered = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
        }
    };

    public final long getIdExtra(Intent intent, String name1, String name2) {
        long id = intent.getLongExtra(name1, -1);
        if (id < 0) {
            String name = intent.getStringExtra(name2);
            if (name != null) {
                try {
                    id = Long.parseLong(name);
                } catch (NumberFormatException e) {
                    Log.e("DA", e.getMessage());
                }
            }
        }
        return id;
    }

    /*---Creating Initial Fragment----*/
    public Runnable showInitialFragment = new Runnable() {
        @Override
        public void run() {
            HomeFragment initialFragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().b();
            transaction.k(R.id.frag_container, initialFragment, null);
            transaction.e();
        }

    };

    /*---Creating slider fragment----*/
    public final Runnable showSliderFragment = new Runnable() {
        @Override
        public void run() {
            SliderFragment sliderFragment = new SliderFragment();
            FragmentTransaction transaction = getSupportFragmentManager().b();
            transaction.k(R.id.frame_l, sliderFragment, "slider");
            transaction.f();
        }
    };

    public boolean receiversRegistered = false;

    /*-------MediaStoreListener methods--------*/
    @Override
    public void onMediaStoreChanged() {
        Log.i("DA", "MediaStore Chnaged");
        for (MediaStoreListener msl : mediaListeners) {
            msl.onMediaStoreChanged();
        }
    }

    @Override
    public void onProStateChanged() {
        updateAds();
        updateTitle();
    }

    /*------Playlist Listener-----*/

    @Override
    public void onPlaylistChanged() {
        Log.i("DA", "MediaStore Changed for playList");
        for (PlaylistListener pl : playlistListeners) {
            pl.onPlaylistChanged();
        }

    }

    public void addMediaListener(MediaStoreListener msl) {
        mediaListeners.add(msl);
    }

    public void removeMediaListener(MediaStoreListener msl) {
        mediaListeners.remove(msl);
    }

    public void addPlaylistListener(PlaylistListener pl) {
        playlistListeners.add(pl);
    }

    public void removePlaylistListener(PlaylistListener pl) {
        playlistListeners.remove(pl);
    }

    public ServiceMusic musicService;

    /*-------tab selector-------*/
    public void setTab(int pos) {
        Log.i("DA", "Multi toolbar pos = " + pos);
        currentTab = pos;
        menuRefreshNeeded = true;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().m(false);
        }

        if (menuRefreshNeeded) {
            switch (currentTab) {
                case 0:
                    getMenuInflater().inflate(R.menu.options_tab_1, menu);
                    break;
                case 1:
                    getMenuInflater().inflate(R.menu.options_tab_2, menu);
                    break;
                case 2:
                    getMenuInflater().inflate(R.menu.options_tab_3, menu);
                    MenuItem listItem = menu.findItem(R.id.menu_view);
                    int icon_id = viewPrefs.getBoolean(viewKey, true)
                            ? R.drawable.ass__list_24 : R.drawable.ass_grid_on_24;
                    listItem.setIcon(icon_id);
                    break;
                case 3:
                    getMenuInflater().inflate(R.menu.options_tab_4, menu);
                    break;
                case 311:
                    getMenuInflater().inflate(R.menu.options_tab_4_1, menu);
                    break;
                case 444:
                case 555:
                    getMenuInflater().inflate(R.menu.options_tab_1, menu);
                    break;
                case 4:
                    getMenuInflater().inflate(R.menu.options_tab_5, menu);
                    break;
                default:
                    break;
            }
            menuRefreshNeeded = false;
        } else if (DrawerActivity.multiSelectMode) {


            DrawerActivity.this.getSupportActionBar().m(true);
            if (playlistOptionsPending) {
                getMenuInflater().inflate(R.menu.long_options_pl, menu);
                playlistOptionsPending = false;
            } else
                getMenuInflater().inflate(R.menu.long_options, menu);
            getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            //setting listener

            selectAllCheckBox = (CheckBox) menu.findItem(R.id.btn_check).getActionView();
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allSelected) {
                        if (selectionChanged) {
                            DrawerActivity.this.clearCurrentSelection();
                        }
                    } else {
                        allSelected = true;
                    }
                }
            });
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // select everything in the current list and reset the other lists
                        SongsFragment songsProvider = ServiceProvider.get();
                        MusicController libProvider = LibraryProvider.get();
                        PlaybackQueue queueProvider = SettingsProvider.get();

                        switch (selectionType) {
                            case 1:
                                queueProvider.adapter.notifyDataSetChanged();
                                libProvider.refreshSelection();
                                songsProvider.adapter.selectAll();
                                break;
                            case 2:
                                AlbumSongFragmentProvider.get().adapter.selectAll();
                                break;
                            case 3:
                                ArtistSongFragmentProvider.get().adapter.selectAll();
                                break;
                            case 5:
                                songsProvider.refreshSelection();
                                queueProvider.adapter.notifyDataSetChanged();
                                libProvider.adapter.selectAll();
                                break;
                            case 6:
                                songsProvider.refreshSelection();
                                libProvider.refreshSelection();
                                queueProvider.adapter.selectAll();
                                break;
                            case 7:
                                LibraryFragmentProvider.get().adapter.selectAll();
                                break;
                            case 8:
                                HomeListProvider.get().adapter.selectAll();
                                break;
                            default:
                                break;
                        }
                        selectionChanged = true;
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            case R.id.btn_check:
                item.setChecked(true);
                break;
            case R.id.long_play_next: {
                switch (selectionType) {
                    case 1: {
                        Log.i("DA", "called adding multiSongs to play next");
                        SongsFragment songProvider = ServiceProvider.get();
                        ArrayList<QueueItem> songList = songProvider.getSelectedSongs();
                        if (songList.size() == 0)
                            break;
                        ArrayList<String> a_ids = new ArrayList<>();
                        ArrayList<p0> mediaSources = new ArrayList<>();
                        for (int pos = 0; pos < songList.size(); pos++) {
                            a_ids.add(songList.get(pos).getArtId());
                            mediaSources.add(songList.get(pos).getMediaSource());
                        }
                        songProvider.musicService.addPlayNext(songList, mediaSources, a_ids);
                        break;
                    }
                    case 8: {
                        HomeListFragment homeFragment = HomeListProvider.get();
                        ArrayList<QueueItem> tracks = homeFragment.getSelectedSongs();
                        if (tracks.size() == 0 || homeFragment.musicService == null)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        homeFragment.musicService.addPlayNext(tracks, ksources, ids);
                        break;
                    }
                    case 2: {
                        AlbumSongsFragment a_albumProvider = AlbumSongFragmentProvider.get();
                        ArrayList<QueueItem> t_tracks = a_albumProvider.getSelectedSongs();
                        if (t_tracks.size() == 0)
                            break;
                        ArrayList<String> t_ids = new ArrayList<>();
                        ArrayList<p0> t_ksources = new ArrayList<>();
                        for (int pos = 0; pos < t_tracks.size(); pos++) {
                            t_ids.add(t_tracks.get(pos).getArtId());
                            t_ksources.add(t_tracks.get(pos).getMediaSource());
                        }
                        a_albumProvider.musicService.addPlayNext(t_tracks, t_ksources, t_ids);
                        break;
                    }
                    case 3: {
                        ArtistSongsFragment a_artistProvider = ArtistSongFragmentProvider.get();
                        ArrayList<QueueItem> a_tracks = a_artistProvider.getSelectedSongs();
                        if (a_tracks.size() == 0)
                            break;
                        ArrayList<String> a_ids_1 = new ArrayList<>();
                        ArrayList<p0> a_ksources = new ArrayList<>();
                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids_1.add(a_tracks.get(pos).getArtId());
                            a_ksources.add(a_tracks.get(pos).getMediaSource());
                        }
                        a_artistProvider.musicService.addPlayNext(a_tracks, a_ksources, a_ids_1);
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumTracksTask mediaAdder = new AlbumTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), destActivity.getContext());
                        mediaAdder.setCallback(new ControllerPlayNextCallback(destActivity));
                        mediaAdder.start(destActivity.getSelectedItems());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        SelectionTracksTask mediaAdder = new SelectionTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), queueDrawer.getContext());
                        mediaAdder.setCallback(new QueuePlayNextCallback(queueDrawer));
                        mediaAdder.start(queueDrawer.getSelectedItems());
                        break;
                    }
                    case 7: {
                        LibraryFragment library = LibraryFragmentProvider.get();
                        ArrayList<QueueItem> a_tracks = library.getSelectedSongs();
                        if (a_tracks.size() == 0)
                            break;
                        ArrayList<String> a_ids = new ArrayList<>();
                        ArrayList<p0> a_ksources = new ArrayList<>();
                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids.add(a_tracks.get(pos).getArtId());
                            a_ksources.add(a_tracks.get(pos).getMediaSource());
                        }
                        library.musicService.addPlayNext(a_tracks, a_ksources, a_ids);
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.long_add_to_queue: {
                switch (selectionType) {
                    case 1: {
                        Log.i("DA", "called adding multiSongs to end of queue");
                        SongsFragment songProvider = ServiceProvider.get();
                        ArrayList<QueueItem> songList = songProvider.getSelectedSongs();
                        if (songList.size() == 0)
                            break;
                        ArrayList<String> a_ids = new ArrayList<>();
                        ArrayList<p0> mediaSources = new ArrayList<>();
                        for (int pos = 0; pos < songList.size(); pos++) {
                            a_ids.add(songList.get(pos).getArtId());
                            mediaSources.add(songList.get(pos).getMediaSource());
                        }
                        songProvider.musicService.addToQueueEnd(songList, mediaSources, a_ids);
                        break;
                    }
                    case 8: {
                        HomeListFragment homeFragment = HomeListProvider.get();
                        ArrayList<QueueItem> tracks = homeFragment.getSelectedSongs();
                        if (tracks.size() == 0 || homeFragment.musicService == null)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        homeFragment.musicService.addToQueueEnd(tracks, ksources, ids);
                        break;
                    }
                    case 2: {
                        AlbumSongsFragment a_albumProvider = AlbumSongFragmentProvider.get();
                        ArrayList<QueueItem> t_tracks = a_albumProvider.getSelectedSongs();
                        if (t_tracks.size() == 0)
                            break;
                        ArrayList<String> t_ids = new ArrayList<>();
                        ArrayList<p0> t_ksources = new ArrayList<>();
                        for (int pos = 0; pos < t_tracks.size(); pos++) {
                            t_ids.add(t_tracks.get(pos).getArtId());
                            t_ksources.add(t_tracks.get(pos).getMediaSource());
                        }
                        a_albumProvider.musicService.addToQueueEnd(t_tracks, t_ksources, t_ids);

                        break;
                    }
                    case 3: {
                        ArtistSongsFragment a_artistProvider = ArtistSongFragmentProvider.get();
                        ArrayList<QueueItem> a_tracks = a_artistProvider.getSelectedSongs();
                        if (a_tracks.size() == 0)
                            break;
                        ArrayList<String> a_ids_1 = new ArrayList<>();
                        ArrayList<p0> a_ksources = new ArrayList<>();

                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids_1.add(a_tracks.get(pos).getArtId());
                            a_ksources.add(a_tracks.get(pos).getMediaSource());
                        }
                        a_artistProvider.musicService.addToQueueEnd(a_tracks, a_ksources, a_ids_1);

                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumTracksTask mediaAdder = new AlbumTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), destActivity.getContext());
                        mediaAdder.setCallback(new ControllerAddToQueueCallback(destActivity));
                        mediaAdder.start(destActivity.getSelectedItems());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        SelectionTracksTask mediaAdder = new SelectionTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), queueDrawer.getContext());
                        mediaAdder.setCallback(new QueueAddToQueueCallback(queueDrawer));
                        mediaAdder.start(queueDrawer.getSelectedItems());
                        break;
                    }
                    case 7: {
                        LibraryFragment library = LibraryFragmentProvider.get();
                        ArrayList<QueueItem> a_tracks = library.getSelectedSongs();
                        ArrayList<String> a_ids = new ArrayList<>();
                        ArrayList<p0> a_ksources = new ArrayList<>();
                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids.add(a_tracks.get(pos).getArtId());
                            a_ksources.add(a_tracks.get(pos).getMediaSource());
                        }
                        library.musicService.addToQueueEnd(a_tracks, a_ksources, a_ids);
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.long_remove_from_plaList: {
                LibraryFragment library = LibraryFragmentProvider.get();
                ArrayList<QueueItem> tracks = new ArrayList<>(library.getSelectedSongs());

                if (tracks.size() != 0) {
                    RemoveFromPlaylistDialog.newInstance(library.playlistId, tracks)
                            .j(library.getActivity().getSupportFragmentManager(), "REMOVE_FROM_PLAYLIST");
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.long_add_to_plaList: {
                switch (selectionType) {
                    case 1: {
                        SongsFragment songProvider = ServiceProvider.get();
                        AddToPlaylistDialog.newInstance(songProvider.getSelectedSongs()).
                                j(songProvider.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumTracksTask mediaAdder = new AlbumTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), destActivity.getContext());
                        mediaAdder.setCallback(new ControllerAddToPlaylistCallback(destActivity));
                        mediaAdder.start(destActivity.getSelectedItems());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        SelectionTracksTask mediaAdder = new SelectionTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), queueDrawer.getContext());
                        mediaAdder.setCallback(new QueueAddToPlaylistCallback(queueDrawer));
                        mediaAdder.start(queueDrawer.getSelectedItems());
                        break;
                    }
                    case 8: {
                        HomeListFragment homeFragment = HomeListProvider.get();
                        ArrayList<QueueItem> a_tracks_1 = homeFragment.getSelectedSongs();
                        if (a_tracks_1.size() == 0)
                            break;
                        AddToPlaylistDialog.newInstance(a_tracks_1).
                                j(homeFragment.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    case 3: {
                        ArtistSongsFragment a_artistProvider = ArtistSongFragmentProvider.get();
                        AddToPlaylistDialog.newInstance(a_artistProvider.getSelectedSongs())
                                .j(a_artistProvider.getActivity().getSupportFragmentManager(),
                                "ADD_PLAYLIST");

                        break;
                    }
                    case 2: {
                        AlbumSongsFragment a_albumProvider = AlbumSongFragmentProvider.get();
                        AddToPlaylistDialog.newInstance(a_albumProvider.getSelectedSongs()).
                                j(a_albumProvider.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.long_delete: {
                switch (selectionType) {
                    case 1: {
                        Log.i("DA", "called delete multiSongs");
                        SongsFragment songProvider = ServiceProvider.get();
                        ArrayList<QueueItem> songList = songProvider.getSelectedSongs();
                        DeleteSongsDialog.newInstance(songList).
                                j(songProvider.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumTracksTask mediaAdder = new AlbumTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), destActivity.getContext());
                        mediaAdder.setCallback(new ControllerDeleteCallback(destActivity));
                        mediaAdder.start(destActivity.getSelectedItems());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        SelectionTracksTask mediaAdder = new SelectionTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), queueDrawer.getContext());
                        mediaAdder.setCallback(new QueueDeleteCallback(queueDrawer));
                        mediaAdder.start(queueDrawer.getSelectedItems());
                        break;
                    }
                    case 7: {
                        LibraryFragment library = LibraryFragmentProvider.get();
                        ArrayList<QueueItem> a_tracks = library.getSelectedSongs();
                        DeleteSongsDialog.newInstance(a_tracks).
                                j(library.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 8: {
                        HomeListFragment homeFragment = HomeListProvider.get();
                        ArrayList<QueueItem> a_tracks_1 = homeFragment.getSelectedSongs();
                        DeleteSongsDialog.newInstance(a_tracks_1).
                                j(homeFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 3: {
                        ArtistSongsFragment a_artistProvider = ArtistSongFragmentProvider.get();
                        new ArrayList<>(a_artistProvider.getSelectedSongs());
                        DeleteSongsDialog.newInstance(a_artistProvider.getSelectedSongs()).
                                j(a_artistProvider.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 2: {
                        AlbumSongsFragment a_albumProvider = AlbumSongFragmentProvider.get();
                        ArrayList<QueueItem> t_list = a_albumProvider.getSelectedSongs();
                        DeleteSongsDialog.newInstance(t_list).
                                j(a_albumProvider.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.menu_buy_now:
                Intent i = new Intent(this, BillingActivity.class);
                startActivity(i);
                break;
            case R.id.menu_sort:
                createSortPopup();
                break;

            case R.id.menu_play: {
                switch (selectionType) {
                    case 1: {
                        //get elements and pass to service
                        SongsFragment songsProvider = ServiceProvider.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(songsProvider.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        songsProvider.musicService.setQueue(tracks, ids, ksources);
                        songsProvider.playAt(0);
                        break;
                    }
                    case 8: {
                        HomeListFragment homeFragment = HomeListProvider.get();
                        ArrayList<QueueItem> tracks = homeFragment.getSelectedSongs();
                        Log.i("TFF", "selected all item size for playing is = " + tracks.size());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        homeFragment.musicService.setQueue(tracks, ids, ksources);
                        homeFragment.playAt(0);
                        break;
                    }
                    case 3: {
                        ArtistSongsFragment a_artistProvider = ArtistSongFragmentProvider.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(a_artistProvider.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        a_artistProvider.musicService.setQueue(tracks, ids, ksources);
                        a_artistProvider.playAt(0);
                        break;
                    }
                    case 2: {
                        AlbumSongsFragment a_albumProvider = AlbumSongFragmentProvider.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(a_albumProvider.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        a_albumProvider.musicService.setQueue(tracks, ids, ksources);
                        a_albumProvider.playAt(0);
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumTracksTask mediaAdder = new AlbumTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), destActivity.getContext());
                        mediaAdder.setCallback(new ControllerPlayCallback(destActivity));
                        mediaAdder.start(destActivity.getSelectedItems());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        Log.i("TFA", "replacing que");
                        SelectionTracksTask mediaAdder = new SelectionTracksTask(new BackgroundExecutor(),
                                new MainThreadExecutor(), queueDrawer.getContext());
                        mediaAdder.setCallback(new QueuePlayCallback(queueDrawer));
                        mediaAdder.start(queueDrawer.getSelectedItems());
                        break;
                    }
                    case 7: {
                        LibraryFragment library = LibraryFragmentProvider.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(library.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<p0> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).getArtId());
                            ksources.add(tracks.get(pos).getMediaSource());
                        }
                        library.musicService.setQueue(tracks, ids, ksources);
                        library.playAt(0);
                        break;
                    }
                    default:
                        return super.onOptionsItemSelected(item);
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.share_app: {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Music Player");

                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.nc.musicplayer" + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);

                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
                break;
            }
            case R.id.menu_search:
                Intent sIntent = new Intent(this, SearchBarActivity.class);
                startActivity(sIntent);
                break;
            case R.id.action_scan: {
                new ScanFolderDialog().
                        j(DrawerActivity.this.getSupportFragmentManager()
                                , "SCAN_MEDIA_FOLDER_CHOOSER");
                break;
            }
            case R.id.menu_view: {
                MusicController destActivity = LibraryProvider.get();
                boolean viewIsList = !destActivity.prefs.getBoolean(destActivity.viewKey, true);
                destActivity.prefs.edit().putBoolean(destActivity.viewKey, viewIsList).apply();
                destActivity.recyclerView.setLayoutManager(viewIsList ? new LinearLayoutManager(destActivity.getActivity()) : new GridLayoutManager(destActivity.getContext(), 2));
                destActivity.adapter = new AlbumAdapter(destActivity.getActivity(), destActivity, destActivity, destActivity.albums, destActivity.selection, viewIsList);
                destActivity.recyclerView.setAdapter(destActivity.adapter);
                setTab(currentTab);
                break;

            }
            case R.id.op_new_playList: {
                CreatePlaylistDialog dialog = new CreatePlaylistDialog(new ArrayList<QueueItem>());
                dialog.j(DrawerActivity.this.getSupportFragmentManager(), "CREATE_PLAYLIST");
                break;
            }
            case R.id.op_play_all: {
                SongsFragment songsProvider = ServiceProvider.get();
                if (songsProvider.musicService == null)
                    break;
                songsProvider.musicService.setQueue(songsProvider.songs, songsProvider.artIds, songsProvider.mediaSources);
                Random random = new Random();
                if (songsProvider.songs != null && songsProvider.songs.size() > 0) {
                    songsProvider.playAt(random.nextInt(songsProvider.songs.size()));
                }

                break;
            }
            default:
                break;

        }


        return super.onOptionsItemSelected(item);
    }


    private void createSortPopup() {
        View menuItemView = DrawerActivity.this.findViewById(R.id.menu_sort);
        PopupMenu sortMenu = new PopupMenu(this,
                menuItemView);
        Menu menu = sortMenu.b;
        switch (currentTab) {
            case 0:
                sortMenu.a().inflate(R.menu.menu_sort_options_songs, sortMenu.b);

                boolean isC = songPrefs.getBoolean(PrefKeys.songsAscendingKey, true);
                int arrange = songPrefs.getInt(PrefKeys.songsSortKey, 1);
                switch (arrange) {
                    case 1:
                        menu.findItem(R.id.op_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_date).setChecked(true);
                        break;
                    case 5:
                        menu.findItem(R.id.op_duration).setChecked(true);
                        break;
                }

                menu.findItem(R.id.op_ascending).setChecked(isC);
                break;
            case 1:
                sortMenu.a().inflate(R.menu.menu_sort_options_artists, sortMenu.b);
                isC = artistPrefs.getBoolean(PrefKeys.artistsAscendingKey, true);
                arrange = artistPrefs.getInt(PrefKeys.artistsSortKey, 1);
                switch (arrange) {
                    case 1:
                        menu.findItem(R.id.op_artist_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_artist_n_of_t).setChecked(true);
                        break;

                }

                menu.findItem(R.id.op_artist_ascending).setChecked(isC);
                break;
            case 2:
                sortMenu.a().inflate(R.menu.menu_sort_options_albums, sortMenu.b);
                isC = albumPrefs.getBoolean(PrefKeys.albumsAscendingKey, true);
                arrange = albumPrefs.getInt(PrefKeys.albumsSortKey, 1);
                switch (arrange) {
                    case 1:
                        menu.findItem(R.id.op_album_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_album_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_album_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_album_n_of_t).setChecked(true);
                        break;

                }

                menu.findItem(R.id.op_album_ascending).setChecked(isC);
                break;
            case 444:
                sortMenu.a().inflate(R.menu.menu_sort_options_artist_songs, sortMenu.b);

                isC = artistSongPrefs.getBoolean(PrefKeys.artistSongsAscendingKey, true);
                arrange = artistSongPrefs.getInt(PrefKeys.artistSongsSortKey, 1);
                switch (arrange) {
                    case 1:
                        menu.findItem(R.id.op_ar_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_ar_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_ar_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_ar_date).setChecked(true);
                        break;
                    case 5:
                        menu.findItem(R.id.op_ar_duration).setChecked(true);
                        break;
                }

                menu.findItem(R.id.op_ar_ascending).setChecked(isC);
                break;
            case 555:
                sortMenu.a().inflate(R.menu.menu_sort_options_album_songs, sortMenu.b);

                isC = albumSongPrefs.getBoolean(PrefKeys.albumSongsAscendingKey, true);
                arrange = albumSongPrefs.getInt(PrefKeys.albumSongsSortKey, 1);
                switch (arrange) {
                    case 1:
                        menu.findItem(R.id.op_al_default).setChecked(true);
                        break;
                    case 2:
                        menu.findItem(R.id.op_al_album).setChecked(true);
                        break;
                    case 3:
                        menu.findItem(R.id.op_al_artist).setChecked(true);
                        break;
                    case 4:
                        menu.findItem(R.id.op_al_date).setChecked(true);
                        break;
                    case 5:
                        menu.findItem(R.id.op_al_duration).setChecked(true);
                        break;
                }

                menu.findItem(R.id.op_al_ascending).setChecked(isC);
                break;

        }
        sortMenu.e = new SortMenuListener(this);
        sortMenu.b();
    }


    public void refreshCurrentFragment() {
        DrawerActivity.multiSelectMode = false;

        updateTitle();
        menuRefreshNeeded = true;
        invalidateOptionsMenu();
        switch (selectionType) {
            case 1:
                SongsFragment a = ServiceProvider.get();
                if (a != null)
                    a.refreshSelection();

                break;
            case 5:
                MusicController mcfragment = LibraryProvider.get();
                if (mcfragment == null) {
                    break;
                }
                mcfragment.refreshSelection();
                break;
            case 6:
                PlaybackQueue PlaybackQueueFragment = SettingsProvider.get();
                if (PlaybackQueueFragment == null)
                    break;
                PlaybackQueueFragment.adapter.notifyDataSetChanged();
                break;
            case 7:
                LibraryFragment libraryFragment = LibraryFragmentProvider.get();
                if (libraryFragment == null)
                    break;
                LibraryAdapter libraryAdapter = libraryFragment.adapter;
                if (libraryAdapter == null)
                    break;
                libraryAdapter.notifyDataSetChanged();
                break;
            case 8:
                HomeListFragment h_fragment = HomeListProvider.get();
                if (h_fragment == null)
                    break;
                HomeListAdapter k = h_fragment.adapter;
                if (k == null)
                    break;
                k.refresh();
                break;
            case 2:
                AlbumSongsFragment albumSongs = AlbumSongFragmentProvider.get();
                if (albumSongs == null) {
                    break;
                }
                AlbumSongsAdapter c = albumSongs.adapter;
                if (c == null) {
                    break;
                }
                c.notifyDataSetChanged();
                break;
            case 3:
                ArtistSongsFragment artistSongs = ArtistSongFragmentProvider.get();
                if (artistSongs == null) {
                    break;
                }
                SongAdapter b = artistSongs.adapter;
                if (b == null) {
                    break;
                }
                b.notifyDataSetChanged();
                break;
            default:
                break;

        }

    }

    public void clearCurrentSelection() {
        this.selectionChanged = false;
        this.allSelected = false;
        switch (selectionType) {
            case 5:
                LibraryProvider.get().adapter.clearSelection();
                break;
            case 1:
                ServiceProvider.get().adapter.clearSelection();
                break;
            case 6:
                SettingsProvider.get().adapter.clearSelection();
                break;
            case 3:
                ArtistSongFragmentProvider.get().adapter.clearSelection();
                break;
            case 2:
                AlbumSongFragmentProvider.get().adapter.clearSelection();
                break;
            case 7:
                LibraryFragmentProvider.get().adapter.clearSelection();
                break;
            case 8:
                HomeListProvider.get().adapter.clearSelection();
                break;
            default:
                break;
        }


    }

    public void setAllSelected(boolean allSelected) {
        if (this.selectAllCheckBox != null) {
            this.selectAllCheckBox.setChecked(allSelected);
            this.allSelected = allSelected;
        }
    }


    @Override
    public void onDestroy() {

        /* Remove the banner views */
        if (audienceAdView != null) {
            audienceAdView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.a();

        }
        if (appUpdateManager != null) {
            appUpdateManager.e(installStateListener);
        }
        App.removeListener(this);
        if (receiversRegistered) {
            unregisterReceiver(mediaStoreReceiver);
            unregisterReceiver(playlistReceiver);
        }

        mediaListeners.clear();
        playlistListeners.clear();

        if (serviceBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
        Log.i("DA", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("DA", "OnPause");
    }


    @Override
    public void onStart() {
        super.onStart();

        Log.i("DrawerAct", "onStart");
    }

}
