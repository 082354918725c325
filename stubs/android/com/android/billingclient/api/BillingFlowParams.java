// Stand-in for Google Play Billing (com.android.billingclient 7.1.1 is served, but its client needs the Play Store's
// billing service, which Robolectric does not have): only the members this app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** What a billing flow buys: the product details and the offer chosen. */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) { this.productDetailsParamsList = list; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.list = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        public BillingFlowParams build() {
            if (list == null || list.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return new BillingFlowParams(list);
        }
    }

    /** One product of the flow with the offer token of the chosen subscription offer. */
    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }

            public Builder setOfferToken(String offerToken) { this.offerToken = offerToken; return this; }

            public ProductDetailsParams build() {
                if (productDetails == null) throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && (offerToken == null || offerToken.isEmpty()))
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
