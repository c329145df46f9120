// Stand-in for Google Play Billing Library (com.android.billingclient.api), not served here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId;
    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    private final long purchaseTime;
    private final String productType;
    boolean acknowledged;

    Purchase(String orderId, List<String> products, String purchaseToken, int purchaseState, long purchaseTime, String productType) {
        this.orderId = orderId;
        this.products = new ArrayList<>(products);
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.productType = productType;
    }

    public String getOrderId() { return orderId; }

    public List<String> getProducts() { return products; }

    public String getPurchaseToken() { return purchaseToken; }

    public int getPurchaseState() { return purchaseState; }

    public long getPurchaseTime() { return purchaseTime; }

    public boolean isAcknowledged() { return acknowledged; }

    String getProductType() { return productType; }

    @Override
    public String toString() { return "Purchase{" + orderId + ", " + products + ", state=" + purchaseState + "}"; }
}
