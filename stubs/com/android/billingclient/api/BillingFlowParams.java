// Stand-in for Google Play Billing Library (com.android.billingclient.api), not served here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final boolean offerPersonalized;

    private BillingFlowParams(List<ProductDetailsParams> list, boolean offerPersonalized) {
        this.productDetailsParamsList = list;
        this.offerPersonalized = offerPersonalized;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list = new ArrayList<>();
        private boolean offerPersonalized;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { this.list = new ArrayList<>(list); return this; }

        public Builder setIsOfferPersonalized(boolean personalized) { this.offerPersonalized = personalized; return this; }

        public BillingFlowParams build() { return new BillingFlowParams(list, offerPersonalized); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails details) { this.productDetails = details; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails details) { this.productDetails = details; return this; }

            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
