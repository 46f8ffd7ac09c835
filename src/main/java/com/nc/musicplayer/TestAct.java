/*
 * Sets the app-wide night mode from a stored boolean, applies the normal theme, then inflates the
 * layout with a toolbar and a floating button that shows a snackbar when pressed.
 */
package com.nc.musicplayer;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class TestAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is read from the preferences file named "key_dark_mode" and defaults to false,
        // which means MODE_NIGHT_NO. The setting applies process-wide, to every AppCompat
        // activity, not only this one.
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences("key_dark_mode", MODE_PRIVATE).getBoolean("key_dark_mode", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // The theme must be set before setContentView so that the inflated views use it.
        setTheme(R.style.AppThemeNormal);
        setContentView(R.layout.activity_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

}
