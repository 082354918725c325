/*
 * Binder callback stub for the billing initialize interface descriptor. It keeps the connection,
 * listener, ready flag and API version it was constructed with. deliverResult reports to the
 * listener passed to it rather than the stored one, calling handleResult and then finish.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzaj;
import com.google.android.gms.internal.play_billing.zzjs;

public final class InitializeCallback extends zzaj {
    public final BillingListener delegate;
    public final BillingConnection service;
    public final Boolean ready;
    public final int apiVersion;

    public InitializeCallback(BillingConnection service,
                              BillingListener delegate,
                              Boolean ready,
                              int apiVersion) {
        super("com.android.vending.billing.IInAppBillingInitializeCallback");
        this.service = service;
        this.delegate = delegate;
        this.ready = ready;
        this.apiVersion = apiVersion;
    }

    /** Resets the service state, then passes the result to the callback. */
    public final void deliverResult(BillingListener callback, BillingResponse result, zzjs responseCodeList, boolean isSuspended, String purchaseToken, int consumedCount) {
        this.service.setState(0);
        callback.handleResult(result, responseCodeList, purchaseToken, isSuspended, consumedCount);
        // finish runs only after handleResult returns, so if handleResult throws, finish is
        // skipped.
        callback.finish(result);
    }
}
