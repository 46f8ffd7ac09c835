package app.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.nc.musicplayer.Activity.DrawerActivity;
import com.nc.musicplayer.R;

import app.songs.adapter.HomePagerAdapter;

import d.g.b.c.a.x.b_2;
import d.g.b.c.d.i;
import d.g.b.c.g.a.ba;
import d.g.b.c.g.a.ci2;
import d.g.b.c.g.a.gj;
import d.g.b.c.g.a.ha;
import d.g.b.c.g.a.jj2;
import d.g.b.c.g.a.o;
import d.g.b.c.g.a.pk2;
import d.g.b.c.g.a.qk2;
import d.g.b.c.g.a.rk2;
import d.g.b.c.g.a.sk2;
import d.g.b.c.g.a.z;
import d.g.b.d.x.c_2;

public class HomeFragment extends Fragment {

    public HomePagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public void setupTabs() {
        ((DrawerActivity) getActivity()).setTab(0);

        pagerAdapter = new HomePagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorA));
        new c_2(tabLayout, viewPager, new c_2.b_2() {
            @Override
            public void a(@NonNull TabLayout.g_2 tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("TRACKS");
                        break;
                    case 1:
                        tab.setText("SONGS");
                        break;
                    case 2:
                        tab.setText("ALBUMS");
                        break;
                    case 3:
                        tab.setText("PLAYLISTS");
                        break;

                }
            }
        }).attach();


        tabLayout.addOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
            }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {
                if (DrawerActivity.multiSelectMode) {
                    ((DrawerActivity) getActivity()).refreshCurrentFragment();
                }
                ((DrawerActivity) getActivity()).setTab(tab.d);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (c.i.d.a.a(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            Activity activity = getActivity();
            // Both branches request the same permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
        final d.g.b.c.a.x.c_2 initializationCompleteCallback =
                new d.g.b.c.a.x.c_2() {
                    @Override
                    public void a(b_2 status) {
                    }
                };

        qk2 mobileAdsClient = qk2.e();

        synchronized (mobileAdsClient.b) {
            // If isInitalizing is true, add initCallback to the listeners list.
            if (mobileAdsClient.d_5) {
                if (initializationCompleteCallback != null) {
                    qk2.e().a_4.add(initializationCompleteCallback);
                }
                return;
            }
            // Return immediately if the MobileAdsSettingManager is already initialized.
            else if (mobileAdsClient.e) {
                if (initializationCompleteCallback != null) {
                    mobileAdsClient.a();
                }
                return;
            } else {
                mobileAdsClient.d_5 = true;
                if (initializationCompleteCallback != null) {
                    qk2.e().a_4.add(initializationCompleteCallback);
                }
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (ba.b == null) {
                        ba.b = new ba();
                    }
                    ba.b.a(context, null);

                    mobileAdsClient.d(context);

                    mobileAdsClient.c_4.t4(mobileAdsClient.new a(null));
                    mobileAdsClient.c_4.E5(new ha());

                    mobileAdsClient.c_4.initialize();


                    jj2 adsService = mobileAdsClient.c_4;
                    pk2 initTask = new pk2(mobileAdsClient, context);
                    adsService.P3(null, new d.g.b.c.e.b_2<>(initTask));

                    z.a(context);
                    o<Boolean> initFlag = z.M2;
                    if (!((Boolean) ci2.j.f.a(initFlag)).booleanValue() && !mobileAdsClient.b().endsWith("0")) {
                        i.i3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        mobileAdsClient.h = new rk2(mobileAdsClient);
                        final qk2 client = mobileAdsClient;
                        gj.b.post(new sk2(client, initializationCompleteCallback));
                        return;
                    }
                } catch (RemoteException e) {
                    i.X2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }


    }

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

        if (c.i.d.a.a(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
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
