/*
 * Shows the members of one playlist, whose id and name come from the fragment arguments, and binds
 * to ServiceMusic so that playback actions can reach it. Loading takes two asynchronous steps.
 * PlaylistMembersLoader fills allSongs, then SongSplitter derives the matching MediaItem and Track
 * lists, and SongsLoadedCallback stores those lists and builds a new adapter. allSongs, mediaItems
 * and trackItems stay index-aligned with the adapter rows. When DrawerActivity reports a playlist
 * change, the reload runs at once if the fragment is resumed, or waits in needsReload until
 * onResume. lastSongId, read from the "keyP" preferences under "id", is handed to each new
 * adapter.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewHolderListener;
import app.songs.adapter.SongsAdapter;
import app.equalizer.data.SongRepository;
import app.library.loader.PlaylistMembersLoader;
import app.library.loader.SongSplitter;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;
import app.playback.listeners.PlaylistListener;
import app.model.QueueItem;
import app.model.Track;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class SongsFragment extends Fragment implements ViewHolderListener, SongsAdapter.SongSelectionListener, PlaylistListener {

    /**
     * Null until the first load finishes, and replaced on every later load.
     */
    public SongsAdapter adapter;
    public FastScrollRecyclerView recyclerView;

    /**
     * Set by onPlaylistChanged, and cleared only after SongsLoadedCallback rebuilds the adapter.
     */
    public boolean needsReload = false;

    public String playlistName;
    /**
     * Read from the "pId" argument. It stays 0 when the fragment has no arguments.
     */
    public long playlistId;

    public SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Created by SongsLoadedCallback, so it is null before the first load finishes.
     */
    public ItemTouchHelper touchHelper;

    public SharedPreferences memoryPrefs, playerPrefs;

    public ServiceMusic musicService;
    public long lastSongId = 0L;
    /**
     * Starts false, which makes the first onResume after creation return early.
     */
    public Boolean paused = false;

    /**
     * These three lists share row indexes with the adapter.
     */
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public ArrayList<Track> trackItems = new ArrayList<>();
    public ArrayList<QueueItem> allSongs = new ArrayList<>();

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
        // Requires a finished load, because touchHelper is created there.
        touchHelper.startDrag(holder);
    }

    // songs selected by user
    public ArrayList<QueueItem> getSelectedSongs() {
        // Each selected position indexes allSongs, so positions [0, 4] give allSongs[0] and
        // allSongs[4]. allSongs must therefore be the list the adapter shows.
        List<Integer> selectedIds = adapter.getSelectedPositions();

        ArrayList<QueueItem> selectedSongs = new ArrayList<>();

        for (int j = 0; j < selectedIds.size(); j++) {
            selectedSongs.add(
                    allSongs.get(selectedIds.get(j))
            );
        }

        return selectedSongs;
    }

    @Override
    public void onPlaylistChanged() {
        Log.i("PLS", "mediastore res for playlist");
        needsReload = true;

        // While paused, only the flag is set, and onResume runs the load later.
        if (!paused)
            loadSongs();
    }

    public void clearSelection() {
        // Before the first load there is no adapter, so there is nothing to clear.
        if (adapter == null)
            return;

        adapter.exitSelectionMode();
    }

    public void loadSongs() {
        PlaylistMembersLoader loader = new PlaylistMembersLoader(
                new ExecutorProvider(),
                new MainThreadHandler(),
                getContext()
        );

        loader.setOnLoadedListener(new PlaylistMembersLoader.OnLoadedListener() {
            @Override
            public void onLoaded(ArrayList<QueueItem> songs) {
                // An empty result is swapped for a fresh list instead of keeping the loader's own
                // instance.
                if (songs.size() != 0) {
                    allSongs = songs;
                } else {
                    allSongs = new ArrayList<>();
                }

                // Splits the newly stored allSongs into MediaItem and Track lists.
                // SongsLoadedCallback then receives those lists and rebuilds the adapter.
                SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), getContext(), allSongs);
                splitter.addListener(new SongsLoadedCallback(SongsFragment.this));
                splitter.splitAndDeliver();
            }
        });

        // Starts fetching the members of the playlist with id playlistId.
        loader.load(playlistId);
    }

    public void playSong(int queueIndex) {
        // Does nothing until the service connection has delivered musicService.
        if (musicService == null) {
            return;
        }

        // queueIndex is an index into the service's queue, not necessarily a row of this list.
        musicService.playFromIndex(queueIndex);

        musicService.startPlayback();
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ServiceMusic.LocalBinder binder = (ServiceMusic.LocalBinder) service;
            // The cast requires ServiceMusic to return its LocalBinder from onBind.
            musicService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
        }
    };
    public boolean serviceBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(getContext(), ServiceMusic.class);
        intent.setAction("get_service");

        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // A started service does not stop just because it is unbound, so unbinding in onDestroy
        // does not by itself stop playback.
        getContext().startService(intent);

        ((DrawerActivity) getActivity()).refreshCurrentFragment();
        ((DrawerActivity) getActivity()).setTab(311);

        // Without arguments, playlistName stays null and playlistId stays 0.
        if (getArguments() != null) {
            playlistName = getArguments().getString("pn");
            String mParam2 = getArguments().getString("param2");
            playlistId = getArguments().getLong("pId");
        }

        memoryPrefs = getActivity().getSharedPreferences("keyM", Context.MODE_PRIVATE);
        playerPrefs = getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);

        SharedPreferences.Editor memory = memoryPrefs.edit();
        SharedPreferences.Editor player = playerPrefs.edit();

        SongRepository.init(this.getContext());

        // Kept in a field because SharedPreferences holds registered listeners only weakly. It is
        // unregistered in onPause and registered again in onResume.
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            }
        };

        playerPrefs.registerOnSharedPreferenceChangeListener(prefListener);
        // Playing-track id at creation, 0 when none is stored. It is passed to each adapter built
        // later.
        lastSongId = playerPrefs.getLong("id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_songs, container, false);

        recyclerView = rootView.findViewById(R.id.rec_songs);

        return rootView;
    }

    @Override
    public void onDestroy() {
        getContext().unbindService(serviceConnection);

        // Undoes the addPlaylistListener registration made in onViewCreated.
        if (getContext() != null)
            ((DrawerActivity) getContext()).removePlaylistListener(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearSelection();
        ((DrawerActivity) getActivity()).refreshCurrentFragment();
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
        // Paired with the registration made again in onResume.
        playerPrefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a resume that follows onPause goes further, because paused starts false.
        if (!paused) {
            return;
        }

        paused = false;

        long id = playerPrefs.getLong("id", 0);

        if (lastSongId != id) {
            // The updated id reaches rows only through the next adapter SongsLoadedCallback
            // builds.
            lastSongId = id;
        }

        playerPrefs.registerOnSharedPreferenceChangeListener(prefListener);

        // Runs a reload deferred by onPlaylistChanged while the fragment was paused.
        if (needsReload)
            loadSongs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the first load, which builds the adapter and touch helper asynchronously.
        loadSongs();

        ((DrawerActivity) getContext()).addPlaylistListener(this);
    }
}
