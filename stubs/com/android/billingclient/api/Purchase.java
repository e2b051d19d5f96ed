// Stand-in for Play Billing's Purchase: one bought product, identified by its token.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final ArrayList<String> skus;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String sku, String purchaseToken) {
        this.skus = new ArrayList<>(Collections.singletonList(sku));
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always PURCHASED, unlike the library, where a purchase can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Purchase && ((Purchase) o).purchaseToken.equals(purchaseToken);
    }

    @Override
    public int hashCode() {
        return purchaseToken.hashCode();
    }
}
