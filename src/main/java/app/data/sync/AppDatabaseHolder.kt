/*
 * Wraps the app database and keeps the latest sale page per filter and the loaded watch list pages
 * in two in-memory collections, each guarded by locking on the collection itself. Reads and writes
 * are wrapped in deferred Rx sources, so nothing runs until they are subscribed. Database lookups
 * block inside a callable and are moved to the io scheduler. The three MemoryCache objects give
 * callers one deleteAll shape over these collections.
 */
package app.data.sync

import api.results.GetActiveSalesResult
import app.cache.db.CategorySaleNotificationEntity
import app.cache.db.DeveloperBlacklistEntity
import app.cache.db.DismissedAppEntity
import app.cache.db.HotSaleNotificationEntity
import app.cache.db.WatchListNotificationEntity
import app.filter.FilterType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.torlatra.appsales.data.db.AppDatabase
import net.torlatra.appsales.data.endpointapi.model.GetWatchListResponse

/**
 * Lets the database be passed as the untyped owner of BlacklistSyncTask.
 * The last loaded sale lists and watch list pages have no table; they are held here in memory.
 */
class AppDatabaseHolder(val database: AppDatabase) {
    /**
     * One result per filter type; saving the same type again replaces the earlier page.
     */
    private val salePages = HashMap<FilterType, GetActiveSalesResult>()
    /**
     * Guarded by its own monitor; getCachedWatchList hands out a copy, so callers never iterate
     * the live list.
     */
    private val watchListPages = ArrayList<GetWatchListResponse>()

    /** Clears one of the in-memory caches. */
    class MemoryCache(private val clear: () -> Unit) {
        // The clear runs on each subscription, not when deleteAll is called.
        fun deleteAll(): Completable = Completable.fromAction { clear() }
    }

    fun activeSaleDao() = MemoryCache { synchronized(salePages) { salePages.clear() } }
    /**
     * Keeps the per-filter entries but empties the grouped sales inside each one, so a later read
     * returns the same result objects with no groups.
     */
    fun saleGroupDao() = MemoryCache { synchronized(salePages) { salePages.values.forEach { it.groupedSales.clear() } } }
    fun watchListDao() = MemoryCache { synchronized(watchListPages) { watchListPages.clear() } }

    private fun cachedPage(type: FilterType) = Single.fromCallable {
        // On a miss a new default result is built each time and not stored, so the map stays empty
        // for that type.
        synchronized(salePages) { salePages[type] ?: GetActiveSalesResult(true, ArrayList(), -1L) }
    }

    private fun savePage(type: FilterType, page: GetActiveSalesResult) =
        Completable.fromAction { synchronized(salePages) { salePages[type] = page } }

    fun getCachedHighlights() = cachedPage(FilterType.HIGHLIGHTS)
    fun saveHighlights(page: GetActiveSalesResult) = savePage(FilterType.HIGHLIGHTS, page)
    fun getCachedActiveSales() = cachedPage(FilterType.ACTIVE_SALES)
    fun saveActiveSales(page: GetActiveSalesResult) = savePage(FilterType.ACTIVE_SALES, page)
    fun getCachedNowFree() = cachedPage(FilterType.NOW_FREE)
    fun saveNowFree(page: GetActiveSalesResult) = savePage(FilterType.NOW_FREE, page)

    /** Watch list pages in load order; page 0 replaces them, later pages append. */
    fun getCachedWatchList(): List<GetWatchListResponse> = synchronized(watchListPages) { ArrayList(watchListPages) }

    /**
     * Returns the io.reactivex Completable type, unlike the rxjava3 Completable returned by the
     * sale page methods.
     */
    fun replaceWatchList(page: GetWatchListResponse) = io.reactivex.Completable.fromAction {
        synchronized(watchListPages) { watchListPages.clear(); watchListPages.add(page) }
    }

    fun addToWatchList(page: GetWatchListResponse) = io.reactivex.Completable.fromAction {
        synchronized(watchListPages) { watchListPages.add(page) }
    }

    /** The dismissed ones among the given package names. */
    fun getAppsByPackageNames(packageNames: List<String>) =
        database.dismissedAppDao().filterDismissedNames(packageNames)

    /** The blacklisted developer names of one list. */
    fun getPackageNamesByFilter(filterType: FilterType): Single<List<String>> =
        Single.fromCallable { database.devBlacklistDao().loadDevNames(filterType.ordinal).blockingGet() }
            .subscribeOn(Schedulers.io())

    /**
     * The unchecked cast only changes the static type; a wrong element type would surface only
     * when list items are used.
     */
    @Suppress("UNCHECKED_CAST")
    fun getHotSaleNotifications() =
        database.hotSaleDao().loadLatest() as io.reactivex.Single<List<HotSaleNotificationEntity>>

    @Suppress("UNCHECKED_CAST")
    fun getWatchListNotifications() =
        database.watchlistDao().loadLatest() as io.reactivex.Single<List<WatchListNotificationEntity>>

    @Suppress("UNCHECKED_CAST")
    fun getCategorySaleNotifications() =
        database.categorySaleDao().loadLatest() as io.reactivex.Single<List<CategorySaleNotificationEntity>>

    fun getBlacklistedDeveloper(filterType: FilterType, developerName: String): Maybe<DeveloperBlacklistEntity> =
        Maybe.fromCallable<DeveloperBlacklistEntity> {
            database.devBlacklistDao().findByDevName(filterType.ordinal, developerName).blockingGet() as DeveloperBlacklistEntity?
        }.subscribeOn(Schedulers.io())

    fun getDismissedApp(packageName: String): Maybe<DismissedAppEntity> =
        Maybe.fromCallable<DismissedAppEntity> { database.dismissedAppDao().getByPackageName(packageName).blockingGet() }
            .subscribeOn(Schedulers.io())
}
