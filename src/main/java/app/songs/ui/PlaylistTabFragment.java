/*
 * Lists playlists from PlaylistLoader in a single-column RecyclerView and binds to ServiceMusic,
 * so listeners such as PlayPlaylistListener can use the public service field and preference
 * editors. Playlist-change events from the host DrawerActivity call onPlaylistChanged. That method
 * refreshes at once when the fragment is resumed, and otherwise sets pendingRefresh so onResume
 * refreshes later. songPrefs and playlistPrefs open the same "keyM" and "keyP" files as
 * AlbumsFragment.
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

import app.adapter.PlaylistAdapter;
import app.equalizer.data.SongRepository;
import app.library.loader.PlaylistLoader;
import app.model.NamedValue;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

/**
 * Fragment which display available playlists
 * and observes playlist changes
 */
public class PlaylistTabFragment extends Fragment implements PlaylistAdapter.PlaylistListener, app.playback.listeners.PlaylistListener {

    private static final String TAG = "TFP";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int ZERO = 0;
    private String mParam1;
    private String mParam2;
    public SharedPreferences songPrefs;
    public SharedPreferences playlistPrefs;
    public FastScrollRecyclerView recyclerView;
    public TextView emptyView;
    public PlaylistAdapter adapter;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Created once in onCreate and reused. Each apply commits everything put through the editor so
     * far, including edits made by other classes.
     */
    public android.content.SharedPreferences.Editor songPrefsEditor;
    public android.content.SharedPreferences.Editor playlistPrefsEditor;
    private ArrayList<NamedValue> songs = new ArrayList<>();
    /**
     * Null until onServiceConnected runs. Listeners check it before queueing songs.
     */
    public ServiceMusic service;
    /**
     * Starts false, so the first onResume does nothing. onPause sets it, and the next onResume
     * clears it.
     */
    public boolean paused = false;
    public ArrayList<NamedValue> playlists = new ArrayList<>();
    /**
     * True only between onServiceConnected and onServiceDisconnected.
     */
    public boolean bound = false;
    // new indicator for db (event based)
    public boolean pendingRefresh = false;


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // The cast expects ServiceMusic's LocalBinder; a binder of any other type throws
            // ClassCastException.
            ServiceMusic.LocalBinder localBinder = (ServiceMusic.LocalBinder) serviceBinder;
            service = localBinder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public PlaylistTabFragment() {
    }

    public void refreshData()
    {
        Log.i(TAG,"data refreshing");
        // Each call starts a separate loader with no cancellation. Overlapping refreshes each
        // apply their result, and the last delivery decides what is shown.
        PlaylistLoader loader = new PlaylistLoader(new ExecutorProvider(),new MainThreadHandler(),getActivity());
        loader.addListener(new PlaylistLoader.PlaylistListener() {
            @Override
            public void onPlaylistsLoaded(ArrayList<NamedValue> foundPlaylists)
            {
                // The callback uses recyclerView, emptyView and adapter, which exist only after
                // onCreateView. An empty result hides the list and shows the empty-state text.
                if(foundPlaylists.size() == 0)
                {
                    playlists = new ArrayList<>();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    playlists = foundPlaylists;
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // The adapter gets a copy, so a later reassignment of playlists leaves the display
                // unchanged until the next refresh.
                adapter.playlists = new ArrayList<>(playlists);
                adapter.notifyDataSetChanged();
                // Cleared on delivery rather than at start, so a refresh that never delivers stays
                // pending for the next resume.
                pendingRefresh = false;
                Log.i(TAG,"data refreshed");
            }
        });
        loader.loadPlaylists();
    }

    // observer interface implementation
    @Override
    public void onPlaylistChanged() {
        Log.i(TAG,"mediastore for playlist changed received");
        // The flag is set before the paused check, so a change that arrives while paused is
        // refreshed in onResume. Two changes while paused lead to one refresh.
        pendingRefresh = true;
        if (!paused)
        {
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service is started as well as bound, so it keeps running after onDestroy unbinds it,
        // until it is stopped.
        Intent serviceIntent = new Intent(getContext(), ServiceMusic.class);
        serviceIntent.setAction("get_service");
        getContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        getContext().startService(serviceIntent);

        songPrefs = getActivity().getSharedPreferences("keyM", Context.MODE_PRIVATE);
        // The editors are kept in fields because PlayPlaylistListener writes "qt" and "pos"
        // through them.
        songPrefsEditor = songPrefs.edit();
        playlistPrefs = getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);
        playlistPrefsEditor  = playlistPrefs.edit();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        SongRepository.initialize(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_frag_play_list, container, false);
        emptyView = v.findViewById(R.id.txt_empty_playlist_frag);
        // The adapter starts with an empty list; the refreshData call in onViewCreated fills it.
        adapter = new PlaylistAdapter(new ArrayList<NamedValue>(), getActivity(), this, this);
        recyclerView = v.findViewById(R.id.recyclerview_frag_playlist);
        // set manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onDestroy() {
        getContext().unbindService(connection);

        if (getContext() != null)
        {
            ((DrawerActivity) getContext()).removePlaylistListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TFA","onPaused");
        // Only the paused flag changes here; no preference listener is removed, unlike in
        // AlbumsFragment.
        paused = Boolean.TRUE;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TFA","onResume");
        if (!paused)
            return;
        paused = Boolean.FALSE;
        if (pendingRefresh)
        {
            // A refresh runs only if a playlist change was recorded while paused.
            refreshData();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs once the views exist. The cast below requires a DrawerActivity host,
        // which keeps this fragment as a playlist listener until onDestroy removes it.
        refreshData();
        if (getContext() == null)
            return;
        ((DrawerActivity) getContext()).addPlaylistListener(this);
    }
}
