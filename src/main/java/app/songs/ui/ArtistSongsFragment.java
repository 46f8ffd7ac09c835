/*
 * Shows one artist's tracks, hands the artist name and the song and album counts to the adapter,
 * and marks the playing track as "id" in "keyP" changes. onCreate binds and starts ServiceMusic,
 * stores the artist id under "aId" in "keyId" and registers preference listeners. onViewCreated
 * calls loadData, which puts the ArtistTracksLoader result in songs and passes it through
 * SongSplitter to ArtistSongsLoadListener, which refreshes the adapter. MediaStore changes are
 * heard only under DrawerActivity and reload at once or at the next onResume through
 * pendingRefresh. playPosition saves a start position and a queue type, then has the bound service
 * prepare and play the saved queue.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import com.google.android.exoplayer2.MediaItem;

import app.core.PlayerPreferences;
import app.equalizer.data.SongRepository;
import app.library.loader.ArtistTracksLoader;
import app.library.loader.SongSplitter;
import app.model.Track;
import app.model.QueueItem;
import app.playback.listeners.MediaStoreListener;
import app.songs.adapter.ArtistSongsAdapter;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class ArtistSongsFragment extends Fragment implements ArtistSongsAdapter.ArtistSongsAdapterListener, MediaStoreListener {

    /**
     * Argument keys read in onCreate; the artist id is read under the literal "artist_id" instead.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_ARTIST_NAME = "artist_name";
    private static final String ARG_NUMBER_OF_SONGS = "artist_number_of_songs";
    private static final String ARG_NUMBER_OF_ALBUMS = "artist_number_of_albums";

    /**
     * Taken from the arguments in onCreate; all four stay null when no arguments were given.
     */
    public String artistId;
    public String artistName;
    /**
     * Used only for the adapter's first build; after each load ArtistSongsLoadListener passes the
     * real song count instead.
     */
    public String numberOfSongs;
    public String numberOfAlbums;
    public FastScrollRecyclerView recyclerView;
    public ArtistSongsAdapter adapter;
    public ArrayList<Track> trackItems = new ArrayList<>();
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Last loaded queue items; getSelectedSongs indexes this list directly with the adapter's
     * selected positions.
     */
    public ArrayList<QueueItem> songs = new ArrayList<>();
    public SharedPreferences settingsPreferences;
    public SharedPreferences playerPreferences;
    public SharedPreferences mediaPreferences;
    public SharedPreferences idPreferences;
    public SharedPreferences statePreferences;
    /**
     * Each editor writes a different file: qtEditor writes "qt" to "keyM", idEditor writes "aId"
     * to "keyId", and positionEditor writes "pos" to "keyP".
     */
    public SharedPreferences.Editor qtEditor;
    public SharedPreferences.Editor idEditor;
    public SharedPreferences.Editor positionEditor;

    public SharedPreferences.OnSharedPreferenceChangeListener playerPreferencesListener, statePreferencesListener;
    public long currentId = 0;
    /**
     * Works as in AllSongsFragment: isPaused starts false so the first onResume is skipped, and
     * pendingRefresh records a MediaStore change to reload on resume.
     */
    public Boolean isPaused = false;
    public boolean serviceBound = false;
    public boolean pendingRefresh = false;
    public ServiceMusic musicService;
    /**
     * musicService is filled asynchronously after bindService, so playPosition checks it before
     * use.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) service;
            musicService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    public ArtistSongsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


            // Binds for playback control and also starts the service so it keeps running after
            // onDestroy unbinds.
            Intent serviceIntent = new Intent(getContext(),ServiceMusic.class);
                serviceIntent.setAction("get_service");
            getContext().bindService(serviceIntent,serviceConnection,Context.BIND_AUTO_CREATE);
            getContext().startService(serviceIntent);
            // SubAudioActivity hosts this fragment too; only DrawerActivity has tabs.
            if (getActivity() instanceof DrawerActivity) {
                ((DrawerActivity)getActivity()).refreshCurrentFragment();
                ((DrawerActivity) getActivity()).setTab(444);
            }
            SongRepository.init(getActivity());
            playerPreferences = getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);
            idPreferences=getActivity().getSharedPreferences("keyId",Context.MODE_PRIVATE);
            idEditor = idPreferences.edit();
            positionEditor = playerPreferences.edit();
        settingsPreferences=getActivity().getSharedPreferences("keyS",Context.MODE_PRIVATE);
            mediaPreferences=getActivity().getSharedPreferences("keyM",Context.MODE_PRIVATE);
        qtEditor = mediaPreferences.edit();
            // The file named by PlayerPreferences.artistPrefsName; any change in it reloads this
            // list.
            statePreferences=getActivity().getSharedPreferences(PlayerPreferences.artistPrefsName,Context.MODE_PRIVATE);
            // The artist id is also persisted as "aId" in "keyId", but only when arguments are
            // present.
            if (getArguments() != null) {
                artistId = getArguments().getString("artist_id");
                getArguments().getString(ARG_PARAM2);
                artistName=getArguments().getString(ARG_ARTIST_NAME);
                numberOfSongs=getArguments().getString(ARG_NUMBER_OF_SONGS);
                numberOfAlbums=getArguments().getString(ARG_NUMBER_OF_ALBUMS);
                idEditor.putString("aId",artistId);
                idEditor.apply();
            }


            // Seeds currentId before the adapter is built, so the first bind marks the stored
            // playing track.
            currentId = playerPreferences.getLong("id",0);
            // Reacts only to the "id" key, reading 0 when the key is absent.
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
            // The key is not checked; every change in the artist preferences file triggers a full
            // reload.
            statePreferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {
                    loadData();
                }
            };
            playerPreferences.registerOnSharedPreferenceChangeListener(playerPreferencesListener);
            statePreferences.registerOnSharedPreferenceChangeListener(statePreferencesListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_tab_frag_artist_songs, container, false);
        recyclerView=result.findViewById(R.id.tab_recycler_artist_songs);
        // Starts empty with the argument counts; ArtistSongsLoadListener replaces both the rows
        // and the song count after the split.
        adapter = new ArtistSongsAdapter(artistName,numberOfSongs,numberOfAlbums,new ArrayList<QueueItem>(),getActivity(),this,this,currentId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return result;
    }

    @Override
    public void onDestroy() {
        getContext().unbindService(serviceConnection);
        // Guarded by instanceof to match onViewCreated, which registers the listener only under
        // DrawerActivity.
        if(getContext() instanceof DrawerActivity) {
            ((DrawerActivity) getContext()).removeMediaListener(this);
        }
        super.onDestroy();
        playerPreferences.unregisterOnSharedPreferenceChangeListener(playerPreferencesListener);
        statePreferences.unregisterOnSharedPreferenceChangeListener(statePreferencesListener);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Only the "keyP" listener is removed while paused; the artist preferences listener stays
        // active.
        playerPreferences.unregisterOnSharedPreferenceChangeListener(playerPreferencesListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPaused)
            return;
        isPaused = false;
        // Applies any track change missed while paused, then re-registers the listener and reloads
        // if a MediaStore change arrived meanwhile.
        final long id = playerPreferences.getLong("id",0);
        if(currentId!=id) {
            selectSong(id);
            currentId = id;
        }
        playerPreferences.registerOnSharedPreferenceChangeListener(playerPreferencesListener);
        if(pendingRefresh){
            loadData();
        }
    }

    /**
     * Requires the adapter from onCreateView; a position beyond the end of songs throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<QueueItem> getSelectedSongs(){
        List<Integer> selectedPositions = adapter.getSelectedPositions();
        ArrayList<QueueItem> output = new ArrayList<>();
        for(int i=0;i<selectedPositions.size();i++){
            output.add(songs.get(selectedPositions.get(i)));
        }
        return output;
    }

    @Override
    public void onReady() {
        pendingRefresh=true;
        if(!isPaused){
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        if(!(getContext() instanceof DrawerActivity)){
            return;
        }
        ((DrawerActivity)getContext()).addMediaListener(this);
    }

    /**
     * Loads the artist's tracks asynchronously, splits them into media and tracks, and hands the
     * result to ArtistSongsLoadListener, which fills the adapter. pendingRefresh is cleared when
     * the tracks arrive, before the split finishes.
     */
    public void loadData(){
        ArtistTracksLoader loader = new ArtistTracksLoader(new ExecutorProvider(),new MainThreadHandler(),getContext());
        loader.addListener(new ArtistTracksLoader.ArtistTracksListener() {
            @Override
            public void onTracksLoaded(ArrayList<QueueItem> tracks) {
                if(tracks.size() == 0){
                    songs = new ArrayList<>();
                }else{
                    // Unlike AllSongsFragment, keeps a shallow copy, so later changes to the
                    // loader's list do not reach songs.
                    songs = new ArrayList<>(tracks);
                }
                SongSplitter splitter = new SongSplitter(new ExecutorProvider(),new MainThreadHandler(),getContext(),songs);
                splitter.addListener(new ArtistSongsLoadListener(ArtistSongsFragment.this));
                splitter.splitAndDeliver();
                pendingRefresh=false;
            }
        });
        // Uses the artist id from the arguments; every call builds a new loader and nothing
        // cancels an earlier one.
        loader.loadTracks(artistId);


    }

    /**
     * Saves "pos" only for a real position, so -1 keeps the previously saved one; "qt" is set to 1
     * every time. For example, playPosition(3) stores pos 3 and qt 1, while playPosition(-1)
     * stores only qt 1. Both edits are applied before the service check, so they persist even when
     * the service is not yet bound.
     */
    public void playPosition(int position){

        if(getActivity()==null){
            return;
        }
        if(position!=-1){
            positionEditor.putInt("pos",position);
        }
        qtEditor.putInt("qt",1);
        qtEditor.apply();
        positionEditor.apply();
        Log.i("TabAS","clicked >>"+position);

        if(musicService==null){
            return;
        }
        musicService.prepareSavedQueue();
        musicService.startPlayback();


    }

    /**
     * Same lookup as AllSongsFragment.selectSong but refreshes a single item; for example, a match
     * at list index 2 refreshes adapter item 3, and no match passes -1 unchanged.
     */
    public void selectSong(long id){
        if(adapter==null){
            return;
        }
        adapter.setPlayingId(id);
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

        // adapter positions are shifted by one relative to the song list
        if(index!=-1){
            index++;
        }
        adapter.refreshItem(index);
    }

}
