/*
 * Shows the settings screen and stores three settings, each in its own SharedPreferences file
 * keyed by the same name: fade and dark mode as booleans and a hide duration in seconds. onCreate
 * opens the preference files, onCreateView inflates the layout and loads stored values into the
 * widgets, and onViewCreated attaches listeners that write changes back, so each step relies on
 * fields set by the one before. The screen also opens an about page and composes a feedback email
 * with device details and the total memory from /proc/meminfo.
 */
package app.nowplaying;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.nc.musicplayer.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsFragment extends Fragment {

    public Switch fadeSwitch;
    public SwitchMaterial darkModeSwitch;
    public SharedPreferences fadePrefs, darkModePrefs, hideDurPrefs;
    public SeekBar hideDurSeekBar;
    public TextView hideSongText;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns total RAM as text with up to two decimals in the largest unit whose value exceeds 1,
     * or an empty string if /proc/meminfo cannot be read.
     */
    public String readTotalMemory() {
        String totalMemory = "";
        DecimalFormat format = new DecimalFormat("#.##");
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String firstLine = reader.readLine();
            // The loop keeps the last run of digits on the first line, which on Linux is the
            // MemTotal figure in kB.
            Matcher matcher = Pattern.compile("(\\d+)").matcher(firstLine);
            String totalKb = "";
            while (matcher.find()) {
                totalKb = matcher.group(1);
            }
            reader.close();

            double memValue = Double.parseDouble(totalKb);

            double totalMb = memValue / 1024;
            double totalGb = memValue / (1024 * 1024);
            // 1024*1024*1024 is 1073741824, which still fits in int, so the divisor does not
            // overflow.
            double totalTb = memValue / (1024 * 1024 * 1024);

            // Comparisons are strict: 3862000 kB gives "3.68 GB", while exactly 1048576 kB gives a
            // GB value of 1 and falls through to "1024 MB".
            if (totalTb > 1) {
                totalMemory = format.format(totalTb).concat(" TB");
            } else if (totalGb > 1) {
                totalMemory = format.format(totalGb).concat(" GB");
            } else if (totalMb > 1) {
                totalMemory = format.format(totalMb).concat(" MB");
            } else {
                totalMemory = format.format(memValue).concat(" KB");
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // Preferences are opened here because onCreateView reads them right away; getActivity() is
        // non-null once the fragment is attached.
        fadePrefs = getActivity().getSharedPreferences("key_fade", Context.MODE_PRIVATE);

        darkModePrefs = getActivity().getSharedPreferences("key_dark_mode", Context.MODE_PRIVATE);

        hideDurPrefs = getActivity().getSharedPreferences("key_hide_dur", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        fadeSwitch = view.findViewById(R.id.switch_fade_audio);
        // Each widget shows the stored value, defaulting to off or 0 when nothing was saved.
        fadeSwitch.setChecked(fadePrefs.getBoolean("key_fade", false));

        darkModeSwitch = view.findViewById(R.id.switch_dark_theme);
        darkModeSwitch.setChecked(darkModePrefs.getBoolean("key_dark_mode", false));

        hideDurSeekBar = view.findViewById(R.id.seek_hide_song_dur);
        // The range is 0 to 120, shown as seconds by the label below.
        hideDurSeekBar.setMax(120);
        hideDurSeekBar.setProgress(hideDurPrefs.getInt("key_hide_dur", 0));

        hideSongText = view.findViewById(R.id.txt_hide_song);
        hideSongText.setText(new StringBuilder().append(hideDurPrefs.getInt("key_hide_dur", 0)).append(" Sec").toString());

        TextView aboutBtn = view.findViewById(R.id.txt_setting_about);
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutFragment aboutFragment = new AboutFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return from the about page to the settings
                // screen.
                transaction.addToBackStack(null);
                transaction.replace(R.id.fram_setting, aboutFragment, "settingAbout");
                transaction.commit();
            }
        });

        TextView mailUs = view.findViewById(R.id.txt_mail_us);
        mailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Memory is read on each click, and an empty string appears in the email if the
                // read failed.
                String memory = readTotalMemory();
                try {
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle
                    // email.
                    email.setData(Uri.parse("mailto:"));
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Music player(1.5) report");
                    email.putExtra(Intent.EXTRA_TEXT, "Describe your feedback/problem here....\n\n\n\n ---------------------------------- \n Device info (Do not Delete) \n ---------------------------------- \n Device: "
                            + Build.DEVICE + " \nModel : " + Build.MODEL + " \nApi : " + Build.VERSION.SDK_INT + "\nBrand : " + Build.BRAND + " \nAndroid Version : "
                            + Build.VERSION.RELEASE + " \nRam : " + memory + "\n ----------------------------------");
                    startActivity(email);
                } catch (ActivityNotFoundException ex) {
                    // startActivity throws ActivityNotFoundException when no app can handle the
                    // intent; a toast is shown instead of a crash.
                    Toast.makeText(getActivity(),
                            "There are no email client installed on your device.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fadeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click listener sees the switch after it toggles, so isChecked is the new state
                // written below.
                boolean isChecked = fadeSwitch.isChecked();

                if (isChecked)
                    fadePrefs.edit().putBoolean("key_fade", true).apply();
                else
                    fadePrefs.edit().putBoolean("key_fade", false).apply();
            }
        });

        darkModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = darkModeSwitch.isChecked();

                if (isChecked)
                    darkModePrefs.edit().putBoolean("key_dark_mode", true).apply();
                else
                    darkModePrefs.edit().putBoolean("key_dark_mode", false).apply();
            }
        });

        hideDurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag; the value is saved once the touch ends.
                hideSongText.setText(new StringBuilder().append(progress).append(" Sec").toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only on touch release, so a drag interrupted before release,
                // or progress set from code, is not stored.
                int progress = seekBar.getProgress();
                hideDurPrefs.edit().putInt("key_hide_dur", progress).apply();
            }
        });
    }
}
