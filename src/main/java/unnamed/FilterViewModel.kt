/*
 * Holds the filter screen's state and lazily resolves the keyword filter set for the current
 * filter type. The first call to getFilterSet caches the set in keywordFilterSet and records its
 * hash under "kw" in analyticsParams. Later calls return the cached set and leave the analytics
 * map alone.
 */
package unnamed

import app.sales2.SalesRepository
import app.filter.FilterType
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

class FilterViewModel(
    application: Application,
    repository: SalesRepository,
    firebaseAnalytics: FirebaseAnalytics
) : BaseViewModel(application, repository, firebaseAnalytics) {

    lateinit var filterType: FilterType
    var cachedSet: HashSet<String?>? = null
    var sortOrder: AppFilter? = null
    val keywordsLive = LiveEvent<Pair<HashSet<String?>?, Boolean>>()
    val analyticsParams = HashMap<String, Any>()
    var filterOptions: FilterOptions? = null
    var selection: FilterSelection? = null
    var keywordFilterSet: HashSet<String?>? = null
    val items = ArrayList<Any?>()
    val filteredLive = LiveEvent<List<Any>>()

    fun getFilterSet(): HashSet<String?> {
        val currentSet = keywordFilterSet

        if (currentSet == null) {
            // filterType is lateinit, so it must be assigned before the first call, or this read
            // throws.
            val requiredFilterType = filterType

            val newFilterSet = NowFreeFilterValues.getKeywordFiltersFor(requiredFilterType)
            keywordFilterSet = newFilterSet

            val hashCode = newFilterSet?.hashCode() ?: 0
            analyticsParams["kw"] = hashCode
            // If the lookup returns null, the cache stays null and 0 is recorded under "kw" before
            // the !! throws.
            return newFilterSet!!
        }

        return currentSet
    }
}
