/*
 * Runs the song search screen and its ads. Song loading starts in onCreate without waiting for the
 * service; binding to ServiceMusic only registers a MediaStoreReceiver once connected. Loaded
 * songs go into songItems, and a SongSplitter passes them on to SearchResultsHandler, while each
 * keystroke rebuilds the filtered lists from songItems. The playing song's id is kept under "id"
 * in the "keyP" preferences; a preference listener and onResume move the adapter's highlight to
 * match. onReady asks for a reload, which waits for onResume while the screen is paused, and
 * onLicenseChanged reruns refreshAds.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.songs.adapter.SearchSongAdapter;
import app.application.SongsTab;
import app.equalizer.data.SongRepository;
import app.library.loader.SongLoader;
import app.library.loader.SongSplitter;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.listeners.SearchResultsHandler;
import app.model.QueueItem;
import app.model.Track;
import app.playback.listeners.MediaStoreListener;
import app.playback.MediaStoreReceiver;
import app.songs.ui.AllSongsFragment;

import java.util.ArrayList;

/**
 * Search screen. Loads every song through SongLoader, then filters by title as the user types.
 */
public class SearchBarActivity extends AppCompatActivity implements SearchSongAdapter.SongListListener, MediaStoreListener, App.AppListener {
    public ArrayList<Track> songInfos = new ArrayList<>();
    public ArrayList<MediaItem> songMeta = new ArrayList<>();
    public ArrayList<QueueItem> songItems = new ArrayList<>();
    /**
     * Cleared and refilled on every keystroke, index-aligned so position i in each list is the
     * same song.
     */
    public ArrayList<QueueItem> filteredItems = new ArrayList<>();
    public ArrayList<Track> filteredInfos = new ArrayList<>();
    public ArrayList<MediaItem> filteredMeta = new ArrayList<>();
    public EditText searchEdit;
    public SearchSongAdapter resultsAdapter;
    public RecyclerView resultsView;
    public SharedPreferences searchPrefs;
    public SharedPreferences keyPrefs;
    /**
     * Id of the playing song as read from "id"; 0 when nothing is stored.
     */
    public long lastId = 0;
    public Toolbar toolbar;
    public SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
    public boolean serviceBound = false;
    /**
     * Set by onReady to request a reload of the results.
     */
    public boolean searchPending = false;
    public ServiceMusic musicService;
    public AllSongsFragment songsFragment;
    public boolean paused = false;
    public MediaStoreReceiver mediaReceiver;
    public boolean receiverRegistered = false;

    /**
     * A banner-size Google Mobile Ads view; bannerAd is the Audience Network banner that is loaded
     * when this one fails.
     */
    public com.google.android.gms.ads.AdView interstitialAd;
    public LinearLayout adContainer;
    public AdView bannerAd;

    /**
     * Each call builds a new loader and splitter. An empty result hides the list and resets
     * songItems, so the next filter finds nothing; a non-empty one replaces songItems before
     * splitting, so typing filters the new songs at once.
     */
    public void loadSearchResults () {
        SongLoader loader = new SongLoader (new ExecutorProvider(),
                new MainThreadHandler(), this);
        SongLoader.SongsLoadedCallback callback = new SongLoader.SongsLoadedCallback() {
            @Override
            public void onSongsLoaded(ArrayList<QueueItem> items) {
                if (items.size() == 0) {
                    resultsView.setVisibility(View.GONE);
                    songItems = new ArrayList<>();
                }
                else {
                    songItems = items;
                    SongSplitter splitter = new SongSplitter(new ExecutorProvider(),
                            new MainThreadHandler(), SearchBarActivity.this, items);
                    SearchResultsHandler listener = new SearchResultsHandler(SearchBarActivity.this);
                    splitter.listeners.add(listener);
                    splitter.splitAndDeliver();
                }
            }
        };
        loader.callbacks.add(callback);
        loader.load();
    }

    /**
     * True only when all three lists exist and each holds at least one element; songs 10, infos 10
     * and metas 0 gives false. The sizes are not compared with each other.
     */
    public boolean hasAllLists (ArrayList<QueueItem> songs, ArrayList<Track> infos,
                                 ArrayList<MediaItem> metas) {
        if (songs == null) {
            return false;
        }
        else if (infos == null) {
            return false;
        }
        else if (metas == null) {
            return false;
        }
        else return songs.size() != 0 && infos.size() != 0 && metas.size() != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bar);
        toolbar = findViewById(R.id.src_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent serviceIntent = new Intent(this, ServiceMusic.class);
        serviceIntent.setAction("get_service");
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        startService(serviceIntent);
        songsFragment = SongsTab.getInstance();
        searchPrefs = getSharedPreferences("keyP", Context.MODE_PRIVATE);
        keyPrefs = getSharedPreferences("keyS", Context.MODE_PRIVATE);
        lastId = searchPrefs.getLong("id", 0);
        // Reacts only to the "id" key; changes to other keys in the same preferences are ignored.
        prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences pref, String s) {
                if (!"id".equals(s)) {
                    return;
                }
                long newId = pref.getLong("id", 0);
                lastId = newId;
                highlightSong(lastId);
            }
        };
        // Registered before the adapter exists; highlightSong returns early while resultsAdapter
        // is null.
        searchPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
        SongRepository.init(this);


        searchEdit = findViewById(R.id.edit_search);


        resultsView = findViewById(R.id.recycler_view_search_bar);
        // Starts empty, with lastId as the song to highlight, until the loader delivers results.
        resultsAdapter = new SearchSongAdapter(new ArrayList<QueueItem>(), this, lastId, this);
        resultsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultsView.setAdapter(resultsAdapter);
        loadSearchResults();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both branches pass the text on; an empty search matches every title, since any
                // string contains "", so clearing the box shows the full list again.
                if (editable.toString().length() != 0) {
                    filterResults(editable.toString());
                } else {
                    filterResults("");
                }
            }
        });

        interstitialAd = new com.google.android.gms.ads.AdView(this);
        interstitialAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        interstitialAd.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adContainer = findViewById(R.id.ll_ad_srch);
        bannerAd = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        adContainer.addView(interstitialAd);
        refreshAds();
        // Registers for license changes so onLicenseChanged can rerun refreshAds; onDestroy
        // removes this listener.
        App.licenseListeners.add(this);
    }

    /**
     * With the pro purchase both ad views are destroyed and the container is hidden; otherwise an
     * ad request is sent to the first view. The failure listener is attached in both cases and, on
     * a failed load, destroys the first view and loads bannerAd instead.
     */
    public final void refreshAds() {
        if (interstitialAd == null) {
            return;
        }
        if (App.isProPurchased()) {
            interstitialAd.destroy();
            bannerAd.destroy();
            adContainer.setVisibility(View.GONE);
        }
        else {
            AdRequest.Builder adRequestBuilder =
                    new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            interstitialAd.loadAd(adRequest);
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                if (bannerAd != null) {
                    bannerAd.loadAd();
                }
            }
        });
    }

    /**
     * Skips the first resume after onCreate, since only onPause sets paused. After a pause it
     * applies any "id" change made while the listener was unregistered, and reloads results if
     * onReady asked for it meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!paused) {
            return;
        }
        paused = false;
        final long newLast = searchPrefs.getLong("id", 0);
        if (lastId != newLast) {
            highlightSong(newLast);
            lastId = newLast;
        }
        searchPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
        // searchPending is cleared by SearchResultsHandler once the reloaded results arrive.
        if (searchPending) {
            loadSearchResults();
        }
    }

    /**
     * Finds the row by a linear search on track id, leaving position at -1 when the id is absent.
     * With playingPosition 4 and the song found at 9, rows 4 and 9 are rebound.
     */
    public void highlightSong(long id) {
        if (resultsAdapter == null) {
            return;
        }
        resultsAdapter.playingSongId = id;
        if (resultsAdapter.songs == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < resultsAdapter.songs.size(); i++) {
            QueueItem item = resultsAdapter.songs.get(i);
            if(item.track.id == id) {
                position = i;
                break;
            }
        }
        int sourcePosition = resultsAdapter.playingPosition;
        if (sourcePosition != position) {
            resultsAdapter.notifyItemChanged(sourcePosition);
            resultsAdapter.notifyItemChanged(position);
        }
    }

    /**
     * A case-insensitive substring match on the title, so "rock" matches "Hard Rock Cafe".
     * Each song's info and media item are read from the song itself, so typing works before the
     * split results fill songInfos and songMeta.
     */
    void filterResults(String search) {
        filteredItems.clear();
        filteredInfos.clear();
        filteredMeta.clear();
        for (int i = 0; i < songItems.size(); i++) {
            QueueItem item = songItems.get(i);
            Track info = item.track;
            MediaItem meta = item.metadata;
            if (item.track.displayTitle.toLowerCase().contains(search.toLowerCase())) {
                filteredItems.add(item);
                filteredInfos.add(info);
                filteredMeta.add(meta);
            }
        }
        resultsAdapter.setSongs(filteredItems);
    }

    /**
     * The listener is removed before super.onPause, and onResume registers it again.
     */
    @Override
    public void onPause() {
        paused = true;
        searchPrefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        super.onPause();
    }

    /**
     * The connection is used only to register the media store receiver; receiverRegistered lets
     * onDestroy unregister it only after this has happened.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ServiceMusic.LocalBinder serviceBinder = (ServiceMusic.LocalBinder) iBinder;
            musicService = serviceBinder.getService();
            serviceBound = true;
            mediaReceiver = new MediaStoreReceiver(SearchBarActivity.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.music.mediastorechanged");
            // Listens for the single action added to the filter.
            registerReceiver(mediaReceiver, intentFilter);
            receiverRegistered = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        App.removeListener(this);
        if (receiverRegistered) {
            // Guarded because unregisterReceiver throws for a receiver that was never registered.
            unregisterReceiver(mediaReceiver);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Loads at once when the screen is visible; otherwise searchPending stays set and onResume
     * does the load.
     */
    @Override
    public void onReady() {
        searchPending = true;
        if (!paused) {
            loadSearchResults();
        }
    }

    @Override
    public void onLicenseChanged() {
        refreshAds();
    }
}
