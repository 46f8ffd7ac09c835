/*
 * Shows buy and restore buttons that stay disabled until the billing processor reports it is ready
 * through onBillingReady. Buying asks the billing service for a buy intent carrying a freshly
 * saved payload and launches it with request code 32459. onActivityResult then handles that
 * request: it verifies the returned signature, caches the purchase, forwards it to the processor's
 * listener and clears the payload. Restoring runs RestoreTask, which loads owned purchases off the
 * main thread and reports back through onPurchasesRestored or a failure toast. The activity passes
 * itself to the processor's constructor and also implements the listener callbacks it receives.
 */
package com.nc.musicplayer.Activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.nc.musicplayer.ProHelper.App;
import com.nc.musicplayer.R;

import ext.iab.billing.play.core.PurchaseCache;
import ext.iab.billing.play.core.PurchaseProcessor;
import ext.util.security.SignatureVerifier;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONObject;

/*
 Lets the user buy the product that removes ads, or restore an earlier purchase.
*/
public class BillingActivity extends AppCompatActivity
        implements PurchaseProcessor.BillingListener {

    public Toolbar toolbar;
    public Button buyButton;
    public Button restoreButton;
    /**
     * Created in onCreate and released in onDestroy; both click handlers and onActivityResult use
     * it directly.
     */
    public PurchaseProcessor billingProcessor;
    public String logTag = "BillingAct";
    /**
     * Holds the last restore started, so a click while it is still running is ignored.
     */
    public AsyncTask restoreTask;

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        // Stays false for other request codes and for a null intent, so those results still reach
        // the superclass.
        boolean handled = false;
        // get instace of billingProcessor
        PurchaseProcessor bp = billingProcessor;
        // This matches the request code the buy button passes to startIntentSenderForResult.
        if (requestCode == 32459) {
            // the intent data should never be null
            if (data == null) {
                Log.e("iabv3", "handleActivityResult: data is null!");
            } else {
                // If the extra is missing it defaults to 0, so an OK result without RESPONSE_CODE
                // is handled as a completed transaction.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                Log.d("iabv3",
                        String.format("resultCode = %d, responseCode = %d",
                                resultCode, responseCode));

                // Anything else goes to the else branch. For example, RESULT_CANCELED with
                // responseCode 0 ends up as reportError(0, null).
                if (resultCode == RESULT_OK && responseCode == 0 /* transaction was completed */) {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    try {
                        // A null or malformed purchaseData, or a missing productId, throws here;
                        // the outer catch reports that as error 110.
                        JSONObject jsonData = new JSONObject(purchaseData);
                        String productId = jsonData.getString("productId");
                        boolean verified = false;
                        try {
                            if (TextUtils.isEmpty(bp.signatureKey)) {
                                // no public key provided, hence, no validations
                                verified = true;
                            } else {
                                // validate the purchase using our own public key
                                verified = SignatureVerifier.verifyPurchase(productId, bp.signatureKey, purchaseData, signature);
                            }
                        } catch (Exception e) {
                            // a failed check leaves the purchase unverified
                        }

                        if (verified) {
                            // use the appropriate cache which we determined at the start if it's a
                            // subs or inapp and using the actual purchase flow
                            boolean subscription = false;
                            // The type is chosen by the stored last-purchase value: if it begins
                            // with "subs", the purchase is a subscription. Otherwise a purchase
                            // whose JSON has autoRenewing counts as a subscription, and all other
                            // purchases go to productCache.
                            String lastPurchaseType = bp.loadString(bp.getPreferencesKey() + ".purchase.last.v2_6", null);
                            if (!TextUtils.isEmpty(lastPurchaseType) && lastPurchaseType.startsWith("subs"))
                                subscription = true;

                            // check by subscription flag
                            else if (jsonData.has("autoRenewing"))
                                subscription = true;

                            PurchaseCache purchases = subscription ? bp.subscriptionCache : bp.productCache;
                            // The raw JSON and the signature are stored under the product id,
                            // which is the key the buy button's lookup checks.
                            purchases.put(productId, purchaseData, signature);

                            // if there exists a listener, forward the event
                            PurchaseProcessor.BillingListener listener = bp.listener;
                            // The listener receives TransactionDetails built from the same data
                            // and signature that were just cached.
                            if (null != listener)
                                listener.onProductPurchased(productId, new TransactionDetails(new PurchaseInfo(purchaseData, signature)));

                        } else {
                            Log.e("iabv3", "Public key signature doesn't match!");
                            // When a signature key is set and the check fails or throws, the
                            // purchase is not cached and the listener is not called.
                            bp.reportError(102, null);
                        }

                    } catch (Exception e) {
                        Log.e("iabv3", "Error in handleActivityResult", e);
                        bp.reportError(110, e);
                    }

                    // The payload is cleared after the verified, unverified and exception paths of
                    // a completed result, but not when the result reports an error.
                    bp.savePurchasePayload(null);

                } else {
                    // report back any bp error
                    bp.reportError(responseCode, null);
                }

                // The request counts as handled even when an error was reported, so the superclass
                // never sees this request code with data.
                handled = true;
            }
        }

        // if this was not our request, default to super
        if (!handled)
            super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * used in RestoreTask to update the UI in the case of success
     */
    @Override
    public void onPurchasesRestored() {
        // The message depends on App.isProPurchased, not on the restore result itself. This method
        // is reached only when loadOwnedPurchases returned true.
        if (App.isProPurchased()) {
            Toast.makeText(this, R.string.restored_previous_purchase_please_restart, Toast.LENGTH_LONG).show();
            // Same notification as after a new purchase, so both paths update the rest of the app
            // alike.
            App.notifyListeners();
        } else
            Toast.makeText(this, R.string.no_purchase_found, Toast.LENGTH_SHORT).show();
    }


    /*
     * When the billing prepare to work
     */
    @Override
    public void onBillingReady() {
        // This is the only place the buttons are enabled; onCreate starts them disabled.
        restoreButton.setEnabled(true);
        buyButton.setEnabled(true);
    }

    /*
    When the user have the product
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Reached from onActivityResult after a verified purchase, and from the buy button when
        // the product is already owned and the merchant check passes.
        Toast.makeText(this, R.string.thank_you, Toast.LENGTH_SHORT).show();
        App.notifyListeners();
    }

    /*
    When there is an error
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Errors are only logged; the user sees no message.
        Log.e(logTag, "Billing error: code = " + errorCode, error);
    }

    /*
    Starting the purchase process
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        toolbar = (Toolbar) findViewById(R.id.toolbar_billing);
        toolbar.setTitle("Remove Ads");
        setSupportActionBar(toolbar);
        //add back navigation option to the ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Initialize the billingProcessor
        billingProcessor =
                new PurchaseProcessor(this,
                        "YOUR_LICENSE_KEY",
                        this);

        buyButton = (Button) findViewById(R.id.btn_buy_now);
        restoreButton = (Button) findViewById(R.id.btn_restore);

        // Both buttons stay disabled until onBillingReady, so neither click handler can run before
        // the processor is ready.
        buyButton.setEnabled(false);
        restoreButton.setEnabled(false);

        //StartPurchase
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingActivity activity = BillingActivity.this;
                PurchaseProcessor bp = activity.billingProcessor;
                // The click does nothing unless the processor is initialized.
                if (bp.isInitialized() && !TextUtils.isEmpty("music_player_pro") && !TextUtils.isEmpty("inapp")) {
                    try {
                        // The payload has the form "inapp:music_player_pro:<random UUID>". It is
                        // saved before the request, so onActivityResult can clear it afterwards.
                        String purchasePayload = "inapp:music_player_pro:" + UUID.randomUUID().toString();
                        bp.savePurchasePayload(purchasePayload);
                        Bundle bundle = bp.billingService.getBuyIntent(3, bp.packageName, "music_player_pro", "inapp", purchasePayload);
                        // A null bundle launches nothing and reports nothing.
                        if (bundle != null) {
                            int response = bundle.getInt("RESPONSE_CODE");
                            if (response == 0) {
                                PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
                                if (pendingIntent != null) {
                                    // This uses request code 32459 and no extra flags;
                                    // onActivityResult handles the result.
                                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 32459,
                                            new Intent(), 0, 0, 0);
                                } else {
                                    bp.reportError(103, null);
                                }
                            } else if (response == 7) {
                                // look the product up in the caches, loading the owned purchases if missing
                                PurchaseCache products = bp.productCache;
                                products.reloadIfNeeded();
                                if (!products.entries.containsKey("music_player_pro")) {
                                    PurchaseCache subscriptions = bp.subscriptionCache;
                                    subscriptions.reloadIfNeeded();
                                    if (!subscriptions.entries.containsKey("music_player_pro")) {
                                        bp.loadOwnedPurchases();
                                    }
                                }
                                // The product cache is read first; if it has no details, the
                                // listener is given the subscription cache's details instead.
                                TransactionDetails details = bp.getTransactionDetails("music_player_pro", bp.productCache);
                                // When the merchant check fails, error 104 is reported and the
                                // listener is not told the product is owned.
                                if (!bp.isMerchantValid(details)) {
                                    Log.i("iabv3", "Invalid or tampered merchant id!");
                                    bp.reportError(104, null);
                                } else if (bp.listener != null) {
                                    TransactionDetails ownedDetails = details == null
                                            ? bp.getTransactionDetails("music_player_pro", bp.subscriptionCache)
                                            : details;
                                    // An already-owned product is reported as a purchase, so the
                                    // user gets the same thank-you handling.
                                    bp.listener.onProductPurchased("music_player_pro", ownedDetails);
                                }
                            } else {
                                // Every other non-zero response is reported as error 101.
                                bp.reportError(101, null);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while requesting or launching the buy flow is logged and
                        // reported as error 110.
                        Log.e("iabv3", "Error in purchase", e);
                        bp.reportError(110, e);
                    }
                }
            }
        });

        // starting restore processor
        // Restore transactions
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during a running restore is ignored instead of starting a second one.
                if (restoreTask != null && restoreTask.getStatus() == AsyncTask.Status.RUNNING)
                    return;

                // cancel(false) does not interrupt a task already in progress. A new task is
                // created because an AsyncTask instance can execute only once.
                if (restoreTask != null)
                    restoreTask.cancel(false);

                restoreTask = new RestoreTask(BillingActivity.this).execute();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Guarded because onDestroy may run without onCreate having assigned the processor.
        if (billingProcessor != null) {
            // releases the billingProcessor
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the activity; the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /*
    When restore button is pushed.
     */
    public static class RestoreTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * A weak reference keeps the task from holding a destroyed activity alive while it runs.
         */
        public final WeakReference<BillingActivity> activityRef;

        public RestoreTask(BillingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            BillingActivity activity = activityRef.get();
            if (activity == null) {
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no result
                // toast appears for it.
                cancel(false);
                return;
            }

            Toast.makeText(activity, R.string.restoring_purchase, Toast.LENGTH_SHORT).show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            BillingActivity activity = activityRef.get();

            if (activity == null) {
                cancel(false);
                return null;
            }

            // This runs on the background thread; its boolean result is boxed and passed to
            // onPostExecute.
            return activity.billingProcessor.loadOwnedPurchases();
        }

        @Override
        public void onPostExecute(Boolean wasRestored) {
            super.onPostExecute(wasRestored);

            BillingActivity activity = activityRef.get();
            // A null result means the activity was gone during doInBackground, so no message is
            // shown.
            if (activity == null || wasRestored == null)
                return;

            if (wasRestored) {
                activity.onPurchasesRestored();
            } else {
                // A false result means loadOwnedPurchases failed, which is different from finding
                // no purchase in onPurchasesRestored.
                Toast.makeText(activity, R.string.could_not_restore_purchase, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
