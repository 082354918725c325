package app.highlights.callbacks

import app.util.AnalyticsUtils
import n3.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel

/**
 * Handles premium validation response.
 */
class PremiumValidationCallback(private val elapsedHours: Long, private val viewModel: HighLightsViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // validation failed and enough hours passed
        if (elapsedHours > 24L * 7) { // more than 7 days
            // disable premium
            viewModel.postError(R.string.iap_subscription_expired)
            viewModel.repository.disablePremium()

            // log premium user
            viewModel.analytics?.setUserProperty(
                "premium_user",
                false.toString()
            )
        }
        // Every validation failure is logged, whether or not premium was disabled.
        AnalyticsUtils.logAppError(
            viewModel.analytics,
            "validateActivePremiumSubscription",
            t.message
        )
    }
}
