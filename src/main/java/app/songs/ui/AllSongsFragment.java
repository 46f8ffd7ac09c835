/*
 * Shows the device's full song list in a fast-scroll list and keeps the playing track marked as
 * the "id" value in "keyP" changes. onCreate binds and starts ServiceMusic, opens the preference
 * files and registers two listeners; onViewCreated calls loadSongs, which stores the SongLoader
 * result in songs and passes it through a SongSplitter to SongsLoadListener, which fills the
 * adapter. A change to "id" drives selectSong, any change in "p_s" reloads, and a MediaStore
 * change reloads at once or, while paused, at the next onResume through pendingRefresh. Playback
 * goes through the bound service, so playSong and playAll do nothing until onServiceConnected has
 * set musicService.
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

import com.google.android.exoplayer2.MediaItem;

import app.core.PlayerPreferences;
import app.equalizer.data.SongRepository;
import app.library.loader.SongLoader;
import app.library.loader.SongSplitter;
import app.model.Track;
import app.model.QueueItem;
import app.playback.listeners.MediaStoreListener;
import app.songs.adapter.SongListAdapter;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all songs from SongLoader and highlights the one stored under "id" in "keyP". Shows an
 * empty view when the split finds no tracks.
 */
public class AllSongsFragment extends Fragment implements SongListAdapter.SongsHost, MediaStoreListener {

    public FastScrollRecyclerView recyclerView;
    public SongListAdapter adapter;

    public TextView emptyView;

    public SharedPreferences mediaPreferences, playerPreferences,settingsPreferences,allPreferences,statePreferences;
    public SharedPreferences.Editor playerEditor;



    /**
     * Results of the last load: songs holds the queue items in loader order and is indexed by
     * adapter position in getSelectedSongs, while trackItems and mediaItems are replaced by
     * SongsLoadListener after each split.
     */
    public ArrayList<Track> trackItems = new ArrayList<>();
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public ArrayList<QueueItem> songs = new ArrayList<>();

    /**
     * Last playing track id read from "keyP"; onResume compares against it to skip a redundant
     * selectSong, and onCreateView hands it to the adapter so the first bind already marks the
     * playing row.
     */
    public long currentId = 0;
    /**
     * Set by onPause and cleared by onResume; onReady reads it to choose between reloading now and
     * deferring.
     */
    public Boolean isPaused = false;
    public SharedPreferences.OnSharedPreferenceChangeListener playerPreferencesListener,statePreferencesListener;
    public ServiceMusic musicService;
    public boolean serviceBound = false;
    /**
     * Set by onReady and cleared by SongsLoadListener after delivery, so a reload requested while
     * paused is still owed when onResume runs.
     */
    public boolean pendingRefresh = false;
    /**
     * bindService returns before this runs, so musicService stays null for a while after onCreate
     * and every play method checks it first.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes ServiceMusic returns its LocalBinder; any other binder type would
            // throw ClassCastException here.
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) service;
            musicService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    public AllSongsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BIND_AUTO_CREATE creates the service if needed, and startService keeps it running after
        // the unbind in onDestroy.
        Intent serviceIntent = new Intent(getContext(),ServiceMusic.class);
        serviceIntent.setAction("get_service");
        getContext().bindService(serviceIntent,serviceConnection,Context.BIND_AUTO_CREATE);
        getContext().startService(serviceIntent);



        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // "keyP" carries the playing track id under "id" and the start position under "pos"; "p_s"
        // carries the sort setting whose changes trigger reloads.
        mediaPreferences = getActivity().getSharedPreferences("keyM",Context.MODE_PRIVATE);
        playerPreferences = getActivity().getSharedPreferences("keyP",Context.MODE_PRIVATE);
        playerEditor = playerPreferences.edit();
        settingsPreferences = getActivity().getSharedPreferences("keyS",Context.MODE_PRIVATE);
        allPreferences = getActivity().getSharedPreferences("keyAll",Context.MODE_PRIVATE);
        statePreferences = getActivity().getSharedPreferences("p_s",Context.MODE_PRIVATE);
        SongRepository.init(getActivity());

        // Only the "id" key matters here; every other "keyP" change, including the "pos" write in
        // playAll, returns early. An absent id reads as 0.
        playerPreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {
                if(!key.equals("id")){
                    return;
                }
                final long id = prefs.getLong("id",0);
                currentId = id;
                selectSong(id);

            }
        };
         // Fires for any key in "p_s", not only the sort key, and always reloads the whole list.
         statePreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {
                int sortOption = prefs.getInt(PlayerPreferences.songSortKey,1);

                loadSongs();
            }
        };
                // Registered before any view exists; selectSong copes because it returns while
                // adapter is still null.
                playerPreferences.registerOnSharedPreferenceChangeListener(playerPreferencesListener);
                statePreferences.registerOnSharedPreferenceChangeListener(statePreferencesListener);
                // Seeds currentId so the adapter created in onCreateView starts with the stored
                // playing track.
                currentId = playerPreferences.getLong("id",0);
                int sortOrder = statePreferences.getInt(PlayerPreferences.songSortKey,0);
    }
    /**
     * Maps each selected adapter position to songs, so it relies on the adapter holding songs in
     * the same order; a position past the end of songs throws IndexOutOfBoundsException. adapter
     * is used without a null check, so onCreateView must have run.
     */
    public ArrayList<QueueItem> getSelectedSongs(){
        List<Integer> selectedIds = adapter.getSelectedPositions();
        ArrayList<QueueItem> output = new ArrayList<>();
        for(int i=0;i<selectedIds.size();i++){
            output.add(songs.get(selectedIds.get(i)));
        }
        return output;
    }

    /**
     * Returns quietly when called before onCreateView has created the adapter.
     */
    public void clearSelection(){
        if(adapter==null){
            return;
        }
        adapter.clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("SongsFrag","Oncreate view");
        View result = inflater.inflate(R.layout.frag_songs, container, false);
        recyclerView=result.findViewById(R.id.rec_songs);
        emptyView = result.findViewById(R.id.txt_empty_songs_frag);
        // Starts empty; rows arrive only when SongsLoadListener delivers the split result.
        adapter = new SongListAdapter(new ArrayList<QueueItem>(),getActivity(),this,this,currentId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
       recyclerView.setAdapter(adapter);

        return result;
    }



    @Override
    public void onDestroy() {
        // Releases what onCreate and onViewCreated acquired: the service binding, the activity's
        // media listener and both preference listeners.
        getContext().unbindService(serviceConnection);
        if(getContext()!=null) {
            ((DrawerActivity) getContext()).removeMediaListener(this);
        }

        super.onDestroy();
        playerPreferences.unregisterOnSharedPreferenceChangeListener(playerPreferencesListener);
        statePreferences.unregisterOnSharedPreferenceChangeListener(statePreferencesListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("SF", "onPaused");
        isPaused = true;
        // Only the "keyP" listener is dropped while paused; the "p_s" listener stays registered,
        // so a sort change still reloads in the background.
        playerPreferences.unregisterOnSharedPreferenceChangeListener(playerPreferencesListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SF", "onResumed");
        // isPaused starts false, so the first onResume after creation returns here; onCreate has
        // already registered the listener.
        if (!isPaused) {

            return;
        }

        isPaused = false;
        // Catches up on a track change missed while the listener was off; for example, currentId 5
        // with stored id 9 calls selectSong(9) and stores 9.
        final long id = playerPreferences.getLong("id",0);
        if (currentId != id) {
            selectSong(id);
            currentId = id;
        }
        playerPreferences.registerOnSharedPreferenceChangeListener(playerPreferencesListener);
        // A MediaStore change seen while paused is reloaded here; the flag is cleared only once
        // SongsLoadListener runs.
        if(pendingRefresh){
            loadSongs();
        }
    }

    @Override
    public void onReady() {
        Log.i("SFms", "MediaStore changed");
        // Set even when reloading at once, so a pause and resume before the split is delivered
        // reloads again.
        pendingRefresh = true;
        if(!isPaused){
            loadSongs();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
           // Loading does not depend on the activity; only addMediaListener needs a context.
           loadSongs();
           if(getContext()==null){
               return;
           }
           ((DrawerActivity)getContext()).addMediaListener(this);
    }



    /**
     * Runs in two asynchronous stages, SongLoader then SongSplitter, with fresh instances on every
     * call; earlier calls are not cancelled, and each writes songs when its load completes.
     */
    public void loadSongs(){
        SongLoader loader = new SongLoader(new ExecutorProvider(),new MainThreadHandler(),getContext());
        loader.setCallback(new SongLoader.SongsLoadedCallback() {
            @Override
            public void onSongsLoaded(ArrayList<QueueItem> tracks) {
                // An empty result becomes a fresh list; otherwise the loader's list is used
                // directly, without a copy.
                if(tracks.size() == 0){
                    songs = new ArrayList<>();
                }else{
                    songs = tracks;
                }

                // The splitter works on songs itself; SongsLoadListener later passes a copy of
                // owner.songs to the adapter.
                SongSplitter splitter = new SongSplitter(new ExecutorProvider(),new MainThreadHandler(),getContext(),songs);
                splitter.addListener(new SongsLoadListener(AllSongsFragment.this));
                splitter.splitAndDeliver();

            }
        });
        loader.load();
    }

    public void playSong(int position){
        Log.i("SF","Service play called");
        // Before the service connects, the request is dropped.
        if(musicService==null){
            return;
        }
        musicService.playFromIndex(position);
        musicService.startPlayback();

    }


    public void playAll(){
        if(getActivity()==null){
            return;
        }
        // Position 0 is saved before the service check, so it persists even when the service is
        // not yet bound and the call returns.
        playerEditor.putInt("pos",0);
        playerEditor.apply();
        if(musicService==null){
            return;
        }
        musicService.prepareSavedQueue();
        musicService.startPlayback();
    }

    /**
     * Passes the id to the adapter, then searches linearly for its row; with no match index stays
     * -1 and is still passed on, so an id not in the list gives updatePlayingPosition(-1).
     */
    public void selectSong(long id){
        if(adapter==null){
            return;
        }
        adapter.setCurrentSongId(id);
        // Searches the adapter's own list, which this local shadows the songs field with, since
        // the field may have changed since the adapter was last filled.
        ArrayList<QueueItem> songs = adapter.getSongs();
        if(songs==null){
            return;
        }
        int index=-1;
        for(int i=0;i<songs.size();i++){
            if(songs.get(i).getTrack().getId()==id){
                index=i;
                break;
            }
        }

        adapter.updatePlayingPosition(index);
    }




}
