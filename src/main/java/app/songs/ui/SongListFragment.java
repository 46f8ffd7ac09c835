/*
 * Lists one album's tracks and starts playback from them through the bound music service. onCreate
 * reads the album id, name and artist from the arguments; loadSongs fetches that album's tracks,
 * and a SongSplitter passes them to AlbumLoadCallback, which refreshes the adapter. The playing
 * song follows the "id" key in the "keyP" preferences: a listener, dropped while paused, calls
 * selectSong, and onResume catches up on changes missed in the meantime. Media store changes
 * arrive through onReady, and any change to the album settings preferences reloads the tracks.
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

import app.core.PlayerPreferences;
import app.equalizer.data.SongRepository;
import app.library.loader.AlbumTracksLoader;
import app.library.loader.SongSplitter;
import app.model.QueueItem;
import app.model.Track;
import app.playback.listeners.MediaStoreListener;
import app.songs.adapter.SongAdapter;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends Fragment implements SongAdapter.SelectionListener, MediaStoreListener {
    public String albumId;
    public String albumName;
    public String albumArtist;
    /**
     * Splitter outputs, set by AlbumLoadCallback; both become empty lists when no tracks are
     * returned.
     */
    public ArrayList<Track> trackItems = new ArrayList<Track>();
    public ArrayList<MediaItem> songItems = new ArrayList<MediaItem>();
    /**
     * Album tracks in loader order; getSelectedSongs indexes into it by adapter selection.
     */
    public ArrayList<QueueItem> songs = new ArrayList<QueueItem>();

    public SharedPreferences musicPrefs, idPrefs, playPrefs, statePrefs, albumSettingsPrefs;
    public SharedPreferences.Editor musicEditor, idEditor, playEditor;
    public SharedPreferences.OnSharedPreferenceChangeListener idListener, albumSettingsListener;
    /**
     * Track id of the playing song, read from "id" in "keyP"; it is passed to the adapter at
     * creation and compared in onResume.
     */
    public long currentSongId = 0;
    /**
     * True from onPause until the next onResume; onReady defers loading while it is set.
     */
    public Boolean paused = false;

    public FastScrollRecyclerView songRecycler;
    public SongAdapter albumSongsAdapter;
    public SongListFragment() {
    }

    /**
     * Set by onReady and cleared in loadSongs as soon as the split is started, before
     * AlbumLoadCallback runs.
     */
    public boolean pendingReload = false;
    @Override
    public void onReady() {
        pendingReload = true;
        if(!paused) {
            loadSongs();
        }
    }
    public ArrayList<QueueItem> getSelectedSongs() {
        // returns selected album tracks
        List<Integer> indices = albumSongsAdapter.getSelectedPositions();
        ArrayList<QueueItem> selSongs = new ArrayList<QueueItem>();
        // Each selected position indexes songs directly, so positions [0, 2] give songs 0 and 2 in
        // selection order.
        for(int i=0; i<indices.size(); i++){
            int v = indices.get(i);
            QueueItem q = songs.get(v);
            selSongs.add(q);
        }
        return selSongs;
    }

    public void loadSongs(){
        AlbumTracksLoader loader = new AlbumTracksLoader(new ExecutorProvider(), new MainThreadHandler(), getContext());
        loader.addListener(new AlbumTracksLoader.TracksListener() {
            @Override
            public void onTracksLoaded(ArrayList<QueueItem> tracks) {
                if(tracks.size() == 0)
                    songs = new ArrayList<QueueItem>();
                else
                    songs = tracks;

                SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), getContext(), songs);
                splitter.addListener(new AlbumLoadCallback(SongListFragment.this));
                splitter.splitAndDeliver();
                pendingReload = false;
            }
        });
        // Loads the tracks of albumId, which comes from the "said" argument.
        loader.loadTracks(albumId);
    }

    public void onItemClicked(int pos) {
        if(getActivity()==null){
            return;
        }
        // Unlike FolderFragment, nothing is written to preferences while the service is still
        // unbound.
        if(service == null){
            return;
        }
        // Writes the clicked position to "pos" in "keyP" and sets "qt" to 1 in "keyM" before the
        // service prepares the saved queue; -1 keeps the stored position.
        if(pos!=-1){
            playEditor.putInt("pos", pos);
        }
        musicEditor.putInt("qt", 1);
        musicEditor.apply();
        playEditor.apply();
        Log.i("TFAlbum", "clicked >>"+pos);
        service.prepareSavedQueue();
        service.startPlayback();
    }

    public void selectSong(long id) {
        if (albumSongsAdapter == null)
            return;
        // The first track with this id at list index i becomes position i + 1, so a match at index
        // 3 gives 4; an absent id passes -1 to the adapter.
        albumSongsAdapter.setPlayingSongId(id);
        ArrayList<QueueItem> shownSongs = albumSongsAdapter.getSongs();
        if(shownSongs==null){
            return;
        }
        // find that song id in list and update indicator
        int pos = -1;
        for(int i=0; i<shownSongs.size(); i++){
            if(shownSongs.get(i).getTrack().getId() == id){
                pos = i;
                break;
            }
        }
        if(pos!=-1){
            // adapter positions are offset by one
            pos++;
        }
        albumSongsAdapter.refreshSelectedPosition(pos);
    }

    /**** Fragment life cycle handled below ****/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appBindService();

        ((DrawerActivity) getActivity()).refreshCurrentFragment();
        ((DrawerActivity)getActivity()).setTab(555);
        SongRepository.init(getActivity());

        // "keyP" is the same file FolderFragment uses, so both fragments write "pos" there.
        idPrefs = getActivity().getSharedPreferences("keyId", Context.MODE_PRIVATE);
        musicPrefs = getActivity().getSharedPreferences("keyM", Context.MODE_PRIVATE);
        playPrefs = getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);
        statePrefs = getActivity().getSharedPreferences("keyS", Context.MODE_PRIVATE);
        albumSettingsPrefs = getActivity().getSharedPreferences(PlayerPreferences.albumPrefsName, Context.MODE_PRIVATE);
        idEditor = idPrefs.edit();
        musicEditor = musicPrefs.edit();
        playEditor = playPrefs.edit();
        statePrefs.edit();

        if (getArguments() != null) {
            // Without arguments, albumId, albumName and albumArtist stay null.
            albumId = getArguments().getString("said");
            String id = getArguments().getString("param2");
            albumName = getArguments().getString("aN");
            albumArtist = getArguments().getString("aNS");
            idEditor.putString("albumId", albumId);
            // commit writes synchronously, so the album id is stored before onCreate continues.
            idEditor.commit();
        }

        idListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only the "id" key matters; other changes in "keyP", such as "pos", are ignored.
                if(!key.equals("id"))
                    return;
                long newId = sharedPreferences.getLong("id", 0);
                currentSongId = newId;
                selectSong(currentSongId);
            }
        };
        PlayerPreferences prefs = new PlayerPreferences(getActivity());
        // Any key change in the album settings reloads the tracks.
        albumSettingsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                // This listener stays registered while the fragment is paused, so the reload runs
                // then too.
                loadSongs();
            }
        };
        // idListener is dropped on pause and re-added on resume. albumSettingsListener stays until
        // onDestroy.
        playPrefs.registerOnSharedPreferenceChangeListener(idListener);
        albumSettingsPrefs.registerOnSharedPreferenceChangeListener(albumSettingsListener);
        // Read before onCreateView, which hands it to the adapter so the playing song is marked
        // from the start.
        currentSongId = playPrefs.getLong("id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_frag_album_songs, container, false);

        songRecycler = v.findViewById(R.id.tab_recycler_album_songs);
        // The adapter starts empty and gets its tracks from AlbumLoadCallback.
        albumSongsAdapter = new SongAdapter(albumName, albumArtist, new ArrayList<QueueItem>(), getActivity(), this, this, currentSongId);
        songRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        songRecycler.setAdapter(albumSongsAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts once albumSongsAdapter exists, since the callback refreshes it.
        loadSongs();

        if(getContext()==null)
            return;
        ((DrawerActivity)getContext()).addMediaListener(this);
    }
    @Override
    public void onDestroy() {
        // Releases the binding from onCreate; the service was also started, so its life does not
        // end with this binding.
        getContext().unbindService(serviceConnection);
        if(getContext()!=null)
            ((DrawerActivity)(getContext())).removeMediaListener(this);
        super.onDestroy();
        playPrefs.unregisterOnSharedPreferenceChangeListener(idListener);
        albumSettingsPrefs.unregisterOnSharedPreferenceChangeListener(albumSettingsListener);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ((DrawerActivity)getActivity()).refreshCurrentFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Song changes made while idListener is off are picked up in onResume by comparing against
        // currentSongId.
        playPrefs.unregisterOnSharedPreferenceChangeListener(idListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused starts false, so the first resume after creation returns here; onCreate has
        // already read currentSongId and registered idListener.
        if(!paused)
            return;
        paused = false;
        long id = playPrefs.getLong("id", 0);
        // Moves the indicator for a song change that happened while idListener was off.
        if(id!=currentSongId){
            selectSong(id);
            currentSongId = id;
        }
        playPrefs.registerOnSharedPreferenceChangeListener(idListener);

        // Runs a reload that onReady deferred while the fragment was paused.
        if(pendingReload)
            loadSongs();
    }

    /**
     * Set in onServiceConnected; onServiceDisconnected clears only bound, so onItemClicked tests
     * service for null.
     */
    public ServiceMusic service;
    public boolean bound = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) iBinder;
            service = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE and also starts the service, so the service does not depend on
     * this binding alone.
     */
    private void appBindService() {
        Intent i = new Intent(getContext(), ServiceMusic.class);
        i.setAction("get_service");
        getContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        getContext().startService(i);
    }
}
