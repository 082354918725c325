/*
 * Holds a sales list screen's rows in itemsLiveData as SaleItem values: type 0 for single sales, 1
 * for developer groups and 2 for native ads with negative ids. Subclasses supply loading, the
 * filter type and the ad type, while refresh decides when loadItems runs and the two insert
 * methods splice ads between rows. Each dismiss or filter method writes to the database first and
 * only edits the list inside its observer callback, where it also records undoItems and
 * pendingAction and shows a snackbar. undo reads pendingAction to reverse that write and then
 * either puts the saved rows back or reloads. refresh and clearUndoState drop the undo state, so
 * positions from an older list are not replayed by a later undo.
 */
package app.sales3

import android.app.Application
import androidx.collection.LongSparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.db.DeveloperBlacklistEntity
import app.cache.db.DismissedAppEntity
import app.handlers.UiStateObserver
import app.model.AdLoadResult
import app.filter.FilterType
import app.nativead.NativeAdLoader
import app.sales2.SalesRepository
import app.util2.ListLiveData
import app.viewmodel.SalesViewModel
import app.watchlist.model.ActiveSale
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.NativeAdsConfigType
import java.util.concurrent.TimeUnit

/**
 * Base ViewModel for sales list screens that support native ads, dismissal grouping,
 * and undo.
 */
abstract class SalesListViewModel(
    application: Application,
    repository: SalesRepository,
    val nativeAdsManager: NativeAdLoader,
    firebaseAnalytics: FirebaseAnalytics,
    firebaseRemoteConfig: FirebaseRemoteConfig,
) : SalesViewModel(application, repository, firebaseAnalytics) {

    var hasPendingChange = false
    var isDismissing = false
    var isUndoing = false

    /**
     * Set by the dismiss and filter methods and read by undo and showSnackbarMessage;
     * restoreUndoItems, refresh and clearUndoState reset it to null.
     */
    var pendingAction: FilterAction? = null

    val remoteConfig: FirebaseRemoteConfig = firebaseRemoteConfig

    val stateLiveData: MutableLiveData<LoadState> = MutableLiveData()
    /**
     * Its value is a mutable ArrayList that the methods below edit in place and then set back so
     * that observers are notified.
     */
    val itemsLiveData = ListLiveData<ArrayList<SaleItem>>(arrayListOf())

    val isRefreshing: MutableLiveData<Boolean> = MutableLiveData(false)

    var lastUpdateTime = -1L

    // Dismissal grouping state
    val dismissedSalesByDeveloper = LongSparseArray<ArrayList<ActiveSale>>()

    // Undo state: list positions and the items to put back there
    var undoItems: ArrayList<Pair<Int, SaleItem>> = arrayListOf()

    /**
     * Registered with observeForever in init, which has no lifecycle owner, so onCleared must
     * remove it or the repository keeps a reference to this ViewModel.
     */
    var salesObserver: UiStateObserver<SalesViewModel> = UiStateObserver(2, this)

    /**
     * Pending snackbar action. [type] is 0 for dismissed apps, 1 for a dismissed developer
     * and 2 for an added keyword.
     */
    data class FilterAction(
        val type: Int,
        val values: HashSet<String> = HashSet()
    )

    /**
     * restoreUndoItems switches EMPTY back to LOADED once rows are put back.
     */
    enum class LoadState {
        LOADING, LOADED, EMPTY, ERROR
    }

    companion object {
        // Item type 1 marks a grouped developer item, 0 a single sale
        fun toListItems(sales: ArrayList<ActiveSale>): ArrayList<SaleItem> {
            val listItems = arrayListOf<SaleItem>()
            for (sale in sales) {
                // Every row keeps the sale's own id, so dismissItem and dismissDeveloper can find
                // a row by that id.
                val item = when (sale.isGroupingItem) {
                    true -> SaleItem(1, sale.id, sale)
                    false -> SaleItem(0, sale.id, sale)
                }
                listItems.add(item)
            }
            return listItems
        }
    }

    init {
        repository.alertsEnabledState.observeForever(salesObserver)
    }

    abstract fun loadSales()

    /**
     * Returns the last update time on the source model.
     */
    abstract fun getLastUpdateMillis(): Long

    /**
     * Provides the filter type for blacklist/shared filter lookups.
     */
    abstract fun getFilterType(): FilterType

    /**
     * Provides the ad type key for native ads retrieval.
     */
    abstract fun getAdType(): Int

    abstract fun reloadData()

    /**
     * Loads items into the UI with the given state.
     */
    abstract fun loadItems(sales: List<ActiveSale>, isUpdate: Boolean)

    fun observeDelayedFalse(): k3.p_2<Boolean> {
        val single = w3.a_2<Boolean>({ _ -> }).e(TimeUnit.SECONDS)
        return w3.k_2(single, false).d(b4.a_2.d_3)
    }

    /**
     * Inserts native ads at the default positions for the full list.
     */
    fun insertNativeAds(items: ArrayList<SaleItem>): AdLoadResult {
        // The checks run in this order, so the result names the first reason that applies: not
        // ready, then premium, then fewer than six rows.
        if (nativeAdsManager.isReady == false) return AdLoadResult.NOT_LOADED
        if (repository.isPremium) return AdLoadResult.NOT_LOADED_PREMIUM
        if (items.size < 6) return AdLoadResult.NOT_LOADED_LIST_SIZE

        val adType = getAdType()
        // Resets this ad type's entry in adIndexes before nextAd is called: 2 for type 1, 3 for
        // type 3 and 0 for any other type.
        nativeAdsManager.adIndexes[adType] = when (adType) {
            1 -> 2
            3 -> 3
            else -> 0
        }
        val size = items.size
        // The size guard above means this branch always runs: the first ad goes at 3 and then
        // every eighth position after it, so a size of 20 gives 3, 11 and 19.
        val adPositions: List<Int> = if (size != 0 && size >= 3) {
            val positions = ArrayList<Int>()
            positions.add(3)
            for (position in 4..size) {
                val offset = position - 3
                if (offset != 0 && offset % 8 == 0) {
                    positions.add(position)
                }
            }
            positions
        } else {
            emptyList()
        }
        var adsAdded = 0
        for (adPosition in adPositions) {
            val ad = nativeAdsManager.nextAd(getAdType())
            if (ad != null) {
                val adIndex = nativeAdsManager.resolveAdIndex(getAdType())
                // Adding adsAdded keeps each slot relative to the original sale rows, so with size
                // 20 and every ad available the ads land at indices 3, 12 and 21. A null ad skips
                // its slot without shifting later ones. An index of 5 gives the id -1005.
                items.add(adPosition + adsAdded, SaleItem(2, -1L * (adIndex + 1000), nativeAd = ad))
                adsAdded++
            }
        }
        // LOADED is returned even when nextAd supplied no ads at all.
        return AdLoadResult.LOADED
    }

    /**
     * Inserts native ads into [items], with the ad positions shifted by [positionInView].
     */
    fun insertNativeAdsUpTo(items: ArrayList<SaleItem>, positionInView: Int) {
        if (repository.isPremium) return
        if (nativeAdsManager.isReady == false) return

        val size = items.size
        val adPositions: List<Int> = if (size == 0) {
            emptyList()
        } else {
            // positionInView is capped at 8, and slots fall where position plus offset is a
            // nonzero multiple of 8. With positionInView 3 and 14 items the slots are 5 and 13;
            // with 0 the only slot is 8, because a shifted value of 0 is skipped.
            val offset = Math.min(8, positionInView)
            val positions = ArrayList<Int>()
            // The range includes size itself, so an ad can be appended after the last row.
            for (position in 0..size) {
                val shifted = position + offset
                if (shifted != 0 && shifted % 8 == 0) {
                    positions.add(position)
                }
            }
            positions
        }
        var adsAdded = 0
        for (adPosition in adPositions) {
            val ad = nativeAdsManager.nextAd(getAdType())
            if (ad != null) {
                val adIndex = nativeAdsManager.resolveAdIndex(getAdType())
                // Uses the same shifting and negative ids as insertNativeAds, but nothing is
                // returned, so callers cannot tell whether any ad went in.
                items.add(adPosition + adsAdded, SaleItem(2, -1L * (adIndex + 1000), nativeAd = ad))
                adsAdded++
            }
        }
    }

    /**
     * Each position was recorded against the list as it stood at that removal, so inserting in
     * reverse order rebuilds the list: removing index 2 and then index 5 is undone by inserting at
     * 5 and then at 2.
     */
    fun restoreUndoItems() {
        if (undoItems.isEmpty()) return
        val currentList = itemsLiveData.value
        for ((index, item) in undoItems.reversed()) {
            currentList.add(index, item)
        }
        itemsLiveData.setValue(currentList)
        val stateValue = stateLiveData.value
        if (stateValue == LoadState.EMPTY) stateLiveData.value = LoadState.LOADED
        // Clearing both stops a second undo from inserting the same rows again.
        undoItems.clear()
        pendingAction = null
    }

    override fun onCleared() {
        repository.alertsEnabledState.removeObserver(salesObserver)
        super.onCleared()
    }

    /**
     * Does nothing without a pendingAction; each branch reverses the write that produced that
     * action type.
     */
    override fun undo() {
        pendingAction?.let { action ->
            when (action.type) {
                0 -> {
                    val packages = action.values.toList()
                    // Deletes the dismissed entries for every stored package name, and the rows
                    // return to the list only in the callback after the delete.
                    if (packages.isNotEmpty()) {
                        val completable = repository.getDao().database.dismissedAppDao()
                            .deleteByPackageNames(packages)
                            .e(b4.a_2.c)
                            .c(l3.a_2.a())
                        val observer = r3.c_2({ restoreUndoItems() }, this::logException)
                        completable.a(observer)
                        i.h_2.a(observer, disposables)
                    }
                    // This call runs even when no package names were stored.
                    analytics?.a(null, "snackbar_undo_dismissed")
                }

                // Developer filtering saves no undoItems, so this branch reloads the data instead
                // of restoring rows.
                1 -> {
                    val devName = action.values.firstOrNull()
                    if (devName != null) {
                        var filterType = getFilterType()
                        // Must pick the filter type exactly as addDeveloperFilter does, or the
                        // delete would not match the inserted row.
                        if (repository.isSharedFilterEnabled) filterType = FilterType.HIGHLIGHTS
                        val completable = repository.getDao().database.developerDao()
                            .delete(filterType.ordinal, devName)
                            .e(b4.a_2.c)
                            .c(l3.a_2.a())
                        val observer = r3.c_2({ reloadData() }, this::logException)
                        completable.a(observer)
                        i.h_2.a(observer, disposables)
                    }
                    analytics?.a(null, "snackbar_undo_developer")
                }

                // The keyword filter is edited and saved synchronously, and then restoreUndoItems
                // puts back whatever undoItems holds.
                2 -> {
                    val keyword = action.values.firstOrNull()
                    if (keyword != null) {
                        val filterType = getFilterType()
                        val keywordFilterManager = repository.getKeywordFilterFor(filterType)
                        keywordFilterManager.remove(keyword)
                        repository.saveKeywordFilter(filterType, keywordFilterManager)
                        restoreUndoItems()
                    }
                    analytics?.a(null, "snackbar_undo_keyword")
                }

                else -> {}
            }
        }
    }

    /**
     * With the shared filter enabled, the developer is stored under HIGHLIGHTS whatever this
     * screen's type is; undo applies the same rule.
     */
    fun addDeveloperFilter(developerName: String) {
        var filterType = getFilterType()
        if (repository.isSharedFilterEnabled) filterType = FilterType.HIGHLIGHTS
        val insert = repository.getDao().database.developerDao()
            .insert(DeveloperBlacklistEntity(0, filterType.ordinal, developerName))
        val insertCompletable: k3.a_2 = s3.g_2(insert, { repository.forceSalesListRefresh() })
        val completable = insertCompletable.e(b4.a_2.c).c(l3.a_2.a())
        // On completion, every single sale and group of this developer is removed and ads stay. No
        // undoItems are saved here, which is why undo for type 1 reloads instead.
        val observer = r3.c_2({
            val items = itemsLiveData.value
            items.removeAll(DeveloperFilterPredicate(developerName))
            itemsLiveData.setValue(items)
            // showSnackbarMessage reads this action, so it must be set first; the 0 argument is
            // used only for keyword actions.
            pendingAction = FilterAction(1).apply { values.add(developerName) }
            showSnackbarMessage(0)
        }, this::logException)
        completable.a(observer)
        i.h_2.a(observer, disposables)
    }

    /**
     * Dismisses a single sale by ID and stores it as a dismissed app.
     */
    fun dismissItem(id: Long) {
        // An unknown id gives index -1, which getOrNull turns into an early return; a row without
        // a sale is also skipped.
        val currentItems = itemsLiveData.value
        val idx = currentItems.indexOfFirst { it.id == id }
        val item = currentItems.getOrNull(idx) ?: return
        val sale = item.sale ?: return
        val dbService = repository.getDao()
        // Stores the package name, which undo later passes to deleteByPackageNames, together with
        // a trimmed icon URL and the current time.
        val insert = dbService.database.dismissedAppDao().insert(
            DismissedAppEntity(
                0,
                sale.packageName,
                sale.name,
                sale.developerName,
                sale.iconUrl?.trim(),
                System.currentTimeMillis()
            )
        )
        val insertCompletable: k3.a_2 = s3.g_2(insert, { repository.forceSalesListRefresh() })
        val completable = insertCompletable.e(b4.a_2.c).c(l3.a_2.a())
        // idx and item were captured before the insert, and the pair is saved before removeAt so
        // that restoreUndoItems can put the row back at the same position.
        val observer = r3.c_2({
            undoItems.add(Pair(idx, item))
            currentItems.removeAt(idx)
            itemsLiveData.setValue(currentItems)
            pendingAction = FilterAction(0).apply { values.add(sale.packageName) }
            showSnackbarMessage(0)
        }, this::logException)
        completable.a(observer)
        i.h_2.a(observer, disposables)
    }

    /**
     * Dismisses all sales from a developer group.
     */
    fun dismissDeveloper(id: Long) {
        // Only a group with an entry in dismissedSalesByDeveloper under its sale id can be
        // dismissed; otherwise the method returns before any database write.
        val currentItems = itemsLiveData.value
        val idx = currentItems.indexOfFirst { it.id == id }
        val item = currentItems.getOrNull(idx) ?: return
        val sale = item.sale ?: return
        val groupedSales = dismissedSalesByDeveloper[sale.id] ?: return
        val dismissedEntities = ArrayList<DismissedAppEntity>()
        // Builds one entity per grouped sale, so a group of three apps inserts three dismissed
        // entries.
        for (groupedSale in groupedSales) {
            dismissedEntities.add(
                DismissedAppEntity(
                    0,
                    groupedSale.packageName,
                    groupedSale.name,
                    groupedSale.developerName,
                    groupedSale.iconUrl?.trim(),
                    System.currentTimeMillis()
                )
            )
        }
        val dbService = repository.getDao()
        for (entity in dismissedEntities) {
            entity.iconUrl?.trim()
        }
        val insert = dbService.database.dismissedAppDao().insertAll(dismissedEntities)
        val insertCompletable: k3.a_2 = s3.g_2(insert, { repository.forceSalesListRefresh() })
        val completable = insertCompletable.e(b4.a_2.c).c(l3.a_2.a())
        val observer = r3.c_2({
            undoItems.add(Pair(idx, item))
            // The row is removed by identity rather than by idx, while idx is still recorded for
            // undo.
            currentItems.remove(item)
            itemsLiveData.setValue(currentItems)
            // Dropping the group entry makes a repeat dismissal of the same id return early.
            dismissedSalesByDeveloper.remove(sale.id)
            // Every package name goes into one type 0 action, so undo deletes them all and the
            // snackbar plural counts them; three apps give a count of 3.
            pendingAction = FilterAction(0).apply {
                for (groupedSale in groupedSales) {
                    values.add(groupedSale.packageName)
                }
            }
            showSnackbarMessage(0)
        }, this::logException)
        completable.a(observer)
        i.h_2.a(observer, disposables)
    }

    fun refresh(sales: List<ActiveSale>, isContentUpdate: Boolean) {
        if (repository.isPremium.not() && AppSalesRemoteConfig.getNativeAdsConfigType(remoteConfig) == NativeAdsConfigType.ENABLED) {
            // Ad loading is launched in viewModelScope and is not awaited before the items load.
            viewModelScope.launch { loadNativeAds(getApplication<Application>().applicationContext, keepOnAppExit = true) }
        }
        // Items reload on a content update, when no state exists yet, or when the last update is
        // more than 10 whole minutes old. Because toMinutes truncates, 11 minutes reloads but 10
        // minutes 59 seconds does not.
        if (isContentUpdate || stateLiveData.value == null ||
            TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - getLastUpdateMillis()) > 10L
        ) {
            loadItems(sales, false)
        }

        // Undo state is always cleared, because saved positions refer to the list as it was before
        // this refresh.
        undoItems.clear()
        pendingAction = null
    }

    /**
     * keywordNameResId is read only for type 2 actions, and the callers shown pass 0. A type 0
     * action uses the plural form with the number of stored package names.
     */
    fun showSnackbarMessage(keywordNameResId: Int) {
        pendingAction?.let {
            val message = when (it.type) {
                0 -> {
                    getApplication<Application>().resources
                        .getQuantityString(R.plurals.snackbar_app_dismissed, it.values.size, it.values.size)
                }

                1 -> {
                    formatString(R.string.snackbar_developer_dismissed)
                }

                2 -> {
                    formatString(R.string.snackbar_keyword_added, getApplication<Application>().getString(keywordNameResId))
                }

                else -> null
            }

            // An unknown action type yields null and leaves snackbarMessage unchanged.
            message?.let { snackbarMessage.value = message }
        }
    }

    /**
     * Performs the same reset as the end of refresh, without reloading anything.
     */
    override fun clearUndoState() {
        undoItems.clear()
        pendingAction = null
    }

}
