/*
 * Hosts the library as a five-tab pager: tracks, artists, albums, playlists and folders. The pager
 * is only built once external storage can be read. onCreate requests read and write storage with
 * request code 1 if reading is not granted. onCreateView builds the tabs at once when reading is
 * granted; otherwise onRequestPermissionsResult builds them on a grant or shows a toast on
 * refusal. Each tab switch is reported to the DrawerActivity host, to which getActivity is cast
 * throughout, and the Mobile Ads SDK is initialized each time the view is created.
 */
package app.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;

import app.songs.adapter.HomePagerAdapter;

public class HomeFragment extends Fragment {

    public HomePagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    /**
     * Needs viewPager and tabLayout from onCreateView. Reports tab 0 to the activity first,
     * matching the pager's starting page. An offscreen limit of 4 keeps all five pages alive,
     * since four neighbours on each side cover every page from any position. The mediator names
     * tabs by position, and a position above 4 would get no text.
     */
    public void setupTabs() {
        ((DrawerActivity) getActivity()).setTab(0);

        pagerAdapter = new HomePagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorA));
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("TRACKS");
                        break;
                    case 1:
                        tab.setText("ARTISTS");
                        break;
                    case 2:
                        tab.setText("ALBUMS");
                        break;
                    case 3:
                        tab.setText("PLAYLISTS");
                        break;
                    case 4:
                        tab.setText("FOLDERS");
                        break;

                }
            }
        }).attach();


        // When the static DrawerActivity multi-select flag is set, the current fragment is
        // refreshed before the new tab index is reported.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (DrawerActivity.multiSelectMode) {
                    ((DrawerActivity) getActivity()).refreshCurrentFragment();
                }
                ((DrawerActivity) getActivity()).setTab(tab.getPosition());
            }
        });
    }

    /**
     * Runs before onCreateView, so on a first launch without permission the request goes out
     * before onCreateView skips setupTabs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Both branches request the same permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // The completion callback is empty, so nothing waits on ad initialization.
        final OnInitializationCompleteListener initializationCompleteCallback =
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                    }
                };

        MobileAds.initialize(context, initializationCompleteCallback);
    }

    /**
     * Clears any items already in the menu before inflating the drawer menu, so this fragment's
     * items replace them rather than adding to them.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.drawer, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("DebaLibraryFrag", "OnCreateView started");


        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tabs);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            setupTabs();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("DebaLibraryFrag", "destroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("DebaLibraryFrag", "pause");
    }

    /**
     * Only request code 1, the code used in onCreate, is handled. Only the first result, the read
     * permission, decides the outcome; the write result is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupTabs();
                } else {
                    Toast.makeText(getActivity(), "" + getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DebaLibraryFrag", "resume");
    }

}
