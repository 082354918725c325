// Stand-in for Google Play Billing (com.android.billingclient 7.1.1 is served, but its client needs the Play Store's
// billing service, which Robolectric does not have): only the members this app calls.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
