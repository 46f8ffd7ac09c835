/*
 * Shows one storage folder as a list of its subfolders followed by its songs, and starts playback
 * from it through the bound music service. Loading runs as a chain: loadData fetches songs into
 * audioList, loadFolders turns currentFolder into folderList, loadSongs filters audioList down to
 * songList, and a SongSplitter hands the result to FolderLoadCallback, which fills the adapter and
 * clears pendingReload. Adapter rows put folders first and songs after them, so findPosition and
 * getSelectedSongs offset song indices by folderList.size(). The last played path is kept under
 * "path" in the "keyP" preferences. A listener, dropped while paused, moves the playing indicator
 * when that path changes, and onResume catches up on changes missed in the meantime.
 */
package app.songs.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.equalizer.data.SongRepository;
import app.library.loader.SongLoader;
import app.library.loader.SubfolderLoader;
import app.library.loader.FolderSongsLoader;
import app.library.loader.SongSplitter;
import app.model.FolderItem;
import app.model.QueueItem;
import app.model.Track;
import app.library.loader.FolderFileFilter;
import app.playback.listeners.MediaStoreListener;
import app.songs.adapter.FolderAdapter;
import app.threading.ExecutorProvider;
import app.threading.MainThreadHandler;

import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderFragment extends Fragment implements FolderAdapter.FolderClickListener, MediaStoreListener {


    /**
     * All songs from SongLoader; the folder and song loaders filter it, and folder selections are
     * matched against it by path prefix.
     */
    public ArrayList<QueueItem> audioList = new ArrayList<>();
    public FolderAdapter folderAdapter;
    /**
     * Set by onReady when the media store reports a change and cleared by FolderLoadCallback once
     * the chain ends; onResume reloads while it is still true.
     */
    public boolean pendingReload=false;
    /**
     * Folder on screen; set to the external storage root in onCreate and changed by goBack.
     */
    public File currentFolder;
    /**
     * Subfolders of currentFolder; its size is the boundary between folder rows and song rows in
     * the adapter. It stays null until the first folder load finishes.
     */
    public ArrayList<FolderItem> folderList;
    /**
     * Splitter outputs written by FolderLoadCallback; both are replaced with empty lists when it
     * returns no tracks.
     */
    public ArrayList<Track> trackItems = new ArrayList<>();
    public ArrayList<MediaItem> songItems = new ArrayList<MediaItem>();
    /**
     * Songs lying directly in currentFolder, shown after the folder rows.
     */
    public ArrayList<QueueItem> songList = new ArrayList<QueueItem>();
    public SharedPreferences.Editor musicEditor, pathEditor;
    public SharedPreferences musicPrefs, pathPrefs;
    public FastScrollRecyclerView folderRecycler;

    public TextView pathText;
    /**
     * History of viewed folders; the last entry is the one on screen, and goBack pops it.
     */
    public ArrayList<File> pathStack = new ArrayList<File>();
    /**
     * Last played path read from preferences; it places the indicator after each reload and
     * detects changes made while paused.
     */
    public String lastPath;
    public SharedPreferences.OnSharedPreferenceChangeListener pathListener;
    /**
     * True from onPause until the next onResume; onReady defers its reload while it is set.
     */
    public boolean paused;

    // Path updater update indicator
    public void updateIndicator(String newPath) {
        Log.i("TFF", "Indicator updater path = " + newPath);
        // Looks the path up in the adapter's folders and songs and selects that position
        if (folderAdapter == null)
            return;
        // Position -1 is passed on unchanged when the path is in neither this folder's subfolders
        // nor its songs.
        int pos = findPosition(newPath);
        Log.i("TFF", "Indicator updater pos = " + pos);
        folderAdapter.setIndicatorPos(pos);
    }

    @Override
    public void onReady() {
        // The flag is set first, so a reload skipped now because the fragment is paused still
        // happens in onResume.
        pendingReload = true;
        if(!paused){
            loadData();
        }
    }

    public boolean goBack() {
        Log.i("TFF", "before file size = "+pathStack.size());
        // Needs at least two entries. With [root, music], currentFolder becomes root, music is
        // popped and true is returned; with only [root], nothing changes and false is returned.
        if(pathStack.size()-2 > -1) {
            currentFolder = pathStack.get(pathStack.size()-2);
            showPath(currentFolder);
            // Reloads just the folder and song lists for the new folder, reusing the audioList
            // already loaded.
            loadFolders();
            pathStack.remove(pathStack.size()-1);
            return true;
        }
        Log.i("TFF", "after file size = "+pathStack.size());
        return false;
    }
    public int findPosition(String path) {
        if(folderAdapter == null)
            return -1;
        ArrayList<FolderItem> folders = folderAdapter.getFolders();
        ArrayList<QueueItem> songs = folderAdapter.getSongs();
        int pos = -1;
        // A folder match is overridden by an exact song match below. For example, with 4 folders
        // and the path at song index 2, the result is 4 + 2 = 6, because song rows follow folder
        // rows.
        pos = findFolderIndex(path, folders);
        if(pos == -1){
            Log.i("TFF","pos = "+pos+" , so we are finding in audio list");
        }
        int songPos = findSongIndex(path, songs);
        if(songPos != -1){
            pos = folders.size()+songPos;
        }
        return pos;
    }
    public ArrayList<QueueItem> getSelectedSongs() {
        // Positions below folderList.size() are folders; any other position is a song at position
        // minus that size. For example, with 3 folders, position 5 is songList[2].
        List<Integer> indices = folderAdapter.getSelectedPositions();
        ArrayList<File> folderFiles = new ArrayList<File>();
        ArrayList<QueueItem> selSongs = new ArrayList<QueueItem>();
        ArrayList<QueueItem> tempSongs = new ArrayList<QueueItem>();
        for(int j=0; j<indices.size(); j++){
            int i = indices.get(j);
            if(i<folderList.size()){
                File folder = new File(currentFolder, folderList.get(i).getName());
                // Lists the folder's direct entries that pass AudioFileFilter; a null listing, as
                // for a missing or unreadable folder, counts as empty.
                File[] files = folder.listFiles(new AudioFileFilter());
                if(files == null) files = new File[0];
                folderFiles.addAll(Arrays.asList(files));
            }
            else {
                //subtract the length of the folder list from i
                i -= folderList.size();
                // add these songs to selection
                tempSongs.add(songList.get(i));
            }
        }

        // A song in audioList is taken when its path starts with a listed entry's absolute path.
        // Subdirectories pass the filter too, so songs under them are caught as well. Folder songs
        // come first in audioList order, and directly selected songs are appended after them.
        if(folderFiles.size()!=0) {
            for (QueueItem q : audioList) {
                Track track = q.getTrack();
                for (File f : folderFiles) {
                    if (track.getFilePath().startsWith(f.getAbsolutePath())) {
                        selSongs.add(q);
                    }
                }
            }
        }

        if(tempSongs.size()!=0)
            selSongs.addAll(tempSongs);
        return selSongs;
    }

    /**
     * Same prefix matching as getSelectedSongs for one adapter position; a song position or an
     * unreadable folder yields an empty list.
     */
    public ArrayList<QueueItem> getFolderSongs(int i) {
        ArrayList<QueueItem> selSongs = new ArrayList<>();
        ArrayList<QueueItem> tempSongs = new ArrayList<QueueItem>();

        if(i<folderList.size()){
            File folder = new File(currentFolder, folderList.get(i).getName());
            File[] files = folder.listFiles(new AudioFileFilter());
            if (files != null) {
                for (QueueItem q : audioList) {
                    Track track = q.getTrack();
                    for (File f : files) {
                        if (track.getFilePath().startsWith(f.getAbsolutePath())) {
                            selSongs.add(q);
                        }
                    }
                }
            }
        }

        return selSongs;
    }
    /**
     * Returns the index of the first song whose file path equals path exactly, or -1 for null,
     * empty or no match.
     */
    public int findSongIndex (String path, ArrayList<QueueItem> songs) {
        int index = -1;
        if(songs==null)
            return index;
        if((songs.size()==0)){
            return index;
        }
        for(int i=0; i<songs.size(); i++){
            String songPath = songs.get(i).getTrack().getFilePath();
            if(songPath.equals(path)){
                index = i;
                Log.i("TFF", "i = "+i+"\nloop audio = "+songs.get(i).getTrack().getDisplayTitle());
                break;
            }
        }
        return index;
    }
    /**
     * A folder qualifies when path starts with the folder's own path and with the absolute path of
     * one of its entries accepted by FolderFileFilter; the first qualifying folder wins, and -1
     * means none.
     */
    public int findFolderIndex (String path, ArrayList<FolderItem> folders) {
        int pos = -1;
        if(folders==null)
            return pos;
        if(folders.size()==0)
            return pos;
        boolean found = false;
        for (int i = 0; i<folders.size(); i++){
            // The prefix test alone would also accept /music2/a.mp3 for the folder /music;
            // requiring a match on one of the folder's own entries, whose paths include the
            // separator, rules that out.
            if(path.startsWith(folders.get(i).getPath())){
                File folder = new File(currentFolder, folders.get(i).getName());
                File[] subFiles = folder.listFiles(new FolderFileFilter());
                Log.i("TFF", "i = "+i+"\nloop folder = "+folders.get(i).getName());
                if(subFiles != null){
                    for(File child:subFiles) {
                        Log.i("TFF", "sub f name = " + child.getName() + "\t path = " + child.getAbsolutePath());
                        if (path.startsWith(child.getAbsolutePath())) {
                            pos = i;
                            found = true;
                            break;
                        }
                    }
                }
                if(found){
                    break;
                }
            }
        }
        return pos;
    }
    public void onItemClicked(int pos) {
        if(getActivity()==null){
            return;
        }
        // The clicked position goes to "pos" in "keyP", and -1 keeps the stored position; "qt" is
        // set to 1 in "keyM".
        if(pos!=-1){
            pathEditor.putInt("pos", pos);
        }
        musicEditor.putInt("qt", 1);
        musicEditor.apply();
        pathEditor.apply();

        Log.i("TFF", "clicked >>"+pos);
        // The preferences are saved even before the service is bound, but playback starts only
        // once onServiceConnected has set service.
        if(service == null){
            return;
        }
        service.prepareSavedQueue();
        service.startPlayback();
    }

    /*------------------------DATA LOADING-----------------------
    *
    * the audio file loader
    * the folder loader
    * the songs in folder loader
    * a splitter
    * */
    public void loadData(){
        // Start of the reload chain; each stage creates its loader with a new ExecutorProvider and
        // MainThreadHandler and starts the next stage from its listener.
        SongLoader loader = new SongLoader(new ExecutorProvider(), new MainThreadHandler(), getContext());
        loader.setListener(new SongLoader.SongsLoadedCallback() {
            @Override
            public void onSongsLoaded(ArrayList<QueueItem> songs) {
                if(songs.size() == 0)
                    audioList = new ArrayList<QueueItem>();
                else
                    audioList = songs;

                loadFolders();
            }
        });
        loader.load();
    }

    public final void loadSongs() {
        FolderSongsLoader fsLoader = new FolderSongsLoader(new ExecutorProvider(), new MainThreadHandler());
        fsLoader.addListener(new FolderSongsLoader.FolderSongsListener() {
            @Override
            public void onSongsLoaded(ArrayList<QueueItem> songs) {
                if(songs.size() == 0)
                    songList = new ArrayList<QueueItem>();
                else
                    songList = songs;

                SongSplitter splitter = new SongSplitter(new ExecutorProvider(), new MainThreadHandler(), getContext(), songList);
                splitter.addListener(new FolderLoadCallback(FolderFragment.this));
                splitter.splitAndDeliver();
            }
        });
        // Narrows audioList to the songs in currentFolder, so this step depends on loadData having
        // filled audioList first.
        fsLoader.filterSongsInFolder(currentFolder, audioList);
    }

    public void loadFolders() {
        SubfolderLoader folderLoader = new SubfolderLoader(new ExecutorProvider(), new MainThreadHandler());
        folderLoader.addListener(new SubfolderLoader.FolderListener() {
            @Override
            public void onFoldersLoaded(ArrayList<FolderItem> folders) {
                // The non-empty branch keeps a copy, so later changes to the loader's list do not
                // reach folderList.
                if(folders.size() == 0)
                    folderList = new ArrayList<FolderItem>();
                else
                    folderList = new ArrayList<FolderItem>(folders);
                loadSongs();
            }
        });
        // With no current folder the chain stops here and pendingReload stays set.
        if(currentFolder==null)
            return;
        folderLoader.loadFolders(currentFolder, audioList);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bind to the music service and keep it started
        appBindService();

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        // folder prefs init
        pathPrefs = getActivity().getSharedPreferences("keyP", Context.MODE_PRIVATE);
        // "keyP" holds both the played "path" and the clicked "pos"; "keyM" receives the "qt"
        // value written by onItemClicked.
        musicPrefs = getActivity().getSharedPreferences("keyM", Context.MODE_PRIVATE);
        pathEditor = pathPrefs.edit();
        musicEditor = musicPrefs.edit();

        // Reacts only to the "path" key, storing it as lastPath and moving the indicator; other
        // keys in the file are ignored.
        pathListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Log.i("TFF","Pref changed listener triggered, key ="+key );
                switch (key){
                    case "path":{
                        // retrieves last path
                        lastPath = sharedPreferences.getString("path", "/;ljjkj]");
                        // update indicator
                        updateIndicator(lastPath);
                        break;
                    }
                }
            }
        };
        // Registered here, dropped in onPause and registered again in onResume.
        pathPrefs.registerOnSharedPreferenceChangeListener(pathListener);

        SongRepository.init(getActivity());

        //initialize variables
        currentFolder = new File(Environment.getExternalStorageDirectory().toString());
        // The history restarts at the storage root each time the fragment is created.
        pathStack.clear();
        pathStack.add(currentFolder);
        // The listener and onResume use the same fallback string, so an absent path compares equal
        // and causes no indicator update on resume.
        lastPath = pathPrefs.getString("path", "/;ljjkj]");


    }

    // show currently viewed path
    public final void showPath(File f){
        // Needs pathText, so it works only after onCreateView has run.
        String p = f.getAbsolutePath();
        pathText.setText(p);
    }


    public static class AudioFileFilter implements FileFilter{
        /**
         * Compared against the lower-cased file name, so a name ending in .MP3 also matches.
         */
        public String filters[] = {".aac",".mp3",".wav",".ogg",".midi",".3gp",".mp4",".m4a",".amr",".flac"};
        public AudioFileFilter() {}

        // visible directories and files pass; any other entry needs an audio extension
        @Override
        public boolean accept(File file) {
            if((!file.isDirectory()&& !file.isFile()) || file.isHidden()){
                for (String pattern : filters){
                    if(file.getName().toLowerCase().endsWith(pattern)){
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_frag_folder, container, false);

        // View object initializers
        folderRecycler = view.findViewById(R.id.recycler_folder);
        pathText = view.findViewById(R.id.txt_folder_top_text);

        // currentFolder was set in onCreate, which runs before this.
        showPath(currentFolder);

        // Folder adapter init
        folderAdapter = new FolderAdapter(getActivity(), new ArrayList<FolderItem>(), new ArrayList<QueueItem>(), this);

        folderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; FolderLoadCallback fills it when the load chain finishes.
        folderRecycler.setAdapter(folderAdapter);

        LinearLayout back = view.findViewById(R.id.folder_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is ignored; at the root nothing happens.
                goBack();
            }
        });
        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only after folderAdapter exists, because the chain ends by refreshing it.
        loadData();

        // Registering as a media listener lets onReady trigger reloads; onDestroy removes the
        // registration.
        if(getContext()==null)
            return;
        ((DrawerActivity)(getContext())).addMediaListener(this);
    }

    @Override
    public void onDestroy(){
        // Releases the binding made in onCreate. The service was also started, so its life does
        // not end with this binding.
        getContext().unbindService(serviceConnection);
        if(getContext()!=null)
            ((DrawerActivity)(getContext())).removeMediaListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TFF", "onPause");
        paused = true;
        // Path changes made while the listener is off are picked up in onResume by comparing
        // against lastPath.
        pathPrefs.unregisterOnSharedPreferenceChangeListener(pathListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TFF", "onResume");
        // paused starts false, so the first resume after creation returns here; onCreate has
        // already registered the listener and read lastPath.
        if(!paused)
            return;
        paused = false;
        String path = pathPrefs.getString("path", "/;ljjkj]");
        // Catches a path change made while the listener was off.
        if(!path.equals(lastPath)){
            lastPath=path;
            updateIndicator(path);
        }

        pathPrefs.registerOnSharedPreferenceChangeListener(pathListener);

        // Runs a reload that onReady deferred while the fragment was paused.
        if(pendingReload)
            loadData();
    }

    /**
     * Set in onServiceConnected; onServiceDisconnected clears only bound, so callers test service
     * for null.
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
