/*
 * Displays albums from AlbumLoader in a RecyclerView that is either a linear list or a two-column
 * grid, depending on a stored layout flag. The fragment also binds to ServiceMusic, so listeners
 * such as PlayAlbumListener can reach it through the public service field. Reloads come from
 * onReady and from any change in the player preference group. While paused, onReady only marks
 * pendingReload, and onResume performs the deferred load. The album whose id is stored under "aid"
 * in the "keyP" preferences is highlighted, and changes to that key move the highlight while the
 * fragment is resumed.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PlayerPreferences;
import app.adapter.AlbumAdapter;
import app.application.AlbumSongsPage;
import app.equalizer.data.SongRepository;
import app.library.loader.AlbumLoader;
import app.model.QueueItem;
import app.model.AlbumEntry;
import app.playback.listeners.MediaStoreListener;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which display available albums
 */
public class AlbumsFragment extends Fragment implements AlbumAdapter.AlbumListener, MediaStoreListener {

    public SharedPreferences songPrefs;
    public SharedPreferences albumPrefs;
    public SharedPreferences sortPrefs;
    public SharedPreferences playerPrefs;
    public SharedPreferences layoutPrefs;
    public FastScrollRecyclerView recyclerView;
    public TextView emptyView;
    public AlbumAdapter adapter;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public ArrayList<QueueItem> songs = new ArrayList<>(); // song list
    /**
     * Null until onServiceConnected runs, and the package's listeners check it before acting. On
     * disconnect only bound is reset; service keeps its last value.
     */
    public ServiceMusic service;
    /**
     * Used both as the preferences file name and as the boolean key inside that file. True, which
     * is also the default, means list layout.
     */
    public String layoutPrefKey = "key_is_list";
    /**
     * Last known value of "aid" from albumPrefs. It is handed to the adapter at creation and
     * compared in onResume to catch changes missed while paused.
     */
    public long selectedAlbumId = 0;
    /**
     * Boxed Boolean that starts false. onPause sets it, and onReady checks it to decide whether to
     * load now or defer.
     */
    public Boolean paused = false;
    public ArrayList<AlbumEntry> albums = new ArrayList<>();
    public SharedPreferences.OnSharedPreferenceChangeListener albumPrefsListener;
    public SharedPreferences.OnSharedPreferenceChangeListener playerPrefsListener;
    public boolean bound = false;
    /**
     * Set by onReady and cleared only when a load delivers its albums. onResume reloads only while
     * it is still set.
     */
    public boolean pendingReload = false;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // The cast expects the binder to be ServiceMusic's LocalBinder; any other binder type
            // throws ClassCastException.
            ServiceMusic.LocalBinder localBinder = (ServiceMusic.LocalBinder) serviceBinder;
            service = localBinder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };


    public AlbumsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onReady()
    {
        // The flag is set before the paused check, so a notification that arrives while paused
        // still causes a reload in onResume. For example, two notifications while paused lead to a
        // single loadAlbums on resume.
        pendingReload = true;
        if (!paused)
        {
            loadAlbums();
        }
    }

    /**
     * Returns the albums selected in the adapter.
     */
    public ArrayList<AlbumEntry> getSelectedAlbums() {
        // Each selected position is used as an index into albums, the list the adapter was last
        // given a copy of. Results follow the order getSelectedPositions returns.
        List<Integer> selectedIds = adapter.getSelectedPositions();
        ArrayList<AlbumEntry> selectedAlbums = new ArrayList<>();
        for (int i =0; i < selectedIds.size(); i++)
        {
            selectedAlbums.add(albums.get(selectedIds.get(i)));
        }
        return selectedAlbums;
    }

    public ArrayList<QueueItem> getSelectedSongs()
    {
        // songs at the positions selected in the adapter
        List<Integer> selectedIds = adapter.getSelectedPositions();
        ArrayList<QueueItem> selectedSongs = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            // Uses the same position mapping as getSelectedAlbums, but indexes into songs instead
            // of albums.
            selectedSongs.add(songs.get(selectedIds.get(i)));
        }
        return selectedSongs;
    }

    /**
     * Opens an album by replacing the current fragment
     */
    public void openAlbum(AlbumEntry album)
    {
        Bundle data = new Bundle();
        // The album id is stored as a string under "said", the title under "aN", and "aNS" is set
        // to an empty string.
        data.putString("said", album.getId() + "");
        data.putString("aN", album.getTitle());
        data.putString("aNS", "");
        AlbumSongsPage.instance = null;
        Fragment albumSongsFragment = AlbumSongsPage.getInstance();
        albumSongsFragment.setArguments(data);
        // If the fragment is detached, the page is created and given its arguments but never
        // shown.
        if (getActivity() != null)
        {
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Adding to the back stack lets Back return to this album list. The page replaces
            // whatever currently fills frag_container.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frag_container, albumSongsFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * method to clear selection on various triggers
     */
    public void clearSelection()
    {
        if (adapter == null)
            return;
        adapter.clearSelection();
    }

    /**
     * Loads the albums and hands them to the adapter
     */
    public void loadAlbums()
    {
        // Each call creates its own loader with no cancellation. Overlapping calls each deliver,
        // and the last delivery decides what albums and the adapter hold.
        AlbumLoader loader = new AlbumLoader(new ExecutorProvider(),new MainThreadHandler(),getContext());
        loader.addListener(new AlbumLoader.AlbumsListener() {
            @Override
            public void onAlbumsLoaded(ArrayList<AlbumEntry> foundAlbums)
            {
                // The callback uses recyclerView, emptyView and adapter, so onCreateView must
                // already have run. An empty result hides the list, shows the empty-state text and
                // resets albums to a fresh list.
                if(foundAlbums.size() == 0)
                {
                    albums = new ArrayList<>();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    albums = foundAlbums;
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // The adapter gets its own copy, so a later reassignment of albums does not change
                // what is displayed until the next load.
                adapter.albums = new ArrayList<>(albums);
                adapter.notifyDataSetChanged();
                // Cleared on delivery rather than when the load starts, so a load that never
                // delivers leaves the reload pending for the next onResume.
                pendingReload = false;
            }
        });

        loader.loadAlbums();
    }

    /**
     * Highlights the album with the given id in the adapter
     * @param id album id
     */
    public void updateIndicator(long id) {
        Log.i("TFAlbum", "update indicator called");
        if (adapter == null)
            return;
        // An id of 0, the default when "aid" is missing, leaves the adapter's current album id
        // unchanged. The search below still runs.
        if (id != 0)
            adapter.setCurrentAlbumId(id);
        ArrayList<AlbumEntry> currentAlbums = adapter.getAlbums();
        // pos stays -1 when no album in the adapter has the id. For example, id 42 searched in
        // albums with ids 7 and 13 ends with highlightCurrent(-1).
        int pos = -1;
        for (int i = 0; i < currentAlbums.size(); i++) {
            if (currentAlbums.get(i).getId() == id) {
                pos = i;
                break;
            }
        }
        // highlight the current album
        adapter.highlightCurrent(pos);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service is both bound and started. Because it is started, it keeps running after
        // onDestroy unbinds it, until it is stopped.
        Intent serviceIntent = new Intent(getContext(), ServiceMusic.class);
        serviceIntent.setAction("get_service");
        getContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        getContext().startService(serviceIntent);

        // This fragment and PlaylistTabFragment both open the "keyM" and "keyP" files, so the two
        // fragments share these stores.
        songPrefs = getActivity().getSharedPreferences("keyM", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor songPrefsEditor = songPrefs.edit();
        albumPrefs = getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor albumPrefsEditor  = albumPrefs.edit();
        sortPrefs = getActivity().getSharedPreferences("keyS", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor sortPrefsEditor = sortPrefs.edit();
        // playerPrefs is the group named by PlayerPreferences.albumGroupName; any change in it
        // reloads the albums through playerPrefsListener.
        playerPrefs = getContext().getSharedPreferences(PlayerPreferences.albumGroupName, Context.MODE_PRIVATE);
        layoutPrefs = getContext().getSharedPreferences(layoutPrefKey, Context.MODE_PRIVATE);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        SongRepository.initialize(getActivity());
        albumPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Log.i("TFAlbum", "pref changed triggered");
                // Only the "aid" key moves the highlight, and other keys in this file are ignored.
                // A missing "aid" reads as 0.
                if (!key.equals("aid"))
                    return;
                long id = sharedPreferences.getLong("aid", 0);
                selectedAlbumId = id;
                updateIndicator(id);
            }
        };
        playerPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Reloads for every key without checking which one changed. This listener is not
                // removed in onPause, so it also fires while paused.
                loadAlbums();
            }
        };
        albumPrefs.registerOnSharedPreferenceChangeListener(albumPrefsListener);
        playerPrefs.registerOnSharedPreferenceChangeListener(playerPrefsListener);
        // Read after both listeners are registered; the value is handed to the adapter in
        // onCreateView.
        selectedAlbumId = albumPrefs.getLong("aid", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the tab with layout
        View view = inflater.inflate(R.layout.fragment_tab_frag_albums, container, false);

        // The stored flag selects both the adapter's mode and the layout manager: true gives a
        // LinearLayoutManager, false gives a two-column GridLayoutManager.
        boolean layoutIsList = layoutPrefs.getBoolean(layoutPrefKey, true);
        // The adapter starts with an empty list, and the loadAlbums call in onViewCreated fills
        // it.
        adapter = new AlbumAdapter(getActivity(), this, this, selectedAlbumId, new ArrayList<AlbumEntry>(),layoutIsList);
        recyclerView = view.findViewById(R.id.tab_recycler_album);
        RecyclerView.LayoutManager manager = layoutIsList? new LinearLayoutManager(getActivity()) :new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.txt_empty_album_frag);


        return view;
    }

    @Override
    public void onDestroy() {
        getContext().unbindService(connection);

        if (getContext() != null)
        {
            ((DrawerActivity) getContext()).removeMediaListener(this);
        }

        super.onDestroy();
        // The player listener stays registered until this point. The album listener may already
        // have been removed by onPause.
        albumPrefs.unregisterOnSharedPreferenceChangeListener(albumPrefsListener);
        playerPrefs.unregisterOnSharedPreferenceChangeListener(playerPrefsListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TFAlb","onPaused");
        paused = Boolean.TRUE;
        // While paused, "aid" changes go unobserved; onResume compares the stored value against
        // selectedAlbumId to catch up.
        albumPrefs.unregisterOnSharedPreferenceChangeListener(albumPrefsListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TFAlb","onResumed");
        // paused starts false, so the first onResume after creation returns here. Only a resume
        // that follows onPause rechecks the id and any pending reload.
        if (!paused)
            return;
        paused = Boolean.FALSE;
        long id = albumPrefs.getLong("aid", 0);
        // For example, if "aid" went from 5 to 9 while paused, selectedAlbumId becomes 9 and the
        // highlight moves before the listener is registered again.
        if (id != selectedAlbumId)
        {
            selectedAlbumId = id;
            updateIndicator(id);
        }
        albumPrefs.registerOnSharedPreferenceChangeListener(albumPrefsListener);
        if (pendingReload)
        {
            loadAlbums();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, after onCreateView has set the views the callback uses. The
        // cast below requires the host activity to be a DrawerActivity, which keeps this fragment
        // as a media listener until onDestroy removes it.
        loadAlbums();
        if (getContext() == null )
            return;
        ((DrawerActivity) getContext()).addMediaListener(this);
    }
}
