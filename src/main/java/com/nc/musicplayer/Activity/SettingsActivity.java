/*
 * Hosts SettingsFragment under a toolbar whose Home button closes the screen, and recreates the
 * activity whenever any value in the "key_dark_mode" preferences changes. The night mode read from
 * that file is applied before super.onCreate, so each recreation picks up the new theme. The
 * change listener is removed in onPause and registered again only on a resume that follows a
 * pause.
 */
package com.nc.musicplayer.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.nc.musicplayer.R;

import app.nowplaying.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public SharedPreferences themePrefs;
    public SharedPreferences.OnSharedPreferenceChangeListener themeChangeListener;
    /**
     * Set by onPause, so onResume can tell the first resume after onCreate, when the listener is
     * already registered, from later ones.
     */
    public boolean resumedFromPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so the activity is created with the stored theme
        // rather than switching after its views exist.
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences("key_dark_mode", MODE_PRIVATE).getBoolean("key_dark_mode", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        themePrefs = getSharedPreferences("key_dark_mode", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_settings);
        toolbar=findViewById(R.id.setting_toolbar);
        toolbar.setTitle(R.string._setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        themeChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                // Any key change in this preferences file triggers a recreate, not only the dark
                // mode key.
                recreate();
            }
        };
        themePrefs.registerOnSharedPreferenceChangeListener(themeChangeListener);
        SettingsFragment settingsFragment=new SettingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fram_setting,settingsFragment,"settingFrag");
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        resumedFromPause = true;
        themePrefs.unregisterOnSharedPreferenceChangeListener(themeChangeListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the listener registered in onCreate is still active, so registering
        // again is skipped.
        if (!resumedFromPause) {
            return;
        }
        themePrefs.registerOnSharedPreferenceChangeListener(themeChangeListener);
    }
}
