// Stand-in for Play Billing's SkuDetails: a product the store lists.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Package-private here; public in Play Billing.
     */
    String getType() {
        return type;
    }
}
