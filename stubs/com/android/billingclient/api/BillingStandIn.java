// Stand-in for Google Play Billing Library (com.android.billingclient.api), not served here.
// The stand-in's purchase records. Flows end unpaid unless a test calls payNextPurchase() first.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingStandIn {
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static int paidToGive;
    private static int orderCounter;

    private BillingStandIn() { }

    /** Test hook: the next purchase flow ends paid. */
    public static synchronized void payNextPurchase() { paidToGive++; }

    /** Test hook: forget all purchases and pending payments. */
    public static synchronized void reset() {
        OWNED.clear();
        paidToGive = 0;
    }

    static synchronized Purchase takePaidPurchase(List<String> products, String type) {
        if (paidToGive <= 0) {
            return null;
        }
        paidToGive--;
        orderCounter++;
        Purchase p = new Purchase("GPA.0000-" + orderCounter, products, UUID.randomUUID().toString(),
            Purchase.PurchaseState.PURCHASED, System.currentTimeMillis(), type);
        OWNED.add(p);
        return p;
    }

    static synchronized boolean ownsUnconsumed(List<String> products) {
        for (Purchase p : OWNED) {
            if (p.getProducts().equals(products)) {
                return true;
            }
        }
        return false;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase p : OWNED) {
            if (type == null || type.equals(p.getProductType())) {
                out.add(p);
            }
        }
        return out;
    }

    static synchronized boolean consume(String token) {
        for (Purchase p : OWNED) {
            if (p.getPurchaseToken().equals(token)) {
                OWNED.remove(p);
                return true;
            }
        }
        return false;
    }
}
