/*
 * Maps raw backend responses for status-only calls and app searches into results. Both mappers
 * throw AppSalesApiClientException with the server's errorCode whenever success is false.
 */
package app.repo

import api.results.FindAppsResult
import jalnobex.json.StatusResponse
import jalnobex.json.WatchedAppsResponse
import app.watchlist.model.SearchResultApp
import io.reactivex.functions.Function
import net.torlatra.appsales.data.exception.AppSalesApiClientException

class StatusResponseMapper: Function<Any?, Any?> {
    override fun apply(resultAny: Any): Unit {
        val result = resultAny as StatusResponse

        return if (result.success) {
            Unit
        } else {
            throw AppSalesApiClientException(result.errorCode.toInt())
        }
    }
}

class SearchResponseMapper: Function<Any?, Any?> {
    override fun apply(responseAny: Any): FindAppsResult {
        val response = responseAny as WatchedAppsResponse

        if (response.success) {
            // A null app list is treated as an empty result rather than an error, so endReached
            // still comes from the response.
            val apps = if (response.apps != null) {
                arrayListOf<SearchResultApp>().apply {
                    for (app in response.apps) {

                        add(
                            element = SearchResultApp(
                                watchCount = app.watchCount.toInt(),
                                packageName = app.packageName,
                                name = app.name,
                                developerName = app.developerName,
                                // Relative icon paths are resolved against the image host
                                iconUrl = app.iconUrl.let {
                                    // Null or blank values pass through unchanged, as do values
                                    // starting with "http", which covers https as well. A path
                                    // such as "icons/a.png" gets the image host prefix placed in
                                    // front of it.
                                    if (!it.isNullOrBlank() && !it.startsWith("http")) {
                                        "https://lh3.googleusercontent.com/$it"
                                    } else {
                                        it
                                    }
                                },
                                isWatched = app.isWatchedByClient
                            )
                        )

                    }
                }
            } else {
                arrayListOf()
            }

            // The list is built in response order with one entry per app, and endReached comes
            // straight from the response.
            return FindAppsResult(
                searchResult = apps,
                endReached = response.endReached
            )
        } else {
            throw AppSalesApiClientException(response.errorCode.toInt())
        }
    }
}
