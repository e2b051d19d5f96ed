// Stand-in for Play Billing's BillingClient: answers unpaid (a purchase flow ends USER_CANCELED) unless a test calls setNextPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build does not require it. The library's build throws
         * IllegalArgumentException unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Purchases of this device's store account that are not consumed yet. */
    private static final List<Purchase> owned = new ArrayList<>();
    /** Token of the purchase the next flow ends in; null means the flow is cancelled. */
    private static String nextPurchaseToken;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored. The library's build throws when the builder has no context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Tests only: the next purchase flow succeeds with a purchase carrying this token. */
    public static void setNextPurchase(String purchaseToken) {
        synchronized (owned) {
            nextPurchaseToken = purchaseToken;
        }
    }

    /**
     * Connects at once and always reports OK on the main looper. There is no CONNECTING state and
     * never a call to onBillingServiceDisconnected, unlike the library, which binds to the Play
     * service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!isReady()) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = new ArrayList<>(owned);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    /**
     * No purchase screen is shown. The outcome is chosen at once (ITEM_ALREADY_OWNED, a purchase
     * carrying the setNextPurchase token, or USER_CANCELED) and posted to the listener, where the
     * library waits for the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.getSkuDetails().getSku();
        int code;
        List<Purchase> bought = null;
        synchronized (owned) {
            if (findOwned(null, sku) != null) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            } else if (nextPurchaseToken != null) {
                Purchase purchase = new Purchase(sku, nextPurchaseToken);
                nextPurchaseToken = null;
                owned.add(purchase);
                bought = Collections.singletonList(purchase);
                code = BillingResponseCode.OK;
            } else {
                code = BillingResponseCode.USER_CANCELED;
            }
        }
        final List<Purchase> result = bought;
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(code), result));
        return new BillingResult(BillingResponseCode.OK);
    }

    BillingResult consume(String purchaseToken) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        synchronized (owned) {
            Purchase purchase = findOwned(purchaseToken, null);
            if (purchase == null) {
                return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
            }
            owned.remove(purchase);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    BillingResult acknowledge(String purchaseToken) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        synchronized (owned) {
            Purchase purchase = findOwned(purchaseToken, null);
            if (purchase == null) {
                return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
            }
            purchase.acknowledged = true;
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** The store lists each product the app asks for, with the type asked. */
    List<SkuDetails> skuDetails(SkuDetailsParams params) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku, params.getType()));
        }
        return list;
    }

    private static Purchase findOwned(String purchaseToken, String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken) || purchase.getSkus().get(0).equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
