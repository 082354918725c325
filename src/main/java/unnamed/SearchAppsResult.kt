/*
 * Pairs a mutable list of search apps with an end-reached flag.
 */
package unnamed

data class SearchAppsResult(var searchResult: MutableList<SearchApp>,
                            var endReached: Boolean)
