/*
 * A one-argument callable that logs a click on the given search result's package through the
 * activity, with the label "search".
 */
package app.search

import app.watchlist.model.SearchResultApp
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.torlatra.appsales.ui.search.SearchActivity

class SearchAppOpenLambda(private val activity: SearchActivity) :
    Lambda<Unit>(1),
    Function1<SearchResultApp, Unit> {
    override fun invoke(p1: SearchResultApp) {
        activity.logAppClick(p1.packageName, "search")
    }
}
