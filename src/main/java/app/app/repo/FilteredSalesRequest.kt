/*
 * Sends the user's filter and push preferences for an existing session to the server as a one-shot
 * RxJava source. On subscribe it checks the session id, copies every constructor value into a
 * FilterSettingsUpdate, runs BaseResponseRequest on the client held by ApiClientHolder and emits
 * the StatusResponse.
 */
package app.repo

import jalnobex.json.FilterSettingsUpdate
import jalnobex.json.StatusResponse
import app.watchlist.model.FilterValues
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.torlatra.appsales.data.exception.AppSalesClientException

internal class FilteredSalesRequest(
    private val sessionId: String?,
    private val token: String,
    private val countryId: String,
    private val showPaid: Boolean,
    private val showFree: Boolean,
    private val filter: FilterValues,
    private val hiddenCategories: List<Long>,
    private val keywordFilter: List<String>,
    private val pushEnabledCategories: List<Long>,
    private val service: ApiClientHolder
) : SingleOnSubscribe<StatusResponse> {
    override fun subscribe(emitter: SingleEmitter<StatusResponse>) {
        // A null session id fails the Single, because Single.create catches the thrown
        // AppSalesClientException and delivers it through onError. The check also smart-casts
        // sessionId to String for the request below.
        if (sessionId == null) {
            throw AppSalesClientException()
        }
        // The qualified this@FilteredSalesRequest references read the constructor values rather
        // than any same-named members of the settings object. After this line the local filter
        // shadows the constructor property.
        val filter = FilterSettingsUpdate().apply {
            setToken(this@FilteredSalesRequest.token)
            setCountryId(this@FilteredSalesRequest.countryId)
            setHotPushEnabled(showPaid)
            setWlPushEnabled(showFree)
            setMinDiscount(this@FilteredSalesRequest.filter.minDiscount)
            setMinWatchCount(this@FilteredSalesRequest.filter.minWatchCount)
            setMinRating(this@FilteredSalesRequest.filter.minRating)
            setMinDownloads(this@FilteredSalesRequest.filter.minDownloads)
            setHideAppsWithIap(this@FilteredSalesRequest.filter.hideAppsWithIap)
            setHideAppsWithAds(this@FilteredSalesRequest.filter.hideAppsWithAds)
            setHiddenCategories(this@FilteredSalesRequest.hiddenCategories)
            setKeywordFilter(this@FilteredSalesRequest.keywordFilter)
            setPushEnabledCategories(this@FilteredSalesRequest.pushEnabledCategories)
        }
        val client = service.client
        val json = client.BaseResponseRequest(sessionId, filter)
            .execute()
        // The response is dropped if the subscriber has already disposed.
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
