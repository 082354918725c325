// Stand-in for Google Play Billing (com.android.billingclient 7.1.1 is served, but its client needs the Play Store's
// billing service, which Robolectric does not have): only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the store's billing service. The stand-in store holds the app's catalogue (two premium subscriptions)
 * and, per application (one device account), the purchases made. It takes no payment: a billing flow ends cancelled
 * (nothing bought) unless a test's own call, {@link #setTestPurchase}, has arranged that the account pays for it.
 * Results reach the listeners on the main thread, as the library delivers them.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The store's catalogue for this app: product id, title, price in micros, billing period. */
    private static final Object[][] CATALOGUE = {
            {"as_premium_monthly", "Premium (1 month)", 1_990_000L, "P1M"},
            {"as_premium_yearly", "Premium (12 months)", 14_990_000L, "P1Y"},
    };
    private static final String CURRENCY = "USD";

    /** The purchases of one account: those a test arranged (product id -> token) and those made (token -> json). */
    private static final class Account {
        final Map<String, String> arranged = new HashMap<>();
        final Map<String, JSONObject> owned = new LinkedHashMap<>();
        int orders;
    }

    private static final Map<Context, Account> ACCOUNTS = new WeakHashMap<>();

    private static Account account(Context context) {
        synchronized (ACCOUNTS) {
            Account a = ACCOUNTS.get(context.getApplicationContext());
            if (a == null) ACCOUNTS.put(context.getApplicationContext(), a = new Account());
            return a;
        }
    }

    /** Test hook: the next billing flow for productId, on this application's account, is paid and yields purchaseToken. */
    public static void setTestPurchase(Context context, String productId, String purchaseToken) {
        Account a = account(context);
        synchronized (a) {
            a.arranged.put(productId, purchaseToken);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pending;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pending = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (pending == null) throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the library, which binds to the Play Store's billing service and may report a setup
     * failure or later call onBillingServiceDisconnected, this stub marks the client ready at once
     * and always reports OK.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), new ArrayList<>()));
            return;
        }
        // Products come from the fixed two-entry catalogue, not from a store query, and any
        // product not requested as a subscription is left out.
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products)
            for (Object[] c : CATALOGUE)
                if (c[0].equals(p.productId) && ProductType.SUBS.equals(p.productType)) found.add(details(c));
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    private static ProductDetails details(Object[] c) {
        // Prices are always formatted as US dollars in the US locale, whereas the library returns
        // the store's price for the user's country.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(CURRENCY));
        long micros = (Long) c[2];
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(format.format(micros / 1_000_000.0), micros, CURRENCY, (String) c[3]);
        String basePlan = ((String) c[3]).toLowerCase(Locale.ROOT);
        return new ProductDetails((String) c[0], ProductType.SUBS, (String) c[1],
                Arrays.asList(new ProductDetails.SubscriptionOfferDetails(basePlan, c[0] + ":" + basePlan, phase)));
    }

    /** Shows no payment sheet: the flow ends cancelled unless a test arranged a purchase of the product. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        // Unlike the library, this stub shows no purchase screen: the activity and the offer token
        // go unused, and only the first product of the list is considered.
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        String productId = item.productDetails.getProductId();
        Account a = account(context);
        List<Purchase> bought = new ArrayList<>();
        synchronized (a) {
            for (JSONObject p : a.owned.values())
                if (p.optJSONArray("productIds").optString(0).equals(productId))
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            String token = a.arranged.remove(productId);
            if (token != null) {
                try {
                    JSONObject json = new JSONObject()
                            .put("orderId", "GPA.0000-0000-0000-" + String.format(Locale.ROOT, "%05d", ++a.orders))
                            .put("packageName", context.getPackageName())
                            .put("productIds", new JSONArray().put(productId))
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 1)
                            .put("purchaseToken", token)
                            .put("acknowledged", false);
                    a.owned.put(token, json);
                    bought.add(new Purchase(json.toString(), ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (bought.isEmpty())
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No payment was made."), null));
        else
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        Account a = account(context);
        synchronized (a) {
            // A query for one-time products always yields an empty list here, because this stub
            // holds only subscriptions.
            if (ProductType.SUBS.equals(params.productType))
                for (JSONObject p : a.owned.values()) {
                    try {
                        purchases.add(new Purchase(p.toString(), ""));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.")));
            return;
        }
        Account a = account(context);
        BillingResult r;
        synchronized (a) {
            JSONObject p = a.owned.get(params.getPurchaseToken());
            if (p == null) {
                r = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            } else {
                try {
                    p.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                r = result(BillingResponseCode.OK, "");
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }
}
