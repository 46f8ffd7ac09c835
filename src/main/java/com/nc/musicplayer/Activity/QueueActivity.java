/*
 * Shows the playback service's queue as a list whose rows can be dragged, swiped, multi-selected,
 * removed, cleared or saved as a playlist. onCreate binds to ServiceMusic, but the list, adapter
 * and touch helper are built only in onServiceConnected, so every method that touches queueAdapter
 * or touchHelper depends on that connection having arrived. The service pushes queue changes to
 * onLibraryLoaded; while the screen is paused these only set queueDirty, and onResume then reloads
 * the three lists from the service. The playing position lives under "pos" in positionPrefs:
 * savePosition writes it, and the connection callback and onResume read it to place the highlight.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.core.SwipeCallback;
import app.core.ViewHolderListener;
import app.songs.adapter.QueueSongAdapter;
import app.equalizer.data.ClearQueueTask;
import app.equalizer.data.SongRepository;
import app.dialogs.CreatePlaylistDialog;
import app.listeners.QueuePositionListener;
import app.model.QueueItem;
import app.model.Track;
import app.playback.listeners.QueueChangeListener;

import java.util.ArrayList;

public class QueueActivity extends AppCompatActivity implements
        QueueSongAdapter.QueueListener, ViewHolderListener, QueueSongAdapter.QueueCallback,
        QueueChangeListener {
    /**
     * Title restored each time multi-select ends or the queue is cleared.
     */
    public String queueTitle = "Playing Queue";
    /**
     * Playing position last drawn; -1 until the service connects and "pos" is read. onResume
     * compares it with the stored value to decide which rows to redraw.
     */
    public int currentPosition = -1;
    /**
     * onCreateOptionsMenu reads this to choose between the selection menus and the normal queue
     * menu, so each change to it is followed by invalidateOptionsMenu.
     */
    public boolean multiSelectMode = false;
    /**
     * Local copies of the service's queue lists, replaced together after loads and removals so
     * index i refers to the same song in each.
     */
    public ArrayList<Track> queueMediaInfo = new ArrayList<>();
    public ArrayList<MediaItem> queueMeta = new ArrayList<>();
    public ArrayList<QueueItem> queueItems = new ArrayList<>();
    public QueueSongAdapter queueAdapter;
    public FastScrollRecyclerView songList;
    public SharedPreferences modePrefs;
    /**
     * Holds the playing position under "pos"; the listener registered on it is the
     * QueuePositionListener built on connect.
     */
    public SharedPreferences positionPrefs;
    public SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
    public SharedPreferences.Editor positionEditor;
    public Toolbar toolbar;
    public CheckBox selectAllCheckBox;
    public ItemTouchHelper touchHelper;
    /**
     * The select-all click handler flips checkClicked on each click, and on every second click
     * clears the selection if allChecked was set when the check listener selected all rows.
     */
    public boolean checkClicked = false;
    public boolean allChecked = false;
    /**
     * paused is set by onPause and cleared by onResume; queueDirty marks a service update the
     * adapter may not show yet.
     */
    public boolean paused = false;
    public boolean queueDirty = false;
    public ServiceMusic musicService;
    public boolean serviceBound = false;

    /**
     * The connection callback arrives after onCreate has returned, which is why the toolbar and
     * preferences are ready when it builds the list.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast succeeds only when the service hands back a ServiceMusic.LocalBinder.
            ServiceMusic.LocalBinder serviceBinder = (ServiceMusic.LocalBinder) iBinder;
            musicService = serviceBinder.getService();
            serviceBound = true;
            if (musicService != null) {
                SongRepository.init(QueueActivity.this);
                currentPosition = positionPrefs.getInt("pos", 0);
                songList = findViewById(R.id.act_res_queue_songs);
                queueItems = musicService.getQueueSongs();
                queueMediaInfo = musicService.getQueueInfos();
                queueMeta = musicService.getMediaItems();
                // Wraps the service's song list in a new list, so later edits through queueItems,
                // such as clearQueue's clear(), act on this copy rather than on the service's list
                // object.
                queueItems = new ArrayList<>(queueItems);
                queueAdapter = new QueueSongAdapter(QueueActivity.this, QueueActivity.this,
                        modePrefs,
                        queueItems, QueueActivity.this, currentPosition, QueueActivity.this,
                        musicService);
                songList.setLayoutManager(new LinearLayoutManager(QueueActivity.this, RecyclerView.VERTICAL, false));
                // SwipeCallback routes drag and swipe gestures to the adapter; onItemBound starts
                // drags through this same helper.
                SwipeCallback swipeCallback = new SwipeCallback(queueAdapter);
                touchHelper = new ItemTouchHelper(swipeCallback);
                touchHelper.attachToRecyclerView(songList);
                // Registered here first; onPause unregisters it and onResume registers it again.
                prefChangeListener = new QueuePositionListener(QueueActivity.this);
                positionPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
                songList.setAdapter(queueAdapter);
                int savedPosition = positionPrefs.getInt("pos", 0);
                songList.scrollToPosition(savedPosition);
            }
            // Adds this activity to the service's listeners so queue changes reach
            // onLibraryLoaded.
            musicService.queueListeners.add(QueueActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    /**
     * Sets queueDirty before anything else, so an update that arrives while paused is not lost:
     * the method returns with the flag still set and onResume reloads from the service. The flag
     * is cleared only after the adapter has actually been given the new songs.
     */
    @Override
    public void onLibraryLoaded(ArrayList<QueueItem> songs, ArrayList<Track> infos,
                                ArrayList<MediaItem> metas) {
        Log.i("QA", "got response from service for queue size = " + songs.size());
        queueDirty = true;
        if (paused) {
            return;
        }
        if (queueAdapter == null) {
            return;
        }
        queueItems = songs;
        queueMediaInfo = infos;
        queueMeta = metas;
        // The adapter gets its own list, separate from the one stored in queueItems.
        queueAdapter.songs = new ArrayList<>(songs);
        queueAdapter.notifyDataSetChanged();
        Log.i("RAQ", "que adapter updated");
        queueDirty = false;
    }

    /**
     * Does nothing before the service connects. Otherwise empties the local lists, the service's
     * static queues, the stored queue and the service state, then leaves selection mode and resets
     * the title.
     */
    public final void clearQueue() {
        if (musicService == null) {
            return;
        }
        queueItems.clear();
        queueMediaInfo.clear();
        queueMeta.clear();
        final ServiceMusic service = this.musicService;
        Log.i(service.logTag, "clearing call");
        ServiceMusic.songQueue.clear();
        ServiceMusic.mediaItemQueue.clear();
        ServiceMusic.trackQueue.clear();
        SongRepository repository = service.songRepository;
        synchronized (repository) {
            // ClearQueueTask runs on a new thread, so the repository may still be clearing when
            // the toast appears.
            new Thread(new ClearQueueTask(repository)).start();
        }
        service.clearQueue();
        multiSelectMode = false;
        invalidateOptionsMenu();
        queueAdapter.songs.clear();
        queueAdapter.selectionMode = false;
        queueAdapter.clearSelection();
        toolbar.setTitle(queueTitle);
        Toast.makeText(QueueActivity.this, getResources().getString(R.string.cleared), Toast.LENGTH_SHORT).show();
    }


    /**
     * The service's listener list is replaced with an empty one, which drops every registered
     * listener, not only this activity.
     */
    @Override
    public void onDestroy() {
        if (musicService != null) {
            musicService.queueListeners.clear();
            musicService.queueListeners = new ArrayList<>();
        }
        unbindService(serviceConnection);
        super.onDestroy();
        if (positionPrefs != null) {
            positionPrefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        }
    }

    /**
     * Save opens the playlist dialog with the current queueItems; Home leaves selection mode
     * instead of closing the screen while rows are selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_playing_queue: {
                CreatePlaylistDialog playlistDialog = new CreatePlaylistDialog(queueItems);
                playlistDialog.show(getSupportFragmentManager(), "CREATE_PLAYLIST");
                break;
            }
            case R.id.que_clear_playList:
                clearQueue();
                break;
            case android.R.id.home:
                if (multiSelectMode) {
                    Log.i("QA102", "multimode true");
                    queueAdapter.clearSelection();
                    exitMultiSelect();
                }
                else {
                    Log.i("QA106", "multimode false");
                    onBackPressed();
                }
                break;
            case R.id.que_long_remove:
                // With the select-all box checked the whole queue is cleared rather than removed
                // row by row; an empty queue only gets a toast.
                if (selectAllCheckBox.isChecked()) {
                    if (queueItems.size() != 0) {
                        clearQueue();
                    } else Toast.makeText(this, "Nothing to clear", Toast.LENGTH_SHORT).show();
                } else {
                    if (musicService == null) {
                        break;
                    }
                    // Copies the selected keys before any removal. The three lists are read again
                    // from the service after each removal.
                    // Removes from the last key, so earlier removals don't shift later positions.
                    ArrayList<Integer> selectedPositions = new ArrayList<>(queueAdapter.selectedItems.size());
                    for (int i = 0; i < queueAdapter.selectedItems.size(); i++) {
                        selectedPositions.add(queueAdapter.selectedItems.keyAt(i));
                    }
                    // With keys 2 and 5, position 5 is removed first; removing 2 first would move
                    // the song at 5 to 4 and remove the wrong song.
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int itemPos = selectedPositions.get(i);
                        musicService.removeFromQueue(itemPos);
                        queueItems = musicService.getQueueSongs();
                        queueMediaInfo = musicService.getQueueInfos();
                        queueMeta = musicService.getMediaItems();
                    }
                    multiSelectMode = false;
                    invalidateOptionsMenu();
                    // The adapter receives a copy of the final list once, after every removal is
                    // done.
                    queueAdapter.songs = new ArrayList<>(queueItems);
                    queueAdapter.selectionMode = false;
                    queueAdapter.clearSelection();
                    toolbar.setTitle(queueTitle);
                    // The count is the number of selected positions, not the new queue size.
                    Toast.makeText(this, "Removed " + selectedPositions.size() + " Song form playlist",
                            Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the adapter's selection fields directly and redraws every row; the callers in this
     * class call clearSelection first.
     */
    public final void exitMultiSelect() {
        multiSelectMode = false;
        toolbar.setTitle(queueTitle);
        invalidateOptionsMenu();
        queueAdapter.selectionMode = false;
        queueAdapter.selectedCount = 0;
        queueAdapter.selectedItems.clear();
        queueAdapter.notifyDataSetChanged();
    }


    /**
     * Does nothing on the first resume after onCreate, because only onPause sets paused. If the
     * service is not connected yet, paused stays true and a later resume tries again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!paused) {
            return;
        }
        if (musicService == null) {
            return;
        }
        if (queueDirty) {
            queueItems = musicService.getQueueSongs();
            queueMediaInfo = musicService.getQueueInfos();
            queueMeta = musicService.getMediaItems();
            queueAdapter.songs = new ArrayList<>(queueItems);
            queueAdapter.notifyDataSetChanged();
            Log.i("RAQ", "que adapter updated");
            queueDirty = false;
        }
        paused = false;
        // Catches up on position changes made while the listener was unregistered: with the
        // highlight on 3 and "pos" now 7, rows 3 and 7 are redrawn and currentPosition becomes 7.
        int newPosition = positionPrefs.getInt("pos", 0);
        if (newPosition != currentPosition) {
            queueAdapter.playingPosition = newPosition;
            int highlightedPosition = queueAdapter.highlightedPosition;
            if (highlightedPosition != newPosition) {
                queueAdapter.notifyItemChanged(highlightedPosition);
                queueAdapter.notifyItemChanged(newPosition);
            }
            currentPosition = newPosition;
        }
        // Pairs with the unregistration in onPause.
        positionPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ServiceMusic.class);
        intent.setAction("get_service");
        // Binding with BIND_AUTO_CREATE creates the service if needed, and startService keeps it
        // running after this screen unbinds.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        startService(intent);
        setContentView(R.layout.activity_queue);
        toolbar = findViewById(R.id.toolbar_queue);
        toolbar.setTitle(queueTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        modePrefs = getSharedPreferences("keyM", Context.MODE_PRIVATE);
        positionPrefs = getSharedPreferences("keyP", Context.MODE_PRIVATE);
        // One editor is kept for the activity's life and reused by savePosition.
        positionEditor = positionPrefs.edit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In selection mode two menus are inflated into the same menu, and the select-all box is
        // the action view of the btn_check item.
        if (multiSelectMode) {
            getMenuInflater().inflate(R.menu.queue_multi_select, menu);
            getMenuInflater().inflate(R.menu.menu_long_que, menu);
            MenuItem checkItem = menu.findItem(R.id.btn_check);
            selectAllCheckBox = (CheckBox) checkItem.getActionView();
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkClicked) {
                        if (allChecked) {
                            queueAdapter.clearSelection();
                            allChecked = false;
                        }
                        checkClicked = false;
                    } else checkClicked = true;
                }
            });
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Only checking does work here: every index from 0 to the item count minus 1
                    // is marked selected and the counts are set to match. Unchecking is handled by
                    // the click listener.
                    if (checked) {
                        queueAdapter.updateSelectedCount(queueAdapter.getItemCount());
                        queueAdapter.selectedItems.clear();
                        for (int i = 0; i < queueAdapter.getItemCount(); i++) {
                            queueAdapter.selectedItems.put(i, true);
                        }
                        queueAdapter.selectedCount = queueAdapter.getItemCount();
                        queueAdapter.notifyDataSetChanged();
                        allChecked = true;
                    }
                }
            });
        } else getMenuInflater().inflate(R.menu.menu_que, menu);
        return true;
    }

    /**
     * Position changes while hidden are ignored; onResume reads "pos" to catch up.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        positionPrefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background, and it
     * notifies listeners registered on positionPrefs.
     */
    public void savePosition(int newPosition) {
        positionEditor.putInt("pos", newPosition);
        positionEditor.apply();
    }

    /**
     * Needs touchHelper, which exists only after the service has connected.
     */
    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    /**
     * A count of 3 shows "3 Selected".
     */
    public void showSelectedCount(int count) {
        toolbar.setTitle(count + " Selected");
    }

    /**
     * Back behaves like Home: it leaves selection mode first and closes the screen only when
     * nothing is selected.
     */
    @Override
    public void onBackPressed() {
        if (multiSelectMode) {
            queueAdapter.clearSelection();
            exitMultiSelect();
        } else super.onBackPressed();
    }
}
