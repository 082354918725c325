/*
 * Serves as the single access point for sale lists, the watch list, account actions and user
 * settings. Preferences come from settingsProvider, Room DAOs from databaseProvider, and network
 * calls from apiProvider, searchApiProvider and filterProvider. The three sale lists follow one
 * path. Settings become request parameters, the response is combined with the cached rows of the
 * same FilterType, and the result is chained through repository steps that end in a step given the
 * request timestamp. Filter setters reset the matching timestamp keys to 0, and country or
 * highlight changes also flag the filter as changed. Three observable flags mirror premium, login
 * and pro state; init seeds them and they are posted again when that state changes.
 */
package unnamed

import app.filter.FilterType
import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.room.RxRoom

import java.util.Locale

import net.torlatra.appsales.data.endpointapi.model.GetWatchListResponse
import net.torlatra.appsales.data.endpointapi.model.SearchAppsParams
import net.torlatra.appsales.data.endpointapi.model.SearchAppsResponse
import net.torlatra.appsales.data.exception.AppSalesClientException
import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse

class AppSalesRepository constructor(
    val context: Context,
    val apiProvider: fp<*>,
    val databaseProvider: fp<*>,
    val settingsProvider: fp<*>,
    val filterProvider: fp<*>,
    val searchApiProvider: fp<*>
) {
    /**
     * Seeded from "pu" in init; clearPremium posts false.
     */
    val premiumLive = ob0<Boolean>(false)
    val loggedInLive = ob0<Boolean>(false)
    val proEnabledLive = ob0<Boolean>(false)

    init {
        premiumLive.value = (prefs().store.preferences as SharedPreferences).getBoolean("pu", false)
        loggedInLive.value = (prefs().store.preferences as SharedPreferences).getString("login_name", null) != null
        // Pro is on when the premium flag is set or ad minutes remain. Because of ||,
        // getAdRemainingMinutes runs only when premium is off, and that call may rewrite its own
        // keys.
        proEnabledLive.value = (prefs().store.preferences as SharedPreferences).getBoolean("pu", false) ||
            getAdRemainingMinutes() > 0
        da.F = ConsumerAdapter(MappingLambdas(7), 6)
    }

    /**
     * The when covers every FilterType, so adding a type needs a branch here and in both filter
     * setters.
     */
    fun getKeywordFilterFor(type: FilterType): HashSet<String> = when (type) {
        FilterType.HIGHLIGHTS -> getKeywordFilters()
        FilterType.NOW_FREE -> getNowFreeKeywordFilter()
        FilterType.ACTIVE_SALES -> getActiveSalesKeywordFilter()
    }

    /**
     * Reads the ';'-joined set that setKeywordFilters writes for ACTIVE_SALES; null or blank gives
     * an empty set. Example: "foo;bar" gives {"foo","bar"}, while "a;;b" also yields an
     * empty-string entry.
     */
    fun getActiveSalesKeywordFilter(): HashSet<String> {
        val keywords = (prefs().store.preferences as SharedPreferences).getString("kwf_as", null)
        if (keywords != null && !keywords.isBlank()) {
            return keywords.split(";").toHashSet()
        }
        return HashSet()
    }

    /**
     * Same format as the active-sales reader, under the key written for NOW_FREE.
     */
    fun getNowFreeKeywordFilter(): HashSet<String> {
        val keywords = (prefs().store.preferences as SharedPreferences).getString("kwf_nf", null)
        if (keywords != null && !keywords.isBlank()) {
            return keywords.split(";").toHashSet()
        }
        return HashSet()
    }

    /**
     * Parses the ';'-joined ids that setTrackedNotificationIds stores per salesId. A missing or
     * empty value gives an empty set, while a non-numeric piece makes toLong throw
     * NumberFormatException.
     */
    fun getTrackedNotificationIds(salesId: Int): HashSet<Long> {
        val store = prefs().store
        val ids = (store.preferences as SharedPreferences).getString("tracked_notifications_$salesId", null)
        if (ids != null && ids.length != 0) {
            return ids.split(";").map { it.toLong() }.toHashSet()
        }
        return HashSet()
    }

    /**
     * -1 means nothing viewed yet; setMaxViewedId only ever raises it.
     */
    fun getMaxViewedId(): Long =
        (prefs().store.preferences as SharedPreferences).getLong("max_viewed_id", -1L)

    /**
     * Both now-free flags default to false when never stored.
     */
    fun getNowFreeFilter(): NowFreeFilter {
        val preferences = prefs().store.preferences as SharedPreferences
        val hideAppsWithIap = preferences.getBoolean("nf_hiap", false)
        val hideAppsWithAds = preferences.getBoolean("nf_had", false)
        val filter = NowFreeFilter()
        filter.hideAppsWithIap = hideAppsWithIap
        filter.hideAppsWithAds = hideAppsWithAds
        return filter
    }

    fun isNowFreeListEnabled(): Boolean =
        (prefs().store.preferences as SharedPreferences).getBoolean("now_free_list", false)

    /**
     * Builds the now-free request from country, the two now-free flags and the categories joined
     * with commas, e.g. [3, 7] becomes "3,7". getCountryCode may detect and persist a country
     * first, which also resets the sale timestamps.
     */
    fun fetchNowFree(timestamp: Long) = run {
        val client = apiProvider.get() as ApiHolder
        val countryCode = getCountryCode()
        val filter = getNowFreeFilter()
        val categories = prefs().getNowFreeCategories()
        val request: lr0<GetActiveSalesResponse> = client.api.getNowFree(
            timestamp, countryCode, 100, filter.hideAppsWithIap, filter.hideAppsWithAds,
            categories.joinToString(","))
        val mapped = qr0(request, ApiFunctionAdapter(ApiHolderLambdas(client, 0), 25), 1)
        // combine the response with the cached now free entries
        val zipped = lr0.e(mapped, getCachedApps(FilterType.NOW_FREE), FunctionAdapter(ZipLambdas(12), 18))
        // The cached side was read by the NOW_FREE ordinal. The three repository steps run in the
        // order written, and the last step receives the original timestamp.
        val first = qr0(zipped, FunctionAdapter(RepositoryLambdas(this, 4), 19), 1)
        val second = qr0(first, FunctionAdapter(RepositoryLambdas(this, 5), 20), 1)
        val third = qr0(second, FunctionAdapter(RepositoryLambdas(this, 7), 21), 1)
        nr0(third, FunctionAdapter(RefreshLambdas(0, timestamp, this), 22), 2)
    }

    /**
     * Uses ',' as separator, unlike the ';' of keyword filters. Blank gives an empty list, and a
     * non-numeric piece throws from toLong.
     */
    fun getPushCategories(): List<Long> {
        val categories = (prefs().store.preferences as SharedPreferences).getString("push_categories", null)
        if (categories != null && !categories.isBlank()) {
            return categories.split(",").map { it.toLong() }
        }
        return emptyList()
    }

    fun getAppClickCount(): Int =
        (prefs().store.preferences as SharedPreferences).getInt("app_click_count", 0)

    /**
     * -1 marks no saved theme, and the first call stores the given default. Example: getTheme(2)
     * then getTheme(5) returns 2 both times.
     */
    fun getTheme(default: Int): Int {
        val theme = (prefs().store.preferences as SharedPreferences).getInt("theme", -1)
        if (theme == -1) {
            prefs().store.putInt(default, "theme")
            return default
        }
        return theme
    }

    /**
     * Fetches the settings holder from the provider on every call; all preference reads and writes
     * go through its store.
     */
    fun prefs(): SharedUtilsHolder = settingsProvider.get() as SharedUtilsHolder

    /**
     * Without a stored session id the source is an error carrying AppSalesClientException and no
     * request is sent. Otherwise the page is requested with the last-update time and country. Both
     * branches then pass through the same two steps, the last of which receives page.
     */
    fun fetchWatchList(page: Int, watchListLastUpdated: Long) = run {
        val client = searchApiProvider.get() as AppsApiClient
        val sessionId = getSessionId()
        val countryCode = getCountryCode()
        val source = if (sessionId == null) {
            fa0(fn(AppSalesClientException(), 1), 3)
        } else {
            val response: lr0<GetWatchListResponse> =
                client.api.getWatchlist(sessionId, watchListLastUpdated, page, countryCode)
            qr0(response, ResponseFunctionAdapter(ResponseLambdas(21), 18), 1)
        }
        val refreshed = qr0(source, FunctionAdapter(RepositoryLambdas(this, 3), 16), 0)
        nr0(refreshed, FunctionAdapter(PageLambdas(page, 2, this), 17), 2)
    }

    /**
     * Delegates to PagedRequest over filterStorage and does no session check itself.
     */
    fun fetchAccountItems(page: Int, count: Int) = run {
        val repository = filterStorage
        val request = fa0(PagedRequest(repository, page, count), 2)
        qr0(request, ResponseFunctionAdapter(ResponseLambdas(12), 1), 1)
    }

    fun isWatchlistNotifyEnabled(): Boolean =
        (prefs().store.preferences as SharedPreferences).getBoolean("notifywl", true)

    /**
     * Runs the keyed sale query as a Room Maybe and wraps it in the same two-step chain as
     * findDismissedApp.
     */
    fun findSaleEntry(key: String) = run {
        val dao = database.appDatabase.saleDao() as SaleDaoImpl
        val query = RxRoom.createMaybe(dao.db, true, false, SaleKeyQueryLambdas(key, 0, 0))
        val mapped = ba0(query, FunctionAdapter(MappingLambdas(5), 12), 0)
        fa0(ba0(mapped, aa0(), 1), 0)
    }

    fun findDismissedApp(bundleId: String) = run {
        val dao = database.appDatabase.dismissedAppDao() as DismissedAppDaoImpl
        val query = RxRoom.createMaybe(dao.db, true, false, KeyQueryLambdas(bundleId, 6))
        val mapped = ba0(query, FunctionAdapter(MappingLambdas(6), 13), 0)
        fa0(ba0(mapped, aa0(), 1), 0)
    }

    /**
     * The cast throws if the observable ever holds null; init assigns it before any caller can
     * read it.
     */
    fun isProEnabled(): Boolean = proEnabledLive.value as Boolean

    fun getAppGrouping(): Boolean =
        (prefs().store.preferences as SharedPreferences).getBoolean("app_grouping", true)

    fun getRenreNia(ids: ArrayList<String>) =
        (database.appDatabase.dismissedAppDao() as DismissedAppDaoImpl).loadByIds(ids)

    /**
     * Identical to addAppToWatchList except for the final AppChangeRequest argument and the
     * response adapter.
     */
    fun removeAppFromWatchList(appId: String) = run {
        val repository = filterStorage
        val sessionId = getSessionId()
        val request = fa0(AppChangeRequest(sessionId, repository, appId, 1), 2)
        qr0(request, ResponseFunctionAdapter(ResponseLambdas(16), 3), 1)
    }

    /**
     * Unlike fetchWatchList, the missing-session error is returned directly with no further steps.
     */
    fun searchApps(page: Int, query: String) = run {
        val client = searchApiProvider.get() as AppsApiClient
        val sessionId = getSessionId()
        if (sessionId == null) {
            fa0(fn(AppSalesClientException(), 1), 3)
        } else {
            val response: lr0<SearchAppsResponse> = client.api.searchApps(sessionId, SearchAppsParams(page, query))
            qr0(response, ResponseFunctionAdapter(ResponseLambdas(22), 16), 1)
        }
    }

    /**
     * A country change invalidates every list: it flags the filter changed and zeroes the three
     * sale timestamps and the watch list timestamp. getCountryCode also calls this on first
     * detection.
     */
    fun setCountryId(id: String) {
        prefs().store.putString("countryid", id)
        prefs().setFilterChanged(true)
        clearSalesTimestamps()
        clearWatchListTimestamp()
    }

    fun fetchFilteredApps(filter: FilterType, apps: Set<*>) = run {
        val holder = database
        val dao = holder.appDatabase.saleDao() as SaleDaoImpl
        val cached = RxRoom.createSingle(dao.db, true, false, SaleTypeQueryLambdas(filter.ordinal, 5))
        // Cached rows of this list type are combined with apps, the database holder and the filter
        // before one repository step.
        val stored = qr0(cached, StoreFunctionAdapter(FilterStoreLambdas(apps, holder, filter, 2), 26), 0)
        nr0(stored, FunctionAdapter(RepositoryLambdas(this, 1), 11), 2)
    }

    /**
     * Stores the category filter of the given list. Returns true when push categories
     * that are now filtered out had to be removed.
     */
    fun setAppCategoryFilters(type: FilterType, categories: List<Long>): Boolean {
        return when (type) {
            // All three sale timestamps are reset here, not only the highlights one.
            FilterType.HIGHLIGHTS -> {
                var pushCategoriesChanged = false
                prefs().store.putString("filteredcategories", categories.joinToString(","))
                clearSalesTimestamps()
                val pushCategories = getPushCategories()
                // categories holds the highlight categories being filtered out, and any push
                // category in it is removed. Example: categories [3, 5] and push [1, 3] give
                // filteredOut [3], store "1" and return true. Push [1, 2] writes nothing and
                // returns false.
                val filteredOut = pushCategories.filter { categories.contains(it) }
                if (!filteredOut.isEmpty()) {
                    val remaining = pushCategories.toMutableList()
                    remaining.removeAll(filteredOut)
                    prefs().store.putString("push_categories", remaining.joinToString(","))
                    pushCategoriesChanged = true
                }
                prefs().setFilterChanged(true)
                pushCategoriesChanged
            }
            // The now-free and active-sales branches reset only their own timestamp and never
            // touch push categories, so they always return false.
            FilterType.NOW_FREE -> {
                prefs().store.putString("hc_nf", categories.joinToString(","))
                prefs().store.putLong(0L, "uts_nf")
                false
            }
            FilterType.ACTIVE_SALES -> {
                prefs().store.putString("hs_af", categories.joinToString(","))
                prefs().store.putLong(0L, "uts_as")
                false
            }
        }
    }

    /**
     * Joined with ';' to match the readers, so a keyword containing ';' reads back as two
     * keywords. Only HIGHLIGHTS flags the filter changed and resets all sale timestamps.
     */
    fun setKeywordFilters(type: FilterType, filters: HashSet<String>) {
        when (type) {
            FilterType.HIGHLIGHTS -> {
                prefs().store.putString("keyword_filter", filters.joinToString(";"))
                prefs().setFilterChanged(true)
                clearSalesTimestamps()
            }
            FilterType.NOW_FREE -> {
                prefs().store.putString("kwf_nf", filters.joinToString(";"))
                prefs().store.putLong(0L, "uts_nf")
            }
            FilterType.ACTIVE_SALES -> {
                prefs().store.putString("kwf_as", filters.joinToString(";"))
                prefs().store.putLong(0L, "uts_as")
            }
        }
    }

    fun addAppToWatchList(appId: String) = run {
        val repository = filterStorage
        val sessionId = getSessionId()
        val request = fa0(AppChangeRequest(sessionId, repository, appId, 0), 2)
        qr0(request, ResponseFunctionAdapter(ResponseLambdas(6), 2), 1)
    }

    /**
     * An empty set stores null, which getTrackedNotificationIds reads back as an empty set.
     */
    fun setTrackedNotificationIds(salesId: Int, ids: HashSet<Long>) {
        val store = prefs().store
        if (ids.size > 0) {
            store.putString("tracked_notifications_$salesId", TextUtils.join(";", ids))
            return
        }
        store.putString("tracked_notifications_$salesId", null)
    }

    /**
     * The entity gets id 0 and the current time. The fixed host prefix is stripped from the icon
     * URL, and a null icon stays null. The insert is then handed to a repository action.
     */
    fun saveAppRecord(title: String, subtitle: String, bundleId: String, iconUrl: String?) = run {
        val dao = database.appDatabase.dismissedAppDao()
        val entity = DismissedAppEntity(
            0,
            title,
            subtitle,
            bundleId,
            iconUrl?.removePrefix("https://lh3.googleusercontent.com/"),
            System.currentTimeMillis()
        )
        val daoImpl = dao as DismissedAppDaoImpl
        val insert = RxRoom.createCompletable(daoImpl.db, false, true, InsertLambdas(6, daoImpl, entity))
        gg(insert, RepositoryActions(this, 2), 1)
    }

    fun setLoginName(loginName: String?) {
        prefs().store.putString("login_name", loginName)
        // Login state follows the same non-null rule that init uses.
        loggedInLive.postValue(loginName != null)
    }

    /**
     * Keeps the most recent 50 ids, oldest first, so the 51st drops index 0. Only one entry is
     * removed per call, so a longer stored list shrinks by at most one.
     */
    fun addHotPushSaleId(saleId: Long) {
        val sha = prefs()
        val sales = ArrayList(sha.getHotPushSaleIds())
        sales.add(saleId)
        val linit = 50
        if (sales.size > linit) sales.removeAt(0)
        sha.store.putString("hotpush_saleids", TextUtils.join(",", sales))
    }

    fun setMaxViewedId(id: Long) {
        // The first id of 0 or more always beats the -1 default, and lower ids are ignored.
        if (id > getMaxViewedId()) prefs().store.putLong(id, "max_viewed_id")
    }

    fun clearAppCache() = run {
        val dao = database.appDatabase.appCacheDao() as AppCacheDaoImpl
        RxRoom.createCompletable(dao.db, false, true, DaoQueryLambdas(8))
    }

    fun setAdFlags(hideAppsWithIap: Boolean, hideAppsWithAds: Boolean, hideAppsWithFree: Boolean) {
        val store = prefs().store
        store.putBoolean("af_hiap", hideAppsWithIap)
        store.putBoolean("af_had", hideAppsWithAds)
        store.putBoolean("af_hfree", hideAppsWithFree)
        // Only the active-sales request reads these flags, so only its timestamp is reset.
        prefs().store.putLong(0L, "uts_as")
    }

    fun clearWatchCache() = run {
        val dao = database.appDatabase.watchCacheDao() as WatchCacheDaoImpl
        RxRoom.createCompletable(dao.db, false, true, WatchCacheQueryLambdas(2))
    }

    /**
     * Gathers every notification, filter and push setting plus token into one SyncRequest.
     * getCountryCode may persist a detected country first. The keyword list follows HashSet
     * iteration order.
     */
    fun syncAppSales(token: String) = run {
        val repository = filterStorage
        val sessionId = getSessionId()
        val countryCode = getCountryCode()
        val notifySales = isSalesNotifyEnabled()
        val notifyWatchList = isWatchlistNotifyEnabled()
        val appFilter = getAppFilter()
        val categoryFilters = getHighlightsCategories()
        val keywordFilters = getKeywordFilters().toList()
        val pushCategories = getPushCategories()
        val request = SyncRequest(
            sessionId, token, countryCode, notifySales, notifyWatchList, appFilter,
            categoryFilters, keywordFilters, pushCategories, repository)
        val response = qr0(fa0(request, 2), ResponseFunctionAdapter(ResponseLambdas(18), 14), 1)
        gg(ig(response, 3), RepositoryActions(this, 0), 1)
    }

    fun clearHighlights() = run {
        val dao = database.appDatabase.highlightsDao() as HighlightsDaoImpl
        RxRoom.createCompletable(dao.db, false, true, HighlightsQueryLambdas(1))
    }

    fun clearPremium() {
        prefs().store.putBoolean("pu", false)
        prefs().store.putString("premium_sku", null)
        prefs().store.putBoolean("premium_ack_required", false)
        premiumLive.postValue(false)
        // Pro stays enabled after premium is cleared only while ad minutes remain.
        proEnabledLive.postValue(getAdRemainingMinutes() > 0)
    }

    /**
     * Zeroes all three sale timestamps; the filter setters zero single ones instead.
     */
    fun clearSalesTimestamps() {
        prefs().store.putLong(0L, "uts_hl")
        prefs().store.putLong(0L, "uts_as")
        prefs().store.putLong(0L, "uts_nf")
    }

    fun clearWatchListTimestamp() {
        prefs().store.putLong(0L, "uts_wl")
    }

    /**
     * Mirrors fetchNowFree but sends the three ad flags and the active-sales categories, and has
     * no page-size argument.
     */
    fun fetchActiveSales(timestamp: Long) = run {
        val client = apiProvider.get() as ApiHolder
        val countryCode = getCountryCode()
        val flags = getAdFlags()
        val categories = prefs().getActiveSalesCategories()
        val request: lr0<GetActiveSalesResponse> = client.api.getActiveSales(
            timestamp, countryCode, flags.hideAppsWithIap, flags.hideAppsWithAds, flags.hideFreeApps,
            categories.joinToString(","))
        val mapped = qr0(request, ApiFunctionAdapter(ApiHolderLambdas(client, 2), 27), 1)
        // combine the response with the cached active sales entries
        val zipped = lr0.e(mapped, getCachedApps(FilterType.ACTIVE_SALES), FunctionAdapter(ZipLambdas(13), 23))
        // Paired with cached rows read by the ACTIVE_SALES ordinal; the final step receives
        // timestamp.
        val first = qr0(zipped, FunctionAdapter(RepositoryLambdas(this, 8), 24), 1)
        val second = qr0(first, FunctionAdapter(RepositoryLambdas(this, 9), 26), 1)
        val third = qr0(second, FunctionAdapter(RepositoryLambdas(this, 10), 27), 1)
        nr0(third, FunctionAdapter(RefreshLambdas(1, timestamp, this), 28), 2)
    }

    fun getAdFlags(): AdFlags {
        val preferences = prefs().store.preferences as SharedPreferences
        val hideAppsWithIap = preferences.getBoolean("af_hiap", false)
        val hideAppsWithAds = preferences.getBoolean("af_had", false)
        val hideFreeApps = preferences.getBoolean("af_hfree", false)
        val flags = AdFlags()
        flags.hideAppsWithIap = hideAppsWithIap
        flags.hideAppsWithAds = hideAppsWithAds
        flags.hideFreeApps = hideFreeApps
        return flags
    }

    /**
     * Remaining = stored minutes minus whole minutes since the stored start time, floored at 0.
     * Example: 120 stored and started 30.5 minutes ago gives 120 − 30 = 90, and nothing is
     * written.
     */
    fun getAdRemainingMinutes(): Int {
        val preferences = prefs().store.preferences as SharedPreferences
        var capped = 0
        var minutes = preferences.getInt("af_m_l", 0)
        if (minutes > 0) {
            val startTime = (prefs().store.preferences as SharedPreferences).getLong("af_i_t", 0L)
            minutes = Math.max(minutes - ((System.currentTimeMillis() - startTime) / 60000L).toInt(), 0)
            // Example: 11000 remaining stores and returns 10080, while 20000 (above 12096) stores
            // and returns 0. Either way the start time becomes now, so later calls count down from
            // this point.
            if (minutes > 10080) {
                // more than a week left: cap it, or drop it when it is far beyond the cap
                if (!(minutes > 12096.0f)) {
                    capped = 10080
                }
                prefs().store.putInt(capped, "af_m_l")
                val settings = prefs()
                settings.store.putLong(System.currentTimeMillis(), "af_i_t")
                return capped
            }
        }
        return minutes
    }

    /**
     * Rows are selected by FilterType ordinal, so reordering the enum would change which cached
     * rows each list reads.
     */
    fun getCachedApps(filter: FilterType) = run {
        val dao = database.appDatabase.saleDao() as SaleDaoImpl
        RxRoom.createSingle(dao.db, true, false, SaleTypeQueryLambdas(filter.ordinal, 3))
    }

    /**
     * Each counter wraps a Room single-row query in one mapping step; the watch-list counter uses
     * a different adapter type than the other two.
     */
    fun countCachedApps() = run {
        val dao = database.appDatabase.appCacheDao() as AppCacheDaoImpl
        val count = RxRoom.createSingle(dao.db, true, false, DaoQueryLambdas(9))
        qr0(count, MapperAdapter(MappingLambdas(9), 7), 1)
    }

    fun countCachedWatchList() = run {
        val dao = database.appDatabase.watchCacheDao() as WatchCacheDaoImpl
        val count = RxRoom.createSingle(dao.db, true, false, WatchCacheQueryLambdas(3))
        qr0(count, FunctionAdapter(MappingLambdas(4), 10), 1)
    }

    fun countCachedHighlights() = run {
        val dao = database.appDatabase.highlightsDao() as HighlightsDaoImpl
        val count = RxRoom.createSingle(dao.db, true, false, HighlightsQueryLambdas(2))
        qr0(count, MapperAdapter(MappingLambdas(8), 6), 1)
    }

    fun getSessionId(): String? =
        (prefs().store.preferences as SharedPreferences).getString("csid", null)

    /**
     * A stored country always wins. Otherwise the network ISO code is used, then the first
     * locale's country, lowercased with Locale.US.
     */
    fun getCountryCode(): String {
        var country = (prefs().store.preferences as SharedPreferences).getString("countryid", null)
        if (country == null) {
            var detectedCountry: String? = null
            try {
                val telephonyManager = context.getSystemService("phone") as TelephonyManager
                detectedCountry = telephonyManager.networkCountryIso
                if (detectedCountry == null || detectedCountry.isBlank()) {
                    // fall back to the device locale when the network reports no country
                    detectedCountry = context.resources.configuration.locales.get(0).country
                }
            } catch (e: Exception) {
                // Detection errors are only printed; whatever value was found so far, possibly
                // null, goes on to matching.
                e.printStackTrace()
            }
            val lowerCountry = detectedCountry?.lowercase(Locale.US)
            val supported = CountryCodes.codes
            // "uk" maps to "gb". Anything else must equal one of the first 19 entries of
            // CountryCodes.codes, or it falls back to "us". Example: "DE" becomes "de" if listed,
            // and null becomes "us".
            val resolved = if (lowerCountry == "uk") {
                "gb"
            } else {
                var match = "us"
                for (i in 0 until 19) {
                    if (supported[i] == lowerCountry) {
                        match = supported[i]
                        break
                    }
                }
                match
            }
            // Persisting through setCountryId means the first call also flags the filter changed
            // and resets all timestamps.
            setCountryId(resolved)
            country = resolved
        }
        return country
    }

    /**
     * Resolved from the provider on each access, like filterStorage.
     */
    val database: DatabaseHolder
        get() = databaseProvider.get() as DatabaseHolder

    fun getAllRenreNia() = run {
        val dao = database.appDatabase.dismissedAppDao() as DismissedAppDaoImpl
        RxRoom.createSingle(dao.db, true, false, DaoQueryLambdas(18))
    }

    val filterStorage: FilterRepository
        get() = filterProvider.get() as FilterRepository

    fun getHighlightsCategories(): List<Long> = prefs().getHighlightsCategories()

    fun getAppFilter(): AppFilter {
        val preferences = prefs().store.preferences as SharedPreferences
        val minDiscount = preferences.getInt("discount", 40)
        val minDownloads = preferences.getInt("downloads", CountryCodes.downloadSteps[2])
        // The rating is stored as the raw long bits of a Double, so writers must use toBits; the
        // default is 4.0.
        val minRating = Double.fromBits(preferences.getLong("minrating", 4.0.toBits()))
        val minWatchCount = preferences.getInt("watchcount", CountryCodes.watchCountSteps[3])
        val hideAppsWithIap = preferences.getBoolean("hideappswithiap", false)
        // Ad hiding defaults to true while IAP hiding defaults to false.
        val hideAppsWithAds = preferences.getBoolean("hideappswithads", true)
        val filter = AppFilter()
        filter.minDiscount = minDiscount
        filter.minDownloads = minDownloads
        filter.minRating = minRating
        filter.minWatchCount = minWatchCount
        filter.hideAppsWithIap = hideAppsWithIap
        filter.hideAppsWithAds = hideAppsWithAds
        return filter
    }

    /**
     * Sends the full AppFilter and highlights categories, then runs four repository steps before
     * the timestamp step.
     */
    fun fetchHighlights(timestamp: Long) = run {
        val client = apiProvider.get() as ApiHolder
        val countryCode = getCountryCode()
        val filter = getAppFilter()
        val categories = getHighlightsCategories()
        val request: lr0<GetActiveSalesResponse> = client.api.getHighlights(
            timestamp, countryCode, filter.minRating, filter.minDownloads, filter.minDiscount,
            filter.minWatchCount, filter.hideAppsWithIap, filter.hideAppsWithAds,
            categories.joinToString(","))
        val mapped = qr0(request, ApiFunctionAdapter(ApiHolderLambdas(client, 1), 26), 1)
        // combine the response with the cached highlights
        val zipped = lr0.e(mapped, getCachedApps(FilterType.HIGHLIGHTS), MapperAdapter(ZipLambdas(14), 0))
        val first = qr0(zipped, MapperAdapter(RepositoryLambdas(this, 11), 1), 1)
        val second = qr0(first, MapperAdapter(RepositoryLambdas(this, 12), 2), 1)
        val third = qr0(second, MapperAdapter(RepositoryLambdas(this, 13), 3), 1)
        val fourth = qr0(third, MapperAdapter(RepositoryLambdas(this, 14), 4), 0)
        nr0(fourth, FunctionAdapter(RefreshLambdas(2, timestamp, this), 29), 2)
    }

    fun isSalesNotifyEnabled(): Boolean =
        (prefs().store.preferences as SharedPreferences).getBoolean("notifysales", true)

    /**
     * Read by HIGHLIGHTS in getKeywordFilterFor and by syncAppSales; same ';' format as the other
     * keyword readers.
     */
    fun getKeywordFilters(): HashSet<String> {
        val keywords = (prefs().store.preferences as SharedPreferences).getString("keyword_filter", null)
        if (keywords != null && !keywords.isBlank()) {
            return keywords.split(";").toHashSet()
        }
        return HashSet()
    }
}
