/*
 * Carries found apps together with a flag saying whether results ended.
 */
package api.results

import app.watchlist.model.SearchResultApp

data class FindAppsResult(var searchResult: MutableList<SearchResultApp>, var endReached: Boolean)
