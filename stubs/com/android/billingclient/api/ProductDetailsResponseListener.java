// Stand-in for Google Play Billing Library (com.android.billingclient.api), not served here.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, java.util.List<ProductDetails> details);
}
