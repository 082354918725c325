// Stand-in for Google Play Billing (com.android.billingclient 7.1.1 is served, but its client needs the Play Store's
// billing service, which Robolectric does not have): only the members this app calls.
package com.android.billingclient.api;

/** The product type (BillingClient.ProductType) whose purchases a query returns. */
public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) { this.productType = productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) { this.productType = productType; return this; }

        public QueryPurchasesParams build() {
            if (productType == null) throw new IllegalArgumentException("Product type must be set");
            return new QueryPurchasesParams(productType);
        }
    }
}
