package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;
import com.google.firebase.perf.metrics.Trace;

import net.torlatra.appsales.R;

/**
 * Runs once a premium purchase or restore is confirmed.
 */
public final class PremiumPurchaseAction implements Action {

    public final PurchaseViewModel viewModel;
    public final boolean isRestore;
    public final String statusMessage;
    public final String source;
    public final String sku;
    public final Trace trace;

    public PremiumPurchaseAction(PurchaseViewModel viewModel, boolean isRestore, String statusMessage, String source, String sku, Trace trace) {
        this.viewModel = viewModel;
        this.isRestore = isRestore;
        this.statusMessage = statusMessage;
        this.source = source;
        this.sku = sku;
        this.trace = trace;
    }


    @Override
    public final void run() {
        PurchaseViewModel viewModel = this.viewModel;
        viewModel.toastMessage.setValue(viewModel.getString(R.string.toast_premium_features_unlocked));

        FirebaseAnalytics analytics = viewModel.analytics;
        // A restore skips the subscription event.
        if (!this.isRestore) {
            viewModel.subscriptionEvents.setValue(this.statusMessage);
        }

        String source = this.source;
        // With a source, logs the completed purchase with sku and source, and a null sku throws;
        // without one, logs validation success.
        if (source != null) {
            analytics.getClass();
            String sku = this.sku;
            sku.getClass();

            Bundle bundle = new ParametersBuilder().a;
            bundle.putString("sku", sku);
            bundle.putString("source", source);

            analytics.a(bundle, "premium_purchase_completed");

        } else if (analytics != null) {
            analytics.a(null, "premium_validation_success");
        }

        analytics.getClass();
        String s = String.valueOf(true);
        s.getClass();

        // Sets the user property premium_user to "true".
        analytics.a.l(null, "premium_user", s, false);

        TraceUtil.stop(this.trace, true);

        // Cleared last, after the trace is stopped.
        viewModel.validating = false;
    }
}
