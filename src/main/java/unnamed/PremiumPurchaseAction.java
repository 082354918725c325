/*
 * Runs when a premium purchase or restore finishes and updates the view model and analytics. It
 * shows the unlocked toast and posts the status message only for a new purchase. It then logs
 * either a purchase event or a validation event, marks the user as premium, stops the trace and
 * last clears the validating flag.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;
import com.google.firebase.perf.metrics.Trace;

import net.torlatra.appsales.R;

public final class PremiumPurchaseAction implements io.reactivex.functions.Action {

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
        viewModel.getToastMessage().setValue(viewModel.getString(R.string.toast_premium_features_unlocked));

        FirebaseAnalytics analytics = viewModel.getAnalytics();
        if (!this.isRestore) {
            viewModel.getSubscriptionEvents().setValue(this.statusMessage);
        }

        String source = this.source;
        // With a source, the completed purchase is logged with its sku and source; sku must be
        // non-null or getClass throws.
        if (source != null) {
            analytics.getClass();
            String sku = this.sku;
            sku.getClass();

            Bundle bundle = new ParametersBuilder().getBundle();
            bundle.putString("sku", sku);
            bundle.putString("source", source);

            analytics.logEvent("premium_purchase_completed", bundle);

        } else if (analytics != null) {
            analytics.logEvent("premium_validation_success", null);
        }

        analytics.getClass();
        // The user property is set to the string true.
        String s = String.valueOf(true);
        s.getClass();

        analytics.setUserProperty("premium_user", s);

        util.trace.TraceUtils.stopTrace(this.trace, true);

        viewModel.setValidating(false);
    }
}
