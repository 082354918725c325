/*
 * Sends the full set of filter and push preferences through RegisterClientRequest as a one-shot
 * RxJava source, with no session id required. On subscribe it builds a FilterSettings, runs the
 * request on ApiClientHolder's client and emits the SessionResponse, whose sessionId is read on
 * success.
 */
package app.repo

import jalnobex.json.FilterSettings
import jalnobex.json.SessionResponse
import app.watchlist.model.FilterValues
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class KeywordSalesRequest(
    private val token: String,
    private val countryId: String,
    private val showPaid: Boolean,
    private val showFree: Boolean,
    private val filter: FilterValues,
    private val hiddenCategories: List<Long>,
    private val keywordFilter: List<String>,
    private val pushEnabledCategories: List<Long>,
    private val service: ApiClientHolder
) : SingleOnSubscribe<SessionResponse> {
    override fun subscribe(emitter: SingleEmitter<SessionResponse>) {
        val filter = FilterSettings().apply {
            setToken(this@KeywordSalesRequest.token)
            setCountryId(this@KeywordSalesRequest.countryId)
            // showPaid is written as the hot-push flag and showFree as the WlPush flag, the same
            // mapping the update request uses.
            setHotPushEnabled(showPaid)
            setWlPushEnabled(showFree)
            setMinDiscount(this@KeywordSalesRequest.filter.minDiscount)
            setMinWatchCount(this@KeywordSalesRequest.filter.minWatchCount)
            setMinRating(this@KeywordSalesRequest.filter.minRating)
            setMinDownloads(this@KeywordSalesRequest.filter.minDownloads)
            setHideAppsWithIap(this@KeywordSalesRequest.filter.hideAppsWithIap)
            setHideAppsWithAds(this@KeywordSalesRequest.filter.hideAppsWithAds)
            setHiddenCategories(this@KeywordSalesRequest.hiddenCategories)
            setKeywordFilter(this@KeywordSalesRequest.keywordFilter)
            setPushEnabledCategories(this@KeywordSalesRequest.pushEnabledCategories)
        }
        val client = service.client
        val json = client.RegisterClientRequest(filter).execute()
        // A disposed subscriber gets nothing. An exception from execute() reaches onError through
        // Single.create instead.
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
