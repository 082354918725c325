/*
 * One consumer class serves two streams, and mode chooses which. Mode 0 treats the value as a list
 * of cached hot sale notification clicks, and any other mode treats it as a premium status result.
 * For a result that is not premium it posts an expiry error and logs an event, and it records the
 * premium_user property either way. For clicks, it logs an analytics event for each one whose
 * saleCountryId is not yet in cached id set 1, then stores the newly logged ids in that set.
 */
package app.highlights.callbacks

import com.google.firebase.analytics.ktx.ParametersBuilder
import app.cache.db.HotSaleNotificationEntity
import api.results.PremiumResult
import n3.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel

/**
 * Handles cached hot sale notification clicks (mode 0) or premium status responses.
 */
class PremiumStatusCallback(private val viewModel: HighLightsViewModel, private val mode: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (mode) {
            0 ->
                handleCacheClicks(
                viewModel,
                t as List<HotSaleNotificationEntity>
                )
            else -> {
                val premiumResult: PremiumResult = t as PremiumResult
                // The analytics calls are null-safe here, so a missing analytics object skips the
                // logging but not the error.
                if (!premiumResult.isPremium) {
                    viewModel.postError(R.string.iap_subscription_expired)

                    // set a premium expired event
                    viewModel.analytics?.logEvent("premium_expired", null)
                }

                // log premium user
                viewModel.analytics?.setUserProperty(
                    "premium_user",
                    premiumResult.isPremium.toString()
                )
            }
        }
    }

    /**
     * Handles loaded cached notification click events.
     */
    private fun handleCacheClicks(
        viewModel: HighLightsViewModel,
        clicks: List<HotSaleNotificationEntity>
    ) {
        // Id of the cached set written below; getCachedIds reads the same set with a literal 1, so
        // both must change together.
        val table = 1
        val max_number_upload = 15L // max number to upload at a time

        // The set collapses duplicate ids for storage, but keys is not updated inside the loop, so
        // each duplicate click in one batch is still logged.
        val notificationIds = HashSet<Long>()
        val iterator: Iterator<HotSaleNotificationEntity> = clicks.iterator()
        val keys = viewModel.repository.getCachedIds(1)
        var size: Long = 0
        while (iterator.hasNext()) {
            val click = iterator.next()
            if (!keys.contains(click.saleCountryId)) {
                val params = ParametersBuilder()
                params.param("sale_country_id", click.saleCountryId)
                params.param("sale_id", click.saleId)
                viewModel.analytics.logEvent("hot_sale_notification_click", params.bundle)
                notificationIds.add(click.saleCountryId)
            }
            // size is compared before it is incremented, so with 20 clicks the check first
            // succeeds on the 16th: at most 16 clicks are examined, logged or skipped alike.
            if (size++ >= max_number_upload) {
                break
            }
        }

        // store notification ids in the cache
        viewModel.repository.putCachedIds(table, notificationIds)
    }
}
