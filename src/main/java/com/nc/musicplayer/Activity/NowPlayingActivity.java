/*
 * Hosts the now-playing screen: onCreate binds to and starts the music service, and only when the
 * binder arrives is a NowPlayingFragment placed in the frame. The service instance is kept in a
 * public field, and onDestroy unbinds.
 */
package com.nc.musicplayer.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.nowplaying.NowPlayingFragment;

import com.nc.musicplayer.R;
import com.nc.musicplayer.ServiceV2.ServiceMusic;

public class NowPlayingActivity extends AppCompatActivity {
    public boolean serviceBound = false;
    public ServiceMusic service;
    public boolean paused = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("NpA", "Srvice connected with npa");
            serviceBound = true;
            // Assigned before the fragment transaction below, so the fragment is created only once
            // the service reference is set.
            service = ((ServiceMusic.LocalBinder) iBinder).getService();

            // show the now playing fragment
            NowPlayingFragment fragment = new NowPlayingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace, with the tag "npf", means a repeated connection swaps out the fragment
            // instead of stacking a second copy.
            transaction.replace(R.id.fram_na, fragment, "npf");
            transaction.commit();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("NpA", "Srvice Disconnected with npa");
            // Only the flag changes; the service field keeps its last reference.
            serviceBound = false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences("key_dark_mode", MODE_PRIVATE);
        // The service is started as well as bound, so it keeps running after onDestroy unbinds.
        bindService(new Intent(this, ServiceMusic.class).setAction("get_service"), serviceConnection, BIND_AUTO_CREATE);
        startService(new Intent(this, ServiceMusic.class).setAction("get_service"));
        // The connection callback comes later on the main thread, so the frame used by the
        // fragment exists by then.
        setContentView(R.layout.activity_now_playing);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }
}
