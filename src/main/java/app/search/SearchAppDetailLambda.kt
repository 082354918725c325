/*
 * A one-argument callable that asks the activity to show details for the given search result's
 * package, passing the fixed label "search".
 */
package app.search

import app.watchlist.model.SearchResultApp
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.torlatra.appsales.ui.search.SearchActivity

class SearchAppDetailLambda(private val activity: SearchActivity) :
    Lambda<Unit>(1),
    Function1<SearchResultApp, Unit> {
    override fun invoke(p1: SearchResultApp) {
        activity.showAppDetails(
            p1.packageName,
            "search"
        )
    }
}
