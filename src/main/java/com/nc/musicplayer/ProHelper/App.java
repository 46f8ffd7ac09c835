/*
 * Holds the process-wide billing client and tracks whether the "music_player_pro" purchase is
 * owned, telling AppListener objects when that status changes. onCreate stores this Application in
 * the static instance and creates the BillingProcessor. The static helpers, such as
 * isProPurchased, read through that instance, so they need onCreate to have run first. Once
 * billing initializes, a LicenseCheckTask reloads purchases in the background and notifies
 * listeners only if ownership now differs from before the reload.
 */
package com.nc.musicplayer.ProHelper;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class App extends Application{

    public BillingProcessor billingProcessor;
    public String logTag = "App";
    public static ArrayList<AppListener> licenseListeners = new ArrayList<>();
    public static App instance;
    public static LicenseCheckTask licenseTask;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        Log.i(logTag,"OnCreate called");
        billingProcessor = new BillingProcessor(this,"YOUR_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {
                // No second check starts while one is pending or running, so repeated
                // initialization callbacks share one reload.
                if (App.licenseTask != null  && App.licenseTask.getStatus() != AsyncTask.Status.FINISHED) {
                    return;
                }
                App.licenseTask = new App.LicenseCheckTask(App.instance.billingProcessor);
                App.licenseTask.execute(new Void[0]);

            }

            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {

            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Restoring purchases notifies listeners only when pro is owned afterwards, not
                // when it is absent.
                if (App.isProPurchased()) {
                    App.notifyListeners();
                }
            }
        });

    }

    public static boolean isProPurchased() {
        return instance.billingProcessor.isPurchased("music_player_pro");
    }

    public static void notifyListeners() {
        for (AppListener l : licenseListeners) {
            // Null entries in the static list are skipped.
            if (l != null) {
                l.onLicenseChanged();
            }
        }
    }

    public static void removeListener(App.AppListener listener) {
        licenseListeners.remove(listener);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        billingProcessor.release() ;
    }

    public interface AppListener {
        void onLicenseChanged();
    }

    public static class LicenseCheckTask extends AsyncTask<Void, Void, Void> {
        /**
         * Held weakly, so the task does not keep the processor alive; if it is gone,
         * doInBackground skips the reload.
         */
        public final WeakReference<BillingProcessor> processorRef;

        public boolean wasProAtStart;

        public LicenseCheckTask(BillingProcessor processor) {
            processorRef = new WeakReference<>(processor);
        }

        @Override
        public void onPreExecute() {
            // Captured on the main thread before the background reload so that onPostExecute can
            // compare against it: false before and true after, for example, calls onLicenseChanged
            // on every listener.
            wasProAtStart = App.isProPurchased();
        }

        @Override
        public Void doInBackground(Void[] params) {
            BillingProcessor bp = processorRef.get();
            if (bp != null) {
                bp.loadOwnedPurchasesFromGoogle();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (wasProAtStart != App.isProPurchased()) {
                App.notifyListeners();
            }
        }

    }

}
