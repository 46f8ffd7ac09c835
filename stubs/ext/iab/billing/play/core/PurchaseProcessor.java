package ext.iab.billing.play.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Stand-in for the in-app billing processor BillingActivity drives (the Play store's billing
 * service can't be had here): a store that owns nothing and can't sell. It reports ready, every
 * buy request answers "billing unavailable" and every restore finds no purchase.
 */
public class PurchaseProcessor {

    public interface BillingListener {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchasesRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingReady();
    }

    /** The store's service: every buy intent request answers 3, billing unavailable. */
    public static class BillingService {
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }
    }

    public BillingListener listener;
    public BillingService billingService = new BillingService();
    public String packageName;
    public String signatureKey;
    public PurchaseCache productCache = new PurchaseCache();
    public PurchaseCache subscriptionCache = new PurchaseCache();

    public PurchaseProcessor(Context context, String licenseKey, BillingListener listener) {
        this.listener = listener;
        this.signatureKey = licenseKey;
        this.packageName = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PurchaseProcessor.this.listener != null)
                    PurchaseProcessor.this.listener.onBillingReady();
            }
        });
    }

    public boolean isInitialized() {
        return true;
    }

    public void savePurchasePayload(String payload) {
    }

    public void reportError(int errorCode, Throwable error) {
        if (listener != null)
            listener.onBillingError(errorCode, error);
    }

    /** Nothing is owned: the caches stay empty and the load succeeds. */
    public boolean loadOwnedPurchases() {
        return true;
    }

    public String loadString(String key, String defaultValue) {
        return defaultValue;
    }

    public String getPreferencesKey() {
        return packageName + "_preferences";
    }

    public TransactionDetails getTransactionDetails(String productId, PurchaseCache cache) {
        return null;
    }

    public boolean isMerchantValid(TransactionDetails details) {
        return true;
    }

    public void release() {
        listener = null;
    }
}
