/*
 * Builds one generated endpoint client and exposes each backend call as a lazy RxJava Single or
 * Completable that does nothing until subscribed. Most calls pass a request object built with this
 * holder to Single.create; that object executes the request on the subscribing thread and hands
 * the raw response to a mapper, which returns a typed result or throws. Two calls use fromCallable
 * instead and check success inline. Session-bound calls accept a nullable sessionId, and the
 * request classes AppDetailSubscriber and SearchSubscriber reject a null one with
 * AppSalesClientException.
 */
package app.repo

import android.content.Context
import api.results.FindAppsResult
import api.results.GetWatchListChartResult
import api.results.RegisterClientResult
import api.results.WatchListResult
import app.sales.api.SalesApiClient
import app.watchlist.model.FilterValues
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory

class ApiClientHolder(context: Context) {
    /**
     * Set once in init; AppDetailSubscriber and SearchSubscriber reach the generated requests
     * through this field on the holder they are given.
     */
    var client: SalesApiClient

    init {
        // The root URL appends "_ah/api/" directly to the configured backend URL, so that string
        // must end with a slash for the path to join correctly. The initializer is empty, so it
        // adds nothing to each request.
        val builder = SalesApiClient.ClientBuilder(
            NetHttpTransport(),
            GsonFactory(),
            HttpRequestInitializer { },
            context.getString(net.torlatra.appsales.R.string.config_backend_url) + "_ah/api/"
        ).apply {
            applicationName = "AppSales"

            applyDefaults()
        }

        client = SalesApiClient(builder)
    }

    /** Opens a client session (registerClient) with the given settings. */
    fun registerClient(
        token: String, countryId: String, notifySales: Boolean, notifyWatchList: Boolean, filter: FilterValues,
        hiddenCategories: List<Long>, keywordFilter: List<String>, pushCategories: List<Long>
    ): io.reactivex.Single<RegisterClientResult> =
        io.reactivex.Single.create(
            KeywordSalesRequest(token, countryId, notifySales, notifyWatchList, filter, hiddenCategories, keywordFilter, pushCategories, this)
        ).map { SessionResponseMapper(2).apply(it) as RegisterClientResult }

    /** Sends the client's token and settings for an existing session. */
    fun updateSubscriber(
        sessionId: String?, token: String, countryId: String, notifySales: Boolean, notifyWatchList: Boolean,
        filter: FilterValues, hiddenCategories: List<Long>, keywordFilter: List<String>, pushCategories: List<Long>
    ): io.reactivex.Completable =
        io.reactivex.Single.create(
            FilteredSalesRequest(sessionId, token, countryId, notifySales, notifyWatchList, filter, hiddenCategories, keywordFilter, pushCategories, this)
        ).map(UnitResponseMapper(0)).ignoreElement()

    /** Adds a package to the session's watch list. */
    fun changeWatchListStatus(sessionId: String?, packageName: String): io.reactivex.Single<WatchListResult> =
        io.reactivex.Single.create(PackageNamesRequest(sessionId, this, arrayListOf(packageName)))
            .map { UnitResponseMapper(2).apply(it) as WatchListResult }

    /** Removes a package from the session's watch list. */
    fun changeWatchListEntry(sessionId: String?, packageName: String): io.reactivex.Single<WatchListResult> =
        io.reactivex.Single.create(AppDetailSubscriber(sessionId, this, packageName))
            .map { AppCountResponseMapper().apply(it!!) }

    /**
     * Searches packages by name, passing limit through unchanged. The Single fails with
     * AppSalesClientException when sessionId is null, because SearchSubscriber throws inside
     * Single.create.
     */
    fun findApps(sessionId: String?, query: String, limit: Int): io.reactivex.Single<FindAppsResult> =
        io.reactivex.Single.create(SearchSubscriber(sessionId, this, query, limit))
            .map { SearchResponseMapper().apply(it!!) }

    /**
     * Fetches one page of the watch-list chart without any session. The mapper's endReached tells
     * the caller when to stop asking for more pages.
     */
    fun getWatchlistChartByRange(range: Int, page: Int): io.reactivex.Single<GetWatchListChartResult> =
        io.reactivex.Single.create(IntPairRequest(this, range, page))
            .map { TrendingAppsResponseMapper().apply(it) }
    /** Signs the session in with a Google ID token (authGoogleUser). */
    fun authGoogleUser(sessionId: String?, idToken: String): io.reactivex.Single<api.results.SignInResult> =
        io.reactivex.Single.fromCallable { client.AuthGoogleUserRequest(sessionId, idToken).execute() }
            .map {
                // A success value of false or null counts as failure, and a missing errorCode
                // becomes -1. The exception thrown inside map reaches subscribers as onError.
                if (it.success != true) throw net.torlatra.appsales.data.exception.AppSalesApiClientException(it.errorCode ?: -1)
                // A null isNewUser is read as false.
                api.results.SignInResult(it.isNewUser == true)
            }

    /** Details and price history of one package (getappdetailsresponse/{packageName}/{countryId}). */
    fun getAppDetails(sessionId: String?, packageName: String, countryId: String): io.reactivex.Single<api.results.GetAppDetailsResult> =
        io.reactivex.Single.create(PackageRequest(packageName, countryId, sessionId, this))
            .map { ResponseMapper(0).apply(it) as api.results.GetAppDetailsResult }

    /** Reports a wrong price of one package (reportWrongPrice/{clientSessionId}/{packageName}/{countryCode}). */
    fun reportWrongPrice(sessionId: String?, packageName: String, countryId: String): io.reactivex.Completable =
        io.reactivex.Single.fromCallable { client.ReportWrongPriceRequest(sessionId, packageName, countryId).execute() }
            .map { if (it.success != true) throw net.torlatra.appsales.data.exception.AppSalesApiClientException(it.errorCode ?: -1) }
            .ignoreElement()
}
