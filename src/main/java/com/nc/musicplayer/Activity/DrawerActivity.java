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
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.google.android.exoplayer2.MediaItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.adapter.AlbumAdapter;
import app.application.AlbumsApp;
import app.application.LibraryProvider;
import app.application.PlaybackApp;
import app.application.QueueApp;
import app.application.SelectionApp;
import app.application.ServiceProvider;
import app.application.SettingsProvider;
import app.core.PlayerPreferences;
import app.core.RateDialogFragment;
import app.dialogs.AddToPlaylistDialog;
import app.dialogs.CreatePlaylistDialog;
import app.dialogs.DeleteSongsDialog;
import app.dialogs.RemoveFromPlaylistDialog;
import app.dialogs.ScanFolderDialog;
import app.library.loader.AlbumSongsLoader;
import app.library.loader.AlbumTracksLoader;
import app.library.loader.ArtistSongsLoader;
import app.library.loader.ArtistTracksLoader;
import app.library.loader.SongLoader;
import app.library.loader.PlaylistMembersLoader;
import app.library.loader.SongSplitter;
import app.listeners.AppUpdateListener;
import app.listeners.ShowSliderRunnable;
import app.listeners.PanelStateListener;
import app.listeners.ResetDrawerFlagRunnable;
import app.listeners.SortMenuListener;
import app.model.QueueItem;
import app.model.Track;
import app.playback.MediaStoreReceiver;
import app.playback.MusicApplication;
import app.playback.PlaylistChangeReceiver;
import app.playback.listeners.MediaStoreListener;
import app.playback.listeners.PlaylistListener;
import app.songs.adapter.ArtistSongsAdapter;
import app.songs.adapter.FolderAdapter;
import app.songs.adapter.SongAdapter;
import app.songs.adapter.SongsAdapter;
import app.songs.ui.AddPlaylistListener;
import app.songs.ui.ArtistAddPlaylistAction;
import app.songs.ui.ArtistDeleteSongsAction;
import app.songs.ui.ArtistPlayAction;
import app.songs.ui.ArtistPlayNextAction;
import app.songs.ui.ArtistQueueLastAction;
import app.songs.ui.ArtistSongsFragment;
import app.songs.ui.DeleteSongsListener;
import app.songs.ui.EnqueueAlbumListener;
import app.songs.ui.FolderFragment;
import app.songs.ui.MusicController;
import app.songs.ui.PlayAlbumListener;
import app.songs.ui.PlaybackQueue;
import app.songs.ui.QueueAlbumListener;
import app.songs.ui.SongListFragment;
import app.songs.ui.SongsFragment;
import app.songs.ui.SongsFragment2;
import app.threading.ExecutorProvider;
import app.threading.QueueSource;
import app.ui.home.HomeFragment;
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

    public PlaylistChangeReceiver playlistReceiver;
    //pass listener to update appropriate ui components
    public List<PlaylistListener> playlistListeners = new ArrayList<>();


    public boolean backPressedOnce = false;

    static {
        if (MusicApplication.mediaPlayer == null) {
            MusicApplication.mediaPlayer = new MediaPlayer();
        }
        handler = new Handler();
        /*-multi-*/
        multiSelectMode = false;
        selectionType = 1;
    }

    /*-------app update API------*/
    public int updateRequestCode = 111;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == 11) {

                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }

            } else if (installState.installStatus() == 4) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else {

                Log.i("DA", "InstallStateUpdatedListener: state: " + installState.installStatus());
            }
        }
    };

    public DrawerActivity() {
        new Handler();
        new Handler();
    }

    public void hideSlidingPanel() {
        if (this.slidingPanel != null) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }

    public void updateTitle() {
        if (toolbar == null) {
            return;
        }
        if (App.isProPurchased()) {
            toolbar.setTitle(getResources().getString(R.string.app_name_pro));
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name_free));
        }
    }

    public void enterMultiSelect() {
        DrawerActivity.multiSelectMode = true;
        setSelectedTitle(1);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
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
        if (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (multiSelectMode) {
            //leave multi selection on back press
            clearCurrentSelection();
            refreshCurrentFragment();
        } else if (currentTab == 4 && QueueApp.get().goBack()) {
            // the fragment handled the back press
        } else {
            handleExitBack();
        }

    }

    public void handleExitBack() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            super.onBackPressed();
        } else {
            if (this.backPressedOnce) {
                this.finish();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, this.getString(R.string.exit_toast), Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new ResetDrawerFlagRunnable(this), 2000L);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences("key_dark_mode", MODE_PRIVATE).getBoolean("key_dark_mode", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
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

        appUpdateManager.registerListener(installStateListener);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateListener(this));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        /*---Inflating Layout-----*/
        setContentView(R.layout.activity_drawer);
        toolbar = findViewById(R.id.toolbar);

        /*---Setting base layout-----*/

        slidingPanel = findViewById(R.id.sliding_layout);

        //hide slidingPanel for music slider
        hideSlidingPanel();
        slidingPanel.addPanelSlideListener(new PanelStateListener(this));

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
        new PlayerPreferences(this);


        /*--------Intializing and editing sharedPrefernces------*/
        keyPrefs = getSharedPreferences("keyS", Context.MODE_PRIVATE);
        keyPrefs.edit();
        songPrefs = getSharedPreferences("p_s", Context.MODE_PRIVATE);
        artistSongPrefs = getSharedPreferences(PlayerPreferences.artistPrefsName, Context.MODE_PRIVATE);
        albumSongPrefs = getSharedPreferences(PlayerPreferences.albumPrefsName, Context.MODE_PRIVATE);
        artistPrefs = getSharedPreferences(PlayerPreferences.artistGroupName, Context.MODE_PRIVATE);
        albumPrefs = getSharedPreferences(PlayerPreferences.albumGroupName, Context.MODE_PRIVATE);
        viewPrefs = getSharedPreferences(viewKey, Context.MODE_PRIVATE);
        songPrefsEditor = songPrefs.edit();
        artistSongEditor = artistSongPrefs.edit();
        albumSongEditor = albumSongPrefs.edit();
        artistEditor = artistPrefs.edit();
        albumEditor = albumPrefs.edit();

        //initial fragment
        showInitialFragment.run();
        handler.postDelayed(new ShowSliderRunnable(this), 0);

        bannerAdView = new com.google.android.gms.ads.AdView(this);
        bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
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
            RateDialogFragment ra = new RateDialogFragment();
            ra.show(fm, null);
        } else {
            editor.apply();
        }

        App.licenseListeners.add(this);
    }

    public final void updateAds() {
        if (bannerAdView == null) {
            return;
        }
        if (App.isProPurchased() == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        } else {
            bannerAdView.destroy();
            audienceAdView.destroy();
            adContainer.setVisibility(View.GONE);
        }
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                }
                if (audienceAdView != null) {
                    audienceAdView.loadAd();
                }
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
                                    Cursor cursor = SongLoader.makeSongCursor(DrawerActivity.this,
                                            MediaStore.Audio.Media._ID + "=?", new String[]{idString}, null);
                                    list = SongLoader.readSongs(cursor);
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
                                Cursor cursor = SongLoader.makeSongCursor(DrawerActivity.this,
                                        MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                                list = SongLoader.readSongs(cursor);

                            }
                        }
                        if (list != null && !list.isEmpty()) {
                            svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                            svc.playFromIndex(0);
                            svc.startPlayback();
                        }
                    }
                    bIntentHandled = true;
                } else {
                    ArrayList<QueueItem> list = null;
                    if ("vnd.android.cursor.dir/playlist".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(i, "playlistId", "playlist");
                        if (id >= 0) {
                            Cursor cursor = PlaylistMembersLoader.querySongs(DrawerActivity.this, null, null, id);
                            list = new ArrayList<>(PlaylistMembersLoader.readSongs(cursor));
                            if (!list.isEmpty()) {
                                svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                                svc.playFromIndex(0);
                                svc.startPlayback();
                                bIntentHandled = true;
                            }
                        }
                    } else if ("vnd.android.cursor.dir/albums".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(i, "albumId", "album");
                        if (id >= 0) {
                            int position = DrawerActivity.this.getIntent().getIntExtra("position", 0);
                            list = AlbumTracksLoader.querySongs(DrawerActivity.this, id + "", null);
                            if (!list.isEmpty()) {
                                svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                                svc.playFromIndex(position);
                                svc.startPlayback();
                                bIntentHandled = true;
                            }
                        }
                    } else if ("vnd.android.cursor.dir/artists".equals(type)) {
                        long id = DrawerActivity.this.getIdExtra(i, "artistId", "artist");
                        if (id >= 0) {
                            int position = DrawerActivity.this.getIntent().getIntExtra("position", 0);
                            list = ArtistTracksLoader.queryTracks(DrawerActivity.this, id + "", null);
                            if (!list.isEmpty()) {
                                svc.replaceQueue(list, SongSplitter.extractTracks(list), SongSplitter.extractMediaItems(list));
                                svc.playFromIndex(position);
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
            playlistReceiver = new PlaylistChangeReceiver(DrawerActivity.this);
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
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_container, initialFragment, null);
            transaction.commit();
        }

    };

    /*---Creating slider fragment----*/
    public final Runnable showSliderFragment = new Runnable() {
        @Override
        public void run() {
            SliderFragment sliderFragment = new SliderFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_l, sliderFragment, "slider");
            transaction.commitAllowingStateLoss();
        }
    };

    public boolean receiversRegistered = false;

    /*-------MediaStoreListener methods--------*/
    @Override
    public void onReady() {
        Log.i("DA", "MediaStore Chnaged");
        for (MediaStoreListener msl : mediaListeners) {
            msl.onReady();
        }
    }

    @Override
    public void onLicenseChanged() {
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
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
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


            DrawerActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
                        SongsFragment2 songsProvider = ServiceProvider.get();
                        MusicController libProvider = LibraryProvider.get();
                        PlaybackQueue queueProvider = SettingsProvider.get();

                        switch (selectionType) {
                            case 1:
                                queueProvider.adapter.notifyDataSetChanged();
                                libProvider.clearSelection();
                                songsProvider.adapter.selectAll();
                                break;
                            case 2:
                                PlaybackApp.get().adapter.selectAll();
                                break;
                            case 3:
                                AlbumsApp.get().albumSongsAdapter.selectAll();
                                break;
                            case 5:
                                songsProvider.refreshList();
                                queueProvider.adapter.notifyDataSetChanged();
                                libProvider.adapter.selectAll();
                                break;
                            case 6:
                                songsProvider.refreshList();
                                libProvider.clearSelection();
                                queueProvider.adapter.selectAll();
                                break;
                            case 7:
                                SelectionApp.get().adapter.selectAll();
                                break;
                            case 8:
                                QueueApp.get().folderAdapter.selectAll();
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
                        SongsFragment2 songProvider = ServiceProvider.get();
                        ArrayList<QueueItem> songList = songProvider.getSelectedSongs();
                        if (songList.size() == 0)
                            break;
                        ArrayList<Track> a_ids = new ArrayList<>();
                        ArrayList<MediaItem> mediaSources = new ArrayList<>();
                        for (int pos = 0; pos < songList.size(); pos++) {
                            a_ids.add(songList.get(pos).track);
                            mediaSources.add(songList.get(pos).metadata);
                        }
                        songProvider.musicService.addNextSongs(songList, mediaSources, a_ids);
                        break;
                    }
                    case 8: {
                        FolderFragment homeFragment = QueueApp.get();
                        ArrayList<QueueItem> tracks = homeFragment.getSelectedSongs();
                        if (tracks.size() == 0 || homeFragment.service == null)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        homeFragment.service.addNextSongs(tracks, ksources, ids);
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment a_albumProvider = PlaybackApp.get();
                        ArrayList<QueueItem> t_tracks = a_albumProvider.getSelectedSongs();
                        if (t_tracks.size() == 0)
                            break;
                        ArrayList<Track> t_ids = new ArrayList<>();
                        ArrayList<MediaItem> t_ksources = new ArrayList<>();
                        for (int pos = 0; pos < t_tracks.size(); pos++) {
                            t_ids.add(t_tracks.get(pos).track);
                            t_ksources.add(t_tracks.get(pos).metadata);
                        }
                        a_albumProvider.musicService.addNextSongs(t_tracks, t_ksources, t_ids);
                        break;
                    }
                    case 3: {
                        SongListFragment a_artistProvider = AlbumsApp.get();
                        ArrayList<QueueItem> a_tracks = a_artistProvider.getSelectedSongs();
                        if (a_tracks.size() == 0)
                            break;
                        ArrayList<Track> a_ids_1 = new ArrayList<>();
                        ArrayList<MediaItem> a_ksources = new ArrayList<>();
                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids_1.add(a_tracks.get(pos).track);
                            a_ksources.add(a_tracks.get(pos).metadata);
                        }
                        a_artistProvider.service.addNextSongs(a_tracks, a_ksources, a_ids_1);
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumSongsLoader mediaAdder = new AlbumSongsLoader(new ExecutorProvider(),
                                new QueueSource(), destActivity.getContext());
                        mediaAdder.addListener(new QueueAlbumListener(destActivity));
                        mediaAdder.loadSongsForAlbums(destActivity.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        ArtistSongsLoader mediaAdder = new ArtistSongsLoader(new ExecutorProvider(),
                                new QueueSource(), queueDrawer.getContext());
                        mediaAdder.addListener(new ArtistPlayNextAction(queueDrawer));
                        mediaAdder.loadSongsForArtists(queueDrawer.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment library = SelectionApp.get();
                        ArrayList<QueueItem> a_tracks = library.getSelectedSongs();
                        if (a_tracks.size() == 0)
                            break;
                        ArrayList<Track> a_ids = new ArrayList<>();
                        ArrayList<MediaItem> a_ksources = new ArrayList<>();
                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids.add(a_tracks.get(pos).track);
                            a_ksources.add(a_tracks.get(pos).metadata);
                        }
                        library.musicService.addNextSongs(a_tracks, a_ksources, a_ids);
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
                        SongsFragment2 songProvider = ServiceProvider.get();
                        ArrayList<QueueItem> songList = songProvider.getSelectedSongs();
                        if (songList.size() == 0)
                            break;
                        ArrayList<Track> a_ids = new ArrayList<>();
                        ArrayList<MediaItem> mediaSources = new ArrayList<>();
                        for (int pos = 0; pos < songList.size(); pos++) {
                            a_ids.add(songList.get(pos).track);
                            mediaSources.add(songList.get(pos).metadata);
                        }
                        songProvider.musicService.addSongsToQueue(songList, mediaSources, a_ids);
                        break;
                    }
                    case 8: {
                        FolderFragment homeFragment = QueueApp.get();
                        ArrayList<QueueItem> tracks = homeFragment.getSelectedSongs();
                        if (tracks.size() == 0 || homeFragment.service == null)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        homeFragment.service.addSongsToQueue(tracks, ksources, ids);
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment a_albumProvider = PlaybackApp.get();
                        ArrayList<QueueItem> t_tracks = a_albumProvider.getSelectedSongs();
                        if (t_tracks.size() == 0)
                            break;
                        ArrayList<Track> t_ids = new ArrayList<>();
                        ArrayList<MediaItem> t_ksources = new ArrayList<>();
                        for (int pos = 0; pos < t_tracks.size(); pos++) {
                            t_ids.add(t_tracks.get(pos).track);
                            t_ksources.add(t_tracks.get(pos).metadata);
                        }
                        a_albumProvider.musicService.addSongsToQueue(t_tracks, t_ksources, t_ids);

                        break;
                    }
                    case 3: {
                        SongListFragment a_artistProvider = AlbumsApp.get();
                        ArrayList<QueueItem> a_tracks = a_artistProvider.getSelectedSongs();
                        if (a_tracks.size() == 0)
                            break;
                        ArrayList<Track> a_ids_1 = new ArrayList<>();
                        ArrayList<MediaItem> a_ksources = new ArrayList<>();

                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids_1.add(a_tracks.get(pos).track);
                            a_ksources.add(a_tracks.get(pos).metadata);
                        }
                        a_artistProvider.service.addSongsToQueue(a_tracks, a_ksources, a_ids_1);

                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumSongsLoader mediaAdder = new AlbumSongsLoader(new ExecutorProvider(),
                                new QueueSource(), destActivity.getContext());
                        mediaAdder.addListener(new EnqueueAlbumListener(destActivity));
                        mediaAdder.loadSongsForAlbums(destActivity.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        ArtistSongsLoader mediaAdder = new ArtistSongsLoader(new ExecutorProvider(),
                                new QueueSource(), queueDrawer.getContext());
                        mediaAdder.addListener(new ArtistQueueLastAction(queueDrawer));
                        mediaAdder.loadSongsForArtists(queueDrawer.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment library = SelectionApp.get();
                        ArrayList<QueueItem> a_tracks = library.getSelectedSongs();
                        ArrayList<Track> a_ids = new ArrayList<>();
                        ArrayList<MediaItem> a_ksources = new ArrayList<>();
                        for (int pos = 0; pos < a_tracks.size(); pos++) {
                            a_ids.add(a_tracks.get(pos).track);
                            a_ksources.add(a_tracks.get(pos).metadata);
                        }
                        library.musicService.addSongsToQueue(a_tracks, a_ksources, a_ids);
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
                SongsFragment library = SelectionApp.get();
                ArrayList<QueueItem> tracks = new ArrayList<>(library.getSelectedSongs());

                if (tracks.size() != 0) {
                    RemoveFromPlaylistDialog.newInstance(library.playlistId, tracks)
                            .show(library.getActivity().getSupportFragmentManager(), "REMOVE_FROM_PLAYLIST");
                }
                this.clearCurrentSelection();
                this.refreshCurrentFragment();
                break;
            }
            case R.id.long_add_to_plaList: {
                switch (selectionType) {
                    case 1: {
                        SongsFragment2 songProvider = ServiceProvider.get();
                        AddToPlaylistDialog.newInstance(songProvider.getSelectedSongs()).show(songProvider.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumSongsLoader mediaAdder = new AlbumSongsLoader(new ExecutorProvider(),
                                new QueueSource(), destActivity.getContext());
                        mediaAdder.addListener(new AddPlaylistListener(destActivity));
                        mediaAdder.loadSongsForAlbums(destActivity.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        ArtistSongsLoader mediaAdder = new ArtistSongsLoader(new ExecutorProvider(),
                                new QueueSource(), queueDrawer.getContext());
                        mediaAdder.addListener(new ArtistAddPlaylistAction(queueDrawer));
                        mediaAdder.loadSongsForArtists(queueDrawer.getSelectedArtists());
                        break;
                    }
                    case 8: {
                        FolderFragment homeFragment = QueueApp.get();
                        ArrayList<QueueItem> a_tracks_1 = homeFragment.getSelectedSongs();
                        if (a_tracks_1.size() == 0)
                            break;
                        AddToPlaylistDialog.newInstance(a_tracks_1).show(homeFragment.getActivity().getSupportFragmentManager(),
                                        "ADD_PLAYLIST");
                        break;
                    }
                    case 3: {
                        SongListFragment a_artistProvider = AlbumsApp.get();
                        AddToPlaylistDialog.newInstance(a_artistProvider.getSelectedSongs())
                                .show(a_artistProvider.getActivity().getSupportFragmentManager(),
                                "ADD_PLAYLIST");

                        break;
                    }
                    case 2: {
                        ArtistSongsFragment a_albumProvider = PlaybackApp.get();
                        AddToPlaylistDialog.newInstance(a_albumProvider.getSelectedSongs()).show(a_albumProvider.getActivity().getSupportFragmentManager(),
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
                        SongsFragment2 songProvider = ServiceProvider.get();
                        ArrayList<QueueItem> songList = songProvider.getSelectedSongs();
                        DeleteSongsDialog.newInstance(songList).show(songProvider.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumSongsLoader mediaAdder = new AlbumSongsLoader(new ExecutorProvider(),
                                new QueueSource(), destActivity.getContext());
                        mediaAdder.addListener(new DeleteSongsListener(destActivity));
                        mediaAdder.loadSongsForAlbums(destActivity.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        ArtistSongsLoader mediaAdder = new ArtistSongsLoader(new ExecutorProvider(),
                                new QueueSource(), queueDrawer.getContext());
                        mediaAdder.addListener(new ArtistDeleteSongsAction(queueDrawer));
                        mediaAdder.loadSongsForArtists(queueDrawer.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment library = SelectionApp.get();
                        ArrayList<QueueItem> a_tracks = library.getSelectedSongs();
                        DeleteSongsDialog.newInstance(a_tracks).show(library.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 8: {
                        FolderFragment homeFragment = QueueApp.get();
                        ArrayList<QueueItem> a_tracks_1 = homeFragment.getSelectedSongs();
                        DeleteSongsDialog.newInstance(a_tracks_1).show(homeFragment.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 3: {
                        SongListFragment a_artistProvider = AlbumsApp.get();
                        new ArrayList<>(a_artistProvider.getSelectedSongs());
                        DeleteSongsDialog.newInstance(a_artistProvider.getSelectedSongs()).show(a_artistProvider.getActivity().getSupportFragmentManager(),
                                        "DELETE_SONGS");
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment a_albumProvider = PlaybackApp.get();
                        ArrayList<QueueItem> t_list = a_albumProvider.getSelectedSongs();
                        DeleteSongsDialog.newInstance(t_list).show(a_albumProvider.getActivity().getSupportFragmentManager(),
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
                        SongsFragment2 songsProvider = ServiceProvider.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(songsProvider.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        songsProvider.musicService.replaceQueue(tracks, ids, ksources);
                        songsProvider.playSong(0);
                        break;
                    }
                    case 8: {
                        FolderFragment homeFragment = QueueApp.get();
                        ArrayList<QueueItem> tracks = homeFragment.getSelectedSongs();
                        Log.i("TFF", "selected all item size for playing is = " + tracks.size());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        homeFragment.service.replaceQueue(tracks, ids, ksources);
                        homeFragment.onItemClicked(0);
                        break;
                    }
                    case 3: {
                        SongListFragment a_artistProvider = AlbumsApp.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(a_artistProvider.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        a_artistProvider.service.replaceQueue(tracks, ids, ksources);
                        a_artistProvider.onItemClicked(0);
                        break;
                    }
                    case 2: {
                        ArtistSongsFragment a_albumProvider = PlaybackApp.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(a_albumProvider.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        a_albumProvider.musicService.replaceQueue(tracks, ids, ksources);
                        a_albumProvider.playPosition(0);
                        break;
                    }
                    case 5: {
                        MusicController destActivity = LibraryProvider.get();
                        AlbumSongsLoader mediaAdder = new AlbumSongsLoader(new ExecutorProvider(),
                                new QueueSource(), destActivity.getContext());
                        mediaAdder.addListener(new PlayAlbumListener(destActivity));
                        mediaAdder.loadSongsForAlbums(destActivity.getSelectedAlbums());
                        break;
                    }
                    case 6: {
                        PlaybackQueue queueDrawer = SettingsProvider.get();
                        Log.i("TFA", "replacing que");
                        ArtistSongsLoader mediaAdder = new ArtistSongsLoader(new ExecutorProvider(),
                                new QueueSource(), queueDrawer.getContext());
                        mediaAdder.addListener(new ArtistPlayAction(queueDrawer));
                        mediaAdder.loadSongsForArtists(queueDrawer.getSelectedArtists());
                        break;
                    }
                    case 7: {
                        SongsFragment library = SelectionApp.get();
                        ArrayList<QueueItem> tracks = new ArrayList<>(library.getSelectedSongs());
                        if (tracks.size() == 0)
                            break;
                        ArrayList<Track> ids = new ArrayList<>();
                        ArrayList<MediaItem> ksources = new ArrayList<>();
                        for (int pos = 0; pos < tracks.size(); pos++) {
                            ids.add(tracks.get(pos).track);
                            ksources.add(tracks.get(pos).metadata);
                        }
                        library.musicService.replaceQueue(tracks, ids, ksources);
                        library.playSong(0);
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
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.action_scan: {
                new ScanFolderDialog().show(DrawerActivity.this.getSupportFragmentManager()
                                , "SCAN_MEDIA_FOLDER_CHOOSER");
                break;
            }
            case R.id.menu_view: {
                MusicController destActivity = LibraryProvider.get();
                boolean viewIsList = !destActivity.layoutPrefs.getBoolean(destActivity.layoutPrefKey, true);
                destActivity.layoutPrefs.edit().putBoolean(destActivity.layoutPrefKey, viewIsList).apply();
                destActivity.recyclerView.setLayoutManager(viewIsList ? new LinearLayoutManager(destActivity.getActivity()) : new GridLayoutManager(destActivity.getContext(), 2));
                destActivity.adapter = new AlbumAdapter(destActivity.getActivity(), destActivity, destActivity, destActivity.selectedAlbumId, destActivity.albums, viewIsList);
                destActivity.recyclerView.setAdapter(destActivity.adapter);
                setTab(currentTab);
                break;

            }
            case R.id.op_new_playList: {
                CreatePlaylistDialog dialog = new CreatePlaylistDialog(new ArrayList<QueueItem>());
                dialog.show(DrawerActivity.this.getSupportFragmentManager(), "CREATE_PLAYLIST");
                break;
            }
            case R.id.op_play_all: {
                SongsFragment2 songsProvider = ServiceProvider.get();
                if (songsProvider.musicService == null)
                    break;
                songsProvider.musicService.replaceQueue(songsProvider.songs, songsProvider.artists, songsProvider.albums);
                Random random = new Random();
                if (songsProvider.songs != null && songsProvider.songs.size() > 0) {
                    songsProvider.playSong(random.nextInt(songsProvider.songs.size()));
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
        Menu menu = sortMenu.getMenu();
        switch (currentTab) {
            case 0:
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_songs, sortMenu.getMenu());

                boolean isC = songPrefs.getBoolean(PlayerPreferences.songAssKey, true);
                int arrange = songPrefs.getInt(PlayerPreferences.songSortKey, 1);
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
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_artists, sortMenu.getMenu());
                isC = artistPrefs.getBoolean(PlayerPreferences.artistGroupAssKey, true);
                arrange = artistPrefs.getInt(PlayerPreferences.artistGroupSortKey, 1);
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
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_albums, sortMenu.getMenu());
                isC = albumPrefs.getBoolean(PlayerPreferences.albumGroupAssKey, true);
                arrange = albumPrefs.getInt(PlayerPreferences.albumGroupSortKey, 1);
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
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_artist_songs, sortMenu.getMenu());

                isC = artistSongPrefs.getBoolean(PlayerPreferences.artistAssKey, true);
                arrange = artistSongPrefs.getInt(PlayerPreferences.artistSortKey, 1);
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
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort_options_album_songs, sortMenu.getMenu());

                isC = albumSongPrefs.getBoolean(PlayerPreferences.albumAssKey, true);
                arrange = albumSongPrefs.getInt(PlayerPreferences.albumSortKey, 1);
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
        sortMenu.setOnMenuItemClickListener(new SortMenuListener(this));
        sortMenu.show();
    }


    public void refreshCurrentFragment() {
        DrawerActivity.multiSelectMode = false;

        updateTitle();
        menuRefreshNeeded = true;
        invalidateOptionsMenu();
        switch (selectionType) {
            case 1:
                SongsFragment2 a = ServiceProvider.get();
                if (a != null)
                    a.refreshList();

                break;
            case 5:
                MusicController mcfragment = LibraryProvider.get();
                if (mcfragment == null) {
                    break;
                }
                mcfragment.clearSelection();
                break;
            case 6:
                PlaybackQueue PlaybackQueueFragment = SettingsProvider.get();
                if (PlaybackQueueFragment == null)
                    break;
                PlaybackQueueFragment.adapter.notifyDataSetChanged();
                break;
            case 7:
                SongsFragment libraryFragment = SelectionApp.get();
                if (libraryFragment == null)
                    break;
                SongsAdapter libraryAdapter = libraryFragment.adapter;
                if (libraryAdapter == null)
                    break;
                libraryAdapter.notifyDataSetChanged();
                break;
            case 8:
                FolderFragment h_fragment = QueueApp.get();
                if (h_fragment == null)
                    break;
                FolderAdapter k = h_fragment.folderAdapter;
                if (k == null)
                    break;
                k.notifyDataSetChanged();
                break;
            case 2:
                ArtistSongsFragment albumSongs = PlaybackApp.get();
                if (albumSongs == null) {
                    break;
                }
                ArtistSongsAdapter c = albumSongs.adapter;
                if (c == null) {
                    break;
                }
                c.notifyDataSetChanged();
                break;
            case 3:
                SongListFragment artistSongs = AlbumsApp.get();
                if (artistSongs == null) {
                    break;
                }
                SongAdapter b = artistSongs.albumSongsAdapter;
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
                AlbumsApp.get().albumSongsAdapter.clearSelection();
                break;
            case 2:
                PlaybackApp.get().adapter.clearSelection();
                break;
            case 7:
                SelectionApp.get().adapter.exitSelectionMode();
                break;
            case 8:
                QueueApp.get().folderAdapter.clearSelection();
                break;
            default:
                break;
        }


    }

    // called by the mini player on its 7th and then every 6th opening of Now Playing; no ad here
    public void screwYouButton() {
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
            bannerAdView.destroy();

        }
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        App.removeListener(this);
        if (receiversRegistered) {
            unregisterReceiver(mediaStoreReceiver);
            unregisterReceiver(playlistReceiver);
        }

        mediaListeners.clear();
        playlistListeners.clear();

        unbindService(serviceConnection);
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
