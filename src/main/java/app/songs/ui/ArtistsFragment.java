/*
 * Shows the artist list and keeps a highlight on the artist stored under the "artist" key of the
 * "keyP" preferences. onCreate binds and starts the music service, opens the preference files and
 * registers the listeners. onCreateView builds the adapter, and onViewCreated loads artists and
 * registers with the host activity for media-store callbacks. The paused flag and needsReload
 * together postpone a reload that is requested while the fragment is paused until onResume.
 * Changing any settings preference triggers a fresh artist load, and changing "artist" only moves
 * the highlight.
 */
package app.songs.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.adapter.ArtistAdapter;
import app.core.PlayerPreferences;
import app.equalizer.data.SongRepository;
import app.library.loader.ArtistLoader;
import app.model.QueueItem;
import app.model.ArtistEntry;
import app.playback.listeners.MediaStoreListener;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class ArtistsFragment extends Fragment
        implements ArtistAdapter.ArtistListener, MediaStoreListener {

    /**
     * keyPPrefs holds the "artist" value that drives the highlight, and its listener is detached
     * while paused.
     */
    public SharedPreferences keyIdPrefs, keyPPrefs, keyMPrefs, keySPrefs;
    /**
     * The bound music service, set in onServiceConnected. The action classes read it and treat
     * null as not yet connected.
     */
    public ServiceMusic service;
    public ArrayList<QueueItem> songs = new ArrayList<>();
    /**
     * Starts false, so the first onResume returns early. It becomes true only after onPause.
     */
    public Boolean paused = false;

    /**
     * Reacts only to the "artist" key of keyPPrefs and moves the highlight.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener artistPrefListener;
    public ArrayList<ArtistEntry> artists = new ArrayList<>();
    public ArtistAdapter adapter;
    public FastScrollRecyclerView artistList;
    public TextView emptyView;
    public String selectedArtist;
    public SharedPreferences settingsPrefs;
    public SharedPreferences.OnSharedPreferenceChangeListener settingsPrefListener;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    public boolean serviceBound = false;
    /**
     * Set by onReady and cleared once an artist load completes. onResume checks it to catch up on
     * a change that arrived while paused.
     */
    public boolean needsReload = false;

    public ArtistsFragment(){}

    @Override
    public void onReady() {
        // The flag is set first, so a change seen while paused is remembered and reloaded in
        // onResume.
        needsReload = true;
        if(!paused)loadArtists();
    }

    /**
     * Maps adapter positions onto the artists field, which matches the adapter's list because
     * loadArtists passes that same list to setArtists. For example, positions [0, 2] return
     * artists.get(0) and artists.get(2).
     */
    public ArrayList<ArtistEntry> getSelectedArtists(){
        List<Integer> ids = adapter.getSelectedPositions();
        ArrayList<ArtistEntry> selectedArtists = new ArrayList<>();
        for(int i = 0; i < ids.size(); i++){
            int index = ids.get(i);
            selectedArtists.add(artists.get(index));
        }
        return selectedArtists;
    }

    public ArrayList<QueueItem> getSelectedSongs(){
        List<Integer> ids = adapter.getSelectedPositions();
        ArrayList<QueueItem> selectedSongs = new ArrayList<>();
        // An empty songs list gives an empty result whatever positions are selected.
        if(songs.size() == 0)return selectedSongs;
        for(int i = 0; i < ids.size(); i++){
            int index = ids.get(i);
            selectedSongs.add(songs.get(index));
        }
        return selectedSongs;
    }

    /**
     * Stores the service from the binder on connect. On disconnect only serviceBound is cleared,
     * and the service field keeps its last value.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ServiceMusic.LocalBinder binder =
                    (ServiceMusic.LocalBinder) iBinder;
            service = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    public void resetSelection(){
        adapter.clearSelection();
    }

    /**
     * Each call builds a new ArtistLoader. When the result arrives, the list is copied into
     * artists, either the list or the empty-state text is shown, the adapter is given the copy and
     * needsReload is cleared.
     */
    public void loadArtists(){
        ArtistLoader loader = new ArtistLoader(new ExecutorProvider(), new MainThreadHandler(), getContext());
        ArtistLoader.ArtistsListener listener = new ArtistLoader.ArtistsListener() {
            @Override
            public void onArtistsLoaded(ArrayList<ArtistEntry> artists) {
                // An empty result hides the list and shows emptyView. Any other result does the
                // reverse.
                if(artists.size() != 0){
                    ArtistsFragment.this.artists = new ArrayList<>(artists);
                    ArtistsFragment.this.artistList.setVisibility(View.VISIBLE);
                    ArtistsFragment.this.emptyView.setVisibility(View.GONE);
                }
                else {
                    ArtistsFragment.this.artists = new ArrayList<>();
                    ArtistsFragment.this.artistList.setVisibility(View.GONE);
                    ArtistsFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
                // The adapter gets the same list object that getSelectedArtists indexes into.
                adapter.setArtists(ArtistsFragment.this.artists);
                ArtistsFragment.this.needsReload = false;
            }
        };
        loader.addListener(listener);
        loader.loadArtists();
    }

    /**
     * Highlights the first shown artist whose name equals artistName. For example, with shown
     * names ["A", "B"] and artistName "B", index becomes 1. A null name, or one that is not shown,
     * leaves the index at -1. Nothing happens before onCreateView has created the adapter.
     */
    public void updateIndicator(String artistName){
        Log.i("TFArtist", "Indicator updater called");
        if(adapter == null)return;
        adapter.setHighlightedArtist(artistName);
        int index = -1;
        if(artistName != null){
            ArrayList<ArtistEntry> shownArtists = adapter.getArtists();
            for(int i = 0; i < shownArtists.size(); i++){
                ArtistEntry artist = shownArtists.get(i);
                String name = artist.getName();
                if(name != null && name.equals(artistName)){
                    index = i;
                    break;
                }
            }
        }
        adapter.highlightItem(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction("get_service");
        // Binding delivers the service asynchronously through serviceConnection, and startService
        // also starts it as a started service.
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        getContext().startService(intent);

        SongRepository.initialize(getActivity());
        keyIdPrefs = this.getActivity().getSharedPreferences("keyId", Context.MODE_PRIVATE);
        keyIdPrefs.edit();
        keyMPrefs = this.getActivity().getSharedPreferences("keyM", Context.MODE_PRIVATE);
        keyMPrefs.edit();
        keyPPrefs = this.getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);
        keyPPrefs.edit();

        keySPrefs = this.getActivity().getSharedPreferences("keyS", Context.MODE_PRIVATE);
        keySPrefs.edit();
        settingsPrefs = getContext().getSharedPreferences(
                PlayerPreferences.artistGroupName, Context.MODE_PRIVATE);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        artistPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Log.i("TFArtist", "pref change triggered, key ="+key);
                // Any other key in keyPPrefs is ignored.
                if(!key.equals("artist"))return;
                selectedArtist = sharedPreferences.getString("artist", null);
                updateIndicator(selectedArtist);
            }
        };
        // Reloads artists on a change to any key in the settings preferences.
        settingsPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                loadArtists();
            }
        };
        keyPPrefs.registerOnSharedPreferenceChangeListener(artistPrefListener);
        settingsPrefs.registerOnSharedPreferenceChangeListener(settingsPrefListener);
        // Read here, before onCreateView, because the adapter is built with this value as its
        // starting highlight.
        selectedArtist = keyPPrefs.getString("artist", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_tab_frag_artist, container, false);
        artistList = view.findViewById(R.id.tab_recycler_artist);
        emptyView = view.findViewById(R.id.txt_empty_artist_frag);
        // Starts empty. loadArtists fills it once onViewCreated runs.
        adapter = new ArtistAdapter(getActivity(), this, selectedArtist, this, new ArrayList<ArtistEntry>());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        artistList.setLayoutManager(manager);
        artistList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistration runs in the reverse order of setup: the service binding, then the media
        // listener, then both preference listeners.
        getContext().unbindService(serviceConnection);
        if(getContext() != null){
            ((DrawerActivity) getContext()).removeMediaListener(this);
        }
        super.onDestroy();
        keyPPrefs.unregisterOnSharedPreferenceChangeListener(artistPrefListener);
        settingsPrefs.unregisterOnSharedPreferenceChangeListener(settingsPrefListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TFArtist", "onPause");
        paused = true;
        // Only the artist listener is removed while paused. The settings listener stays registered
        // until onDestroy.
        keyPPrefs.unregisterOnSharedPreferenceChangeListener(artistPrefListener);
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.i("TFArtist", "onResume");
        // The early return skips the initial resume, since onCreate has already read the stored
        // artist.
        if(!paused)return;
        paused = false;
        String artistName = keyPPrefs.getString("artist", null);
        // Only a non-null name that differs from the remembered one updates the highlight. This
        // covers an "artist" change made while the listener was unregistered.
        if(artistName != null && !artistName.equals(selectedArtist)){
            updateIndicator(artistName);
            selectedArtist = artistName;
        }
        keyPPrefs.registerOnSharedPreferenceChangeListener(artistPrefListener);
        // Runs a reload here if onReady asked for one while the fragment was paused.
        if(needsReload)loadArtists();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The load is started here because the adapter, list and empty view now exist for the
        // callback to update.
        loadArtists();
        if(getContext() == null)return;
        ((DrawerActivity) getContext()).addMediaListener(this);
    }
}
