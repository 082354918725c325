package app.highlights.callbacks

import io.reactivex.functions.Consumer
import net.torlatra.appsales.R
import unnamed.AnalyticsLogger
import unnamed.HighlightsViewModel

/**
 * Handles premium validation response.
 */
class PremiumValidationCallback(private val elapsedHours: Long, private val viewModel: HighlightsViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // validation failed and enough hours passed
        if (elapsedHours > 24L * 7) { // more than 7 days
            // disable premium
            viewModel.postError(R.string.iap_subscription_expired)
            viewModel.repository.resetPremium()

            // log premium user
            viewModel.analytics?.setUserProperty(
                "premium_user",
                false.toString()
            )
        }
        // Every validation failure is logged, whether or not premium was disabled.
        AnalyticsLogger.logAppError(
            viewModel.analytics,
            "validateActivePremiumSubscription",
            t.message
        )
    }
}
