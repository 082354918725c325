/*
 * Keeps the working state of a filter dialog: the filter type, its stored settings, criteria and
 * options, the selected ids, and keywords that are loaded on demand. The keyword set comes from
 * the repository on first use, and its hash is kept in keywordHashes under "kw".
 */
package net.torlatra.appsales.ui.main.filter

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import app.sales2.SalesRepository
import event.SingleEvent
import app.watchlist.model.FilterCriteria
import app.watchlist.model.FilterOptions
import app.watchlist.model.FilterValues
import app.filter.FilterType
import app.consent.BaseViewModel

class FilterDialogViewModel(
    application: Application,
    repository: SalesRepository,
    val firebaseAnalytics: FirebaseAnalytics
) : BaseViewModel(application, repository, firebaseAnalytics) {

    lateinit var filterType: FilterType
    var filterSettings: FilterValues? = null

    var filterCriteria: FilterCriteria? = null
    var filterOptions: FilterOptions? = null

    var selectedIds: HashSet<Long>? = null
    var keywords: HashSet<String>? = null
    val keywordHashes = HashMap<String, Int>()
    val pendingKeywords = ArrayList<String>()
    val clearEvent = SingleEvent<Void?>()

    /**
     * Loads the keyword set only on the first call and caches it. filterType must be assigned
     * before then, or the lateinit read throws. The hashCode recorded here is the one taken at
     * load time, so later edits to the set do not change it.
     */
    fun requireKeywords(): HashSet<String> {
        if (keywords == null) {
            keywords = repository.getKeywordFilterFor(filterType)
            keywordHashes["kw"] = keywords.hashCode()
        }
        return keywords as HashSet<String>
    }
}
