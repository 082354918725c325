/*
 * Central data access for the sales lists, watch list, search, notifications, account and premium
 * state, built on lazily resolved server clients, a database holder and a preference store. Each
 * sales list load fetches from the server and zips the result with the stored package blacklist.
 * It then drops keyword matches, optionally groups by app, and either saves the result or emits
 * the cached copy when the timestamps match. Settings writers persist values, zero the matching
 * "uts_*" timestamps and, for server-held values, raise isClientUpdateRequired, which
 * registerClient and updateClient clear. A shared-filter switch redirects per-list filters to the
 * highlights list.
 */
package app.sales2

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.config.CountryConfig
import app.data.sync.AppDatabaseHolder
import dagger.Lazy
import app.filter.FilterType
import app.cache.db.DeveloperBlacklistEntity
import app.cache.db.DismissedAppEntity
import app.prefs.DealSettingsStore
import app.repo.ApiClientHolder
import app.repo.ApiServiceHolder
import app.sales.api2.SalesApiFactory
import app.util2.ContextUtils
import app.util2.NonNullMutableLiveData
import app.watchlist.model.FilterCriteria
import app.watchlist.model.FilterOptions
import app.watchlist.model.SearchResultApp
import api.results.FindAppsResult
import api.results.GetWatchListResult
import app.watchlist.model.WatchListApp
import net.torlatra.appsales.data.endpointapi.model.GetWatchListResponse
import net.torlatra.appsales.data.endpointapi.model.SearchAppsParams
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dependencies arrive as dagger Lazy wrappers and are resolved through the getters below on each
 * use; the init block already resolves the preference store, so that one is created together with
 * the repository.
 */
open class SalesRepository(
    val context: Context,
    val _goApiService: Lazy<SalesApiFactory>,
    val _dbService: Lazy<AppDatabaseHolder>,
    val _sharedPrefsService: Lazy<DealSettingsStore>,
    val _endpointApiService: Lazy<ApiClientHolder>,
    val _endpointOpenApiService: Lazy<ApiServiceHolder>
) {
    /**
     * Seeded from "pu" in init; within this class only resetPremium changes it afterwards, posting
     * false.
     */
    val premiumState = NonNullMutableLiveData(false)
    /**
     * True while a login name is stored; setLoginName keeps it in step by posting whether the new
     * name is non-null.
     */
    val loginState = NonNullMutableLiveData(false)
    /**
     * True when premium is stored or affiliate minutes remain; resetPremium recomputes it from the
     * minutes alone.
     */
    val alertsEnabledState = NonNullMutableLiveData(false)

    /**
     * sharedPrefs and affiliateMinutesLeft are used here although declared below; this works
     * because both are getters without backing fields, while a property with an initializer
     * declared later would still be unset here. Reading affiliateMinutesLeft can rewrite the
     * affiliate preferences when they exceed the cap.
     */
    init {
        premiumState.value = sharedPrefs.prefs.getBoolean("pu", false)
        loginState.value = sharedPrefs.prefs.getString("login_name") != null
        alertsEnabledState.value = sharedPrefs.prefs.getBoolean("pu", false) || affiliateMinutesLeft > 0
        // This replaces the process-wide RxJava error handler, so undeliverable errors are printed
        // instead of rethrown. Every new instance installs it again, for RxJava 2's requests too.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }

    /**
     * Each access calls Lazy.get(); dagger's Lazy returns the same instance on every call after
     * the first.
     */
    val database get() = _dbService.get()

    val sharedPrefs get() = _sharedPrefsService.get()

    val endpointApi get() = _endpointApiService.get()

    // config
    val isWatchListNotifyEnabled get() = sharedPrefs.prefs.getBoolean("notifywl", true)
    val isSalesNotifyEnabled get() = sharedPrefs.prefs.getBoolean("notifysales", true)

    val isAppGroupingEnabled get() = sharedPrefs.prefs.getBoolean("app_grouping", true)

    /**
     * When true, the now-free and active-sales lists use the highlights list's keywords, IAP and
     * ads flags, category filter and developer blacklist instead of their own.
     */
    val isSharedFilterEnabled get() = sharedPrefs.prefs.getBoolean("shared_filter", false)

    /**
     * Session id written by registerClient and null until then; most calls pass it as is, while
     * fetchWatchList and searchApps send an empty string instead of null.
     */
    val csid: String? get() = sharedPrefs.prefs.getString("csid")

    /**
     * Returns the stored theme, storing [defaultTheme] if none is set yet.
     */
    fun getTheme(defaultTheme: Int): Int {
        // -1 marks an unset value, so a stored theme of -1 cannot be told apart from none and is
        // replaced by the default.
        val theme = sharedPrefs.prefs.getInt("theme", -1)
        if (theme == -1) {
            sharedPrefs.prefs.putInt(defaultTheme, "theme")
            return defaultTheme
        }
        return theme
    }

    // filters
    fun getHiddenCategories() = sharedPrefs.getFilteredCategoryIds()

    /**
     * The when is exhaustive over the three entries, so adding a FilterType entry stops this from
     * compiling until a branch is added.
     */
    fun getKeywordFilterFor(filterType: FilterType) = when (filterType) {
        FilterType.HIGHLIGHTS -> keywordFilter
        FilterType.NOW_FREE -> keywordFilterNf
        FilterType.ACTIVE_SALES -> keywordFilterAs
    }

    val keywordFilter: HashSet<String>
        get() {
            val rawFilter = sharedPrefs.prefs.getString("keyword_filter")
            // Stored as one string joined by ";": "game;casino" reads back as {game, casino}, null
            // or blank gives an empty set, and repeated words collapse. Each read builds a new
            // set, so changing it stores nothing; saveKeywordFilter does.
            return if (rawFilter.isNullOrBlank()) HashSet<String>() else rawFilter.split(";").toHashSet()
        }

    val keywordFilterNf: HashSet<String>
        get() {
            // With the shared filter on, the highlights keywords are returned and "kwf_nf" is
            // ignored even though it stays stored.
            if (isSharedFilterEnabled) return keywordFilter
            val rawFilter = sharedPrefs.prefs.getString("kwf_nf")
            return if (rawFilter.isNullOrBlank()) HashSet<String>() else rawFilter.split(";").toHashSet()
        }

    val keywordFilterAs: HashSet<String>
        get() {
            if (isSharedFilterEnabled) return keywordFilter
            val rawFilter = sharedPrefs.prefs.getString("kwf_as")
            return if (rawFilter.isNullOrBlank()) HashSet<String>() else rawFilter.split(";").toHashSet()
        }

    /**
     * Shared mode takes the IAP and ads flags from loadSettings' result; otherwise the now-free
     * keys written by saveNowFreeFilterValues are read, both defaulting to false.
     */
    val nowFreeFilterValues: FilterCriteria
        get() =
            if (isSharedFilterEnabled) sharedPrefs.loadSettings().let {
                FilterCriteria(it.hideAppsWithIap, it.hideAppsWithAds)
            } else
                FilterCriteria(sharedPrefs.prefs.getBoolean("nf_hiap", false), sharedPrefs.prefs.getBoolean("nf_had", false))

    /**
     * Unlike the now-free criteria this has a third hide-free flag: forced to false in shared
     * mode, and read from "af_hfree" with a default of true otherwise.
     */
    val filterValues: FilterOptions
        get() =
            if (isSharedFilterEnabled) sharedPrefs.loadSettings().let {
                FilterOptions(it.hideAppsWithIap, it.hideAppsWithAds, false)
            } else
                sharedPrefs.prefs.run {
                    FilterOptions(
                        getBoolean("af_hiap", false),
                        getBoolean("af_had", false),
                        getBoolean("af_hfree", true)
                    )
                }

    // sync settings
    fun updateClient(fcmToken: String) =
        endpointApi.updateSubscriber(
            csid,
            fcmToken,
            countryId,
            isSalesNotifyEnabled,
            isWatchListNotifyEnabled,
            sharedPrefs.loadSettings(),
            getHiddenCategories(),
            keywordFilter.toList(),
            pushCategoryIds
        )
            .doOnComplete { sharedPrefs.isClientUpdateRequired = false }

    /**
     * Comma-separated ids; blank yields an empty list, and any non-numeric piece makes toLong
     * throw NumberFormatException out of this getter, and so out of updateClient and
     * registerClient while they build their request.
     */
    val pushCategoryIds: List<Long>
        get() {
            val rawIds = sharedPrefs.prefs.getString("push_categories")
            return if (rawIds.isNullOrBlank()) emptyList() else rawIds.split(",").map { it.toLong() }
        }

    /**
     * Loads the highlights and combines them with the blacklisted packages.
     */
    open fun getHighlights(highlightsTimestamp: Long) =
        Single.zip(
            _goApiService.get().getHighlights(highlightsTimestamp, countryId, sharedPrefs.loadSettings(), getHiddenCategories()),
            getPackageNamesByFilter(FilterType.HIGHLIGHTS)
        ) { highlights, blacklistedPackages -> highlights.withoutPackages(blacklistedPackages) }
            .map { it.withoutKeywords(keywordFilter) }
            .map { if (isAppGroupingEnabled) it.groupedByApp() else it }
            .doOnSuccess { sharedPrefs.prefs.putLong(it.timestamp, "uts_hl") }
            .flatMap { highlights ->
                if (highlights.timestamp == highlightsTimestamp) {
                    // When the server timestamp equals the caller's, the processed result is
                    // dropped and the copy saved by an earlier call is emitted instead; "uts_hl"
                    // has already been written above in both branches.
                    database.getCachedHighlights()
                } else {
                    // A new timestamp saves the list first and emits it only after the save
                    // completes, so a failed save fails the whole Single.
                    database.saveHighlights(highlights).toSingleDefault(highlights)
                }
            }

    /**
     * Loads the active sales and combines them with the blacklisted packages.
     */
    fun getActiveSales(activeSalesTimestamp: Long) =
        Single.zip(
            _goApiService.get().getActiveSales(
                activeSalesTimestamp,
                countryId,
                filterValues,
                if (isSharedFilterEnabled) sharedPrefs.getFilteredCategoryIds()
                else sharedPrefs.getHighlightAppIds()
            ),
            getPackageNamesByFilter(FilterType.ACTIVE_SALES)
        ) { sales, blacklistedPackages -> sales.withoutPackages(blacklistedPackages) }
            .map { it.withoutKeywords(keywordFilterAs) }
            .map { if (isAppGroupingEnabled) it.groupedByApp() else it }
            .flatMap { sales ->
                if (sales.timestamp == activeSalesTimestamp) {
                    // Same cache rule as the highlights; unlike getHighlights, no timestamp
                    // preference is written in this method.
                    database.getCachedActiveSales()
                } else {
                    database.saveActiveSales(sales).toSingleDefault(sales)
                }
            }

    /**
     * Loads the now-free apps and combines them with the blacklisted packages.
     */
    fun getNowFree(nowFreeTimestamp: Long) =
        Single.zip(
            _goApiService.get().getNowFree(
                nowFreeTimestamp,
                countryId,
                nowFreeFilterValues,
                if (isSharedFilterEnabled) sharedPrefs.getFilteredCategoryIds()
                else sharedPrefs.getHotCategoryIds()
            ),
            getPackageNamesByFilter(FilterType.NOW_FREE)
        ) { apps, blacklistedPackages -> apps.withoutPackages(blacklistedPackages) }
            .map { it.withoutKeywords(keywordFilterNf) }
            .map { if (isAppGroupingEnabled) it.groupedByApp() else it }
            .flatMap { apps ->
                if (apps.timestamp == nowFreeTimestamp) {
                    // Same cache rule again, keyed on the now-free timestamp the caller passed.
                    database.getCachedNowFree()
                } else {
                    database.saveNowFree(apps).toSingleDefault(apps)
                }
            }

    fun addAppToWatchList(packageName: String) =
        endpointApi.changeWatchListStatus(csid, packageName)

    fun removeAppFromWatchList(packageName: String) =
        endpointApi.changeWatchListEntry(csid, packageName)

    fun getAppDetails(packageName: String) =
        endpointApi.getAppDetails(csid, packageName, countryId)

    fun reportWrongPrice(packageName: String) =
        endpointApi.reportWrongPrice(csid, packageName, countryId)

    /**
     * A response whose success is not true throws inside flatMap, before any database write, and
     * the error reaches the subscriber.
     */
    open fun fetchWatchList(page: Int, timestamp: Long) =
        _endpointOpenApiService.get().service
            .getWatchList(csid.orEmpty(), timestamp, page, countryId)
            .flatMap { watchList ->
                if (watchList.success != true) throw AppSalesApiClientException(watchList.errorCode ?: 0)
                // Page 0 replaces the stored watch list, dropping rows of earlier loads; later
                // pages are appended, so requesting page 1 without page 0 adds to whatever was
                // stored before.
                if (page == 0) {
                    database.replaceWatchList(watchList).toSingleDefault(watchList)
                } else {
                    database.addToWatchList(watchList).toSingleDefault(watchList)
                }
            }
            .map { mapGetWatchListResponse(it) }

    /**
     * A failed response throws with its error code. Every app field except iconUrl is required;
     * a bare icon id gets the image host prefix.
     */
    fun mapGetWatchListResponse(response: GetWatchListResponse): GetWatchListResult {
        // Checked again although fetchWatchList already throws on failure, so this mapping also
        // rejects failed responses when called on its own.
        if (response.success != true) throw AppSalesApiClientException(response.errorCode ?: 0)
        val apps = response.watchlistApps.orEmpty().map { dto ->
            var iconUrl = dto.iconUrl
            // Example: an icon id "abc" gets the prefix, while a value starting with "http", a
            // blank string or null is kept unchanged.
            if (iconUrl != null && iconUrl.isNotBlank() && !iconUrl.startsWith("http")) {
                iconUrl = "https://lh3.googleusercontent.com/$iconUrl"
            }
            // Each !! throws NullPointerException when the server omits that field, failing the
            // whole page rather than skipping one app.
            WatchListApp(dto.packageName!!, dto.name!!, dto.developerName!!, dto.watchCount!!, iconUrl,
                dto.currency!!, dto.price!!, dto.prevPrice!!, dto.priceChange!!)
        }
        // The top-level fields follow the same rule: a missing one fails the mapping.
        return GetWatchListResult(response.endReached!!, response.priceChangeTimestamp!!, response.serverTimestamp!!,
            response.isLoggedIn!!, apps)
    }

    /**
     * Searches apps with the given search query.
     */
    fun findApps(limit: Int, searchQuery: String) =
        endpointApi.findApps(csid, searchQuery, limit = limit)

    fun getAppsByPackageNames(packageNames: List<String>) =
        database.getAppsByPackageNames(packageNames)

    fun saveKeywordFilter(filterType: FilterType, keywordFilterList: HashSet<String>) {
        when {
            // The shared-filter test sits in the first branch, so in shared mode every list type
            // writes "keyword_filter". Only this branch raises the client-update flag, since
            // updateClient sends this set, and it zeroes all three list timestamps.
            filterType == FilterType.HIGHLIGHTS || isSharedFilterEnabled -> {
                sharedPrefs.prefs.putString("keyword_filter", keywordFilterList.joinToString(";"))
                sharedPrefs.isClientUpdateRequired = true
                clearHighlightTimestamps()
            }
            filterType == FilterType.NOW_FREE -> {
                sharedPrefs.prefs.putString("kwf_nf", keywordFilterList.joinToString(";"))
                // Only the now-free timestamp is zeroed; the client-update flag stays as it is
                // because "kwf_nf" is not part of updateClient.
                sharedPrefs.prefs.putLong(0L, "uts_nf")
            }
            filterType == FilterType.ACTIVE_SALES -> {
                sharedPrefs.prefs.putString("kwf_as", keywordFilterList.joinToString(";"))
                sharedPrefs.prefs.putLong(0L, "uts_as")
            }
        }
    }

    fun saveTrackedNotifications(type: Int, notificationIds: HashSet<Long>) {
        sharedPrefs.storeTrackedNotifications(type, notificationIds)
    }

    fun getTrackedNotifications(type: Int): HashSet<Long> {
        // Null or empty gives an empty set; otherwise each ";" piece is parsed with toLong, which
        // throws on non-numeric text.
        val rawIds = sharedPrefs.prefs.getString("tracked_notifications_$type")
        return if (rawIds.isNullOrEmpty()) HashSet() else rawIds.split(";").map { it.toLong() }.toHashSet()
    }

    fun getAppClickCount() = sharedPrefs.prefs.getInt("app_click_count", 0)

    /**
     * Saves the country ID and resets the update timestamps.
     */
    fun saveCountryId(countryId: String) {
        // The flag marks the server's copy of the country as stale, and all four list timestamps
        // are zeroed.
        sharedPrefs.prefs.putString("countryid", countryId)
        sharedPrefs.isClientUpdateRequired = true
        clearHighlightTimestamps()
        clearWatchListTimestamp()
    }

    /** Signs in with a Google ID token; on success the display name becomes the login name. */
    fun authGoogleUser(idToken: String, loginName: String) =
        endpointApi.authGoogleUser(csid, idToken).doOnSuccess { setLoginName(loginName) }

    fun setLoginName(loginName: String?) {
        sharedPrefs.prefs.putString("login_name", loginName)
        // postValue rather than setValue, so this may run off the main thread, as in
        // authGoogleUser's doOnSuccess; observers see the change later on the main thread.
        loginState.postValue(loginName != null)
    }

    /**
     * Gets the country ID to filter apps by.
     */
    val countryId: String
        get() {
            // A stored id wins; otherwise one is derived and saved, so the first read also runs
            // saveCountryId with its flag and timestamp resets.
            return sharedPrefs.prefs.getString("countryid")
                ?: run {
                    // Any exception from the telephony lookup is printed and yields null, which
                    // matches no supported id and ends as "us".
                    val carrierCountryId = try {
                        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
                            .run {
                                // A null or blank network ISO falls back to
                                // ContextUtils.getCountryCode.
                                if (isNullOrBlank()) ContextUtils.getCountryCode(context) else this
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }?.lowercase(Locale.US)
                    // Example: network "UK" lowercases to "uk" and maps to "gb"; "de" is kept only
                    // if SUPPORTED_COUNTRY_IDS contains it ignoring case, returning the list's own
                    // spelling; anything else gives "us".
                    when (carrierCountryId) {
                        "uk" -> "gb"
                        else -> CountryConfig.SUPPORTED_COUNTRY_IDS.firstOrNull { it.equals(carrierCountryId, true) }
                            ?: "us"
                    }
                }
                    .also { saveCountryId(it) }
        }

    /**
     * Clears the timestamps for watchlist.
     */
    fun clearWatchListTimestamp() {
        // Only the watch list timestamp; clearHighlightTimestamps leaves this one unchanged.
        sharedPrefs.prefs.putLong(0L, "uts_wl")
    }

    /**
     * The query receives the effective type, so in shared mode every list is filtered by the
     * highlights blacklist.
     */
    fun getPackageNamesByFilter(_filterType: FilterType): Single<List<String>> =
        database.getPackageNamesByFilter(
            effectiveFilterType(_filterType)
        )

    /** The list whose filter [type]'s list reads and writes: the highlights list's with the shared filter on. */
    fun effectiveFilterType(type: FilterType) = if (isSharedFilterEnabled) FilterType.HIGHLIGHTS else type

    /** Stores an app the user dismissed from a sales list. */
    fun saveAppRecord(packageName: String, name: String, developerName: String, iconUrl: String?) =
        database.database.dismissedAppDao().insert(
            DismissedAppEntity(0, packageName, name, developerName, iconUrl, System.currentTimeMillis())
        )

    fun getHotSaleNotifications() =
        database.getHotSaleNotifications()

    fun getWatchListNotifications() =
        database.getWatchListNotifications()

    fun getCategorySales() =
        database.getCategorySaleNotifications()

    fun clearHotSaleNotifications() = database.database.hotSaleDao().deleteAll()

    fun clearWatchlistNotifications() = database.database.watchlistDao().deleteAll()

    fun clearCategorySaleNotifications() = database.database.categorySaleDao().deleteAll()

    fun getWatchListChartByRange(fromPos: Int, toPos: Int) = endpointApi.getWatchlistChartByRange(fromPos, toPos)

    /**
     * Queries the highlights list whatever the shared setting; a found row maps to true and an
     * empty Maybe to false, so the Single never ends empty.
     */
    fun isDeveloperBlacklisted(developerName: String) =
        database.getBlacklistedDeveloper(FilterType.HIGHLIGHTS, developerName)
            .map { true }
            .switchIfEmpty(Maybe.just(false))
            .toSingle()

    /**
     * Same Maybe-to-Single pattern: true when a dismissed row exists for the package.
     */
    fun isAppDismissed(packageName: String) =
        database.getDismissedApp(packageName)
            .map { true }
            .switchIfEmpty(Maybe.just(false))
            .toSingle()

    fun addHotPushSaleId(id: Long) {
        val sr = sharedPrefs
        // The list is copied into an ArrayList before add and removeAt, leaving the returned list
        // itself unchanged.
        ArrayList(sr.getHotPushSaleIds())
            .apply {
                add(id)
                // Keeps at most 50 ids: with 50 stored, adding a 51st removes index 0, the
                // earliest entry. Duplicates are not checked, so an id can appear twice.
                if (size > 50) removeAt(0)
            }
            .run { sr.prefs.putString("hotpush_saleids", TextUtils.join(",", this)) }
    }

    /**
     * -1 means no id has been viewed yet.
     */
    fun getMaxViewedId() = sharedPrefs.prefs.getLong("max_viewed_id", -1L)

    fun saveMaxViewedId(id: Long) {
        val prefs = sharedPrefs.prefs
        // Only raises the stored maximum; a lower or equal id is ignored, so the value never
        // decreases through this method.
        if (id > prefs.getLong("max_viewed_id", -1L))
            prefs.putLong(id, "max_viewed_id")
    }

    /******** Premium section */

    fun resetPremium() {
        // Clears the stored purchase and SKU, then posts false for premium; alerts stay on if
        // affiliate minutes remain.
        sharedPrefs.prefs.putBoolean("pu", false)
        sharedPrefs.prefs.putString("premium_sku", null)
        sharedPrefs.prefs.putBoolean("premium_ack_required", false)
        premiumState.postValue(false)
        alertsEnabledState.postValue(affiliateMinutesLeft > 0)
    }

    val affiliateMinutesLeft: Int
        get() {
            // Remaining minutes are the stored count minus whole minutes since "af_i_t", floored
            // at 0; stored values change only in the cap case below. Example: 120 stored with 30
            // minutes elapsed gives 90.
            var minutesLeft = sharedPrefs.prefs.getInt("af_m_l", 0)
            if (minutesLeft > 0) {
                val createTime = sharedPrefs.prefs.getLong("af_i_t", 0L)
                minutesLeft = (minutesLeft - TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - createTime).toInt())
                    .coerceAtLeast(0)
                // more than one week (10080 minutes) is capped; more than 20% above that is dropped entirely
                if (minutesLeft > 10080) {
                    // Example: 11000 is above 10080 but not above 12096, which is 10080 × 1.2, so
                    // it becomes 10080; 13000 becomes 0. Both cases store the new count with the
                    // current time as the new start.
                    minutesLeft = if (minutesLeft > 10080 * 1.2F) 0 else 10080
                    sharedPrefs.prefs.putInt(minutesLeft, "af_m_l")
                    sharedPrefs.prefs.putLong(System.currentTimeMillis(), "af_i_t")
                }
            }
            return minutesLeft
        }

    val isPremium: Boolean
        get() = alertsEnabledState.value

    /**
     * Zeroes the stored timestamps of the three sales lists together; "uts_wl" is left unchanged.
     */
    fun clearHighlightTimestamps() {
        sharedPrefs.prefs.putLong(0L, "uts_hl")
        sharedPrefs.prefs.putLong(0L, "uts_as")
        sharedPrefs.prefs.putLong(0L, "uts_nf")
    }

    /******** Joined from the other version (unnamed.SalesRepository) */

    /**
     * Opens a client session for the FCM token and stores its id as "csid".
     */
    fun registerClient(fcmToken: String) =
        endpointApi.registerClient(
            fcmToken, countryId, isSalesNotifyEnabled, isWatchListNotifyEnabled, sharedPrefs.loadSettings(),
            getHiddenCategories(), keywordFilter.toList(), pushCategoryIds
        )
            .doOnSuccess {
                // The new session id replaces any previous one; the request carried all current
                // settings, so the pending client-update flag is cleared too.
                sharedPrefs.prefs.putString("csid", it.clientSessionId)
                sharedPrefs.isClientUpdateRequired = false
            }

    /**
     * One page of the app search. Without a session id the server refuses the request.
     */
    fun searchApps(page: Int, query: String) =
        _endpointOpenApiService.get().service
            .searchApps(csid.orEmpty(), SearchAppsParams(page, query))
            .map { response ->
                if (response.success != true) throw AppSalesApiClientException(response.errorCode ?: 0)
                // isWatchedByClient and endReached treat null as false, while the other app fields
                // use !! and throw NullPointerException when missing.
                FindAppsResult(
                    response.apps.orEmpty().mapTo(ArrayList()) {
                        SearchResultApp(
                            it.packageName!!, it.name!!, it.developerName!!, it.watchCount!!, it.iconUrl,
                            it.isWatchedByClient == true
                        )
                    },
                    response.endReached == true
                )
            }

    /** Restores a dismissed app: its row leaves the dismissed table. */
    fun deleteDismissedApp(id: Int) = database.database.dismissedAppDao().deleteById(id)

    fun isNowFreeListEnabled() = sharedPrefs.prefs.getBoolean("now_free_list", false)

    /**
     * These flags feed only the active sales, so only that list's timestamp is zeroed.
     */
    fun saveFilterOptions(hideAppsWithIap: Boolean, hideAppsWithAds: Boolean, hideFreeApps: Boolean) {
        sharedPrefs.prefs.putBoolean("af_hiap", hideAppsWithIap)
        sharedPrefs.prefs.putBoolean("af_had", hideAppsWithAds)
        sharedPrefs.prefs.putBoolean("af_hfree", hideFreeApps)
        sharedPrefs.prefs.putLong(0L, "uts_as")
    }

    fun saveNowFreeFilterValues(hideAppsWithIap: Boolean, hideAppsWithAds: Boolean) {
        // Only the now-free keys and timestamp change; the client-update flag stays as it is.
        sharedPrefs.prefs.putBoolean("nf_hiap", hideAppsWithIap)
        sharedPrefs.prefs.putBoolean("nf_had", hideAppsWithAds)
        sharedPrefs.prefs.putLong(0L, "uts_nf")
    }

    /**
     * Stores the category filter of the given list. Returns true when push categories that are
     * now filtered out had to be removed.
     */
    fun saveFilteredCategories(type: FilterType, categories: List<Long>): Boolean {
        // Routes by the effective type, so in shared mode every list writes "filteredcategories".
        return when (effectiveFilterType(type)) {
            FilterType.HIGHLIGHTS -> {
                sharedPrefs.prefs.putString("filteredcategories", categories.joinToString(","))
                clearHighlightTimestamps()
                // Push categories that the new filter hides are removed. Example: push 1,2,3 with
                // categories 2,5 gives filteredOut [2], stores push "1,3" and returns true.
                val filteredOut = pushCategoryIds.filter { categories.contains(it) }
                if (filteredOut.isNotEmpty()) {
                    sharedPrefs.prefs.putString("push_categories", (pushCategoryIds - filteredOut.toSet()).joinToString(","))
                }
                // Raised whether or not push categories changed, since getHiddenCategories is sent
                // to the server in updateClient.
                sharedPrefs.isClientUpdateRequired = true
                filteredOut.isNotEmpty()
            }
            FilterType.NOW_FREE -> {
                // The now-free and active-sales keys stay local, so these branches touch no push
                // categories, leave the flag alone and return false.
                sharedPrefs.prefs.putString("hc_nf", categories.joinToString(","))
                sharedPrefs.prefs.putLong(0L, "uts_nf")
                false
            }
            FilterType.ACTIVE_SALES -> {
                sharedPrefs.prefs.putString("hs_af", categories.joinToString(","))
                sharedPrefs.prefs.putLong(0L, "uts_as")
                false
            }
        }
    }

    /**
     * Highlights filter (the values the server's push filter also reads): the next highlights load
     * sends them with updateClient, hence the client-update flag.
     */
    fun saveSettings(minDiscount: Int, minDownloads: Int, minWatchCount: Int, minRating: Double, hideIap: Boolean, hideAds: Boolean) {
        sharedPrefs.prefs.putInt(minDiscount, "discount")
        sharedPrefs.prefs.putInt(minDownloads, "downloads")
        sharedPrefs.prefs.putInt(minWatchCount, "watchcount")
        // minRating is stored as its raw IEEE 754 bits in a long, so a reader must turn it back
        // with Double.longBitsToDouble.
        sharedPrefs.prefs.putLong(java.lang.Double.doubleToRawLongBits(minRating), "minrating")
        sharedPrefs.prefs.putBoolean("hideappswithiap", hideIap)
        sharedPrefs.prefs.putBoolean("hideappswithads", hideAds)
        sharedPrefs.isClientUpdateRequired = true
        clearHighlightTimestamps()
    }

    /** The category filter saveFilteredCategories stores for the given list. */
    fun loadFilteredCategories(type: FilterType): List<Long> = when (effectiveFilterType(type)) {
        // Mirrors saveFilteredCategories branch by branch through the same effective type; the
        // active-sales branch reads getHighlightAppIds, the source getActiveSales sends when the
        // shared filter is off.
        FilterType.HIGHLIGHTS -> sharedPrefs.getFilteredCategoryIds()
        FilterType.NOW_FREE -> sharedPrefs.getHotCategoryIds()
        FilterType.ACTIVE_SALES -> sharedPrefs.getHighlightAppIds()
    }

    /** Blacklisted developer names of a list (the highlights list's with the shared filter on). */
    fun getDeveloperBlacklist(type: FilterType): io.reactivex.Single<List<String>> =
        database.database.devBlacklistDao().loadDevNames(effectiveFilterType(type).ordinal)

    /**
     * Makes the stored blacklist of a list equal to [names]: inserts the new names, deletes the
     * dropped ones and returns the count that remains.
     */
    fun syncDeveloperBlacklist(type: FilterType, names: Set<String>): io.reactivex.Single<Int> {
        // This DAO uses RxJava 2 types from io.reactivex, unlike the RxJava 3 Singles elsewhere
        // here, so callers mixing both need an adapter.
        val dao = database.database.devBlacklistDao()
        // The enum ordinal is the stored list key, so reordering FilterType entries would attach
        // existing rows to a different list.
        val listType = effectiveFilterType(type)
        return dao.loadAllByFilter(listType.ordinal).flatMap { stored ->
            val storedNames = stored.map { it.devName }.toHashSet()
            // Example: stored A and B with names {B, C} inserts C, deletes A's row and then counts
            // 2 rows. Names are compared exactly, so different letter case counts as different
            // developers.
            val added = names.filterNot { storedNames.contains(it) }
            val removedIds = stored.filter { it.devName !in names }.map { it.id }
            // andThen runs the insert, the delete and the count in that order, each starting after
            // the previous completes, and skips empty steps. On success all three sales list
            // timestamps are zeroed.
            var work = io.reactivex.Completable.complete()
            if (added.isNotEmpty()) {
                work = work.andThen(dao.insertAll(ArrayList(added.map { DeveloperBlacklistEntity(0, listType.ordinal, it) })))
            }
            if (removedIds.isNotEmpty()) work = work.andThen(dao.deleteByIds(removedIds, listType.ordinal))
            work.andThen(dao.countByFilter(listType.ordinal))
        }.doOnSuccess { clearHighlightTimestamps() }
    }

    fun clearHighlights() = database.activeSaleDao().deleteAll()

    fun clearWatchCache() = database.watchListDao().deleteAll()

    fun clearAppCache() = database.saleGroupDao().deleteAll()
}
