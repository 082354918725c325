package app.sales2

import android.content.Context
import app.filter.FilterType
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SalesRepositoryTest {
    private lateinit var server: BackendServer
    private lateinit var repository: SalesRepository

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
        // Built as AppComponent's SwitchingProvider builds binding 0.
        val ctx: Context = RuntimeEnvironment.getApplication()
        repository = repositoryAsAppComponentBuildsIt(ctx)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun registerClientStoresTheSessionId() {
        val result = repository.registerClient("fcm-token").blockingGet()
        assertEquals(result.clientSessionId, repository.csid)
    }

    @Test
    fun activeSalesPageOnFromTheLastId() {
        val first = repository.getActiveSales(-1L).blockingGet()
        assertTrue(first.activeSales.isNotEmpty())
        val next = repository.getActiveSales(first.lastId).blockingGet()
        val firstIds = first.activeSales.map { it.id }.toSet()
        assertTrue(next.activeSales.isNotEmpty())
        assertTrue(next.activeSales.none { it.id in firstIds })
    }

    @Test
    fun watchListAddAndRemoveReachTheServer() {
        repository.registerClient("fcm-token").blockingGet()
        val pkg = repository.getActiveSales(-1L).blockingGet().activeSales.first().packageName

        assertEquals(1, repository.addAppToWatchList(pkg).blockingGet().appCount)
        val watched = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty()
        assertEquals(listOf(pkg), watched.map { it.packageName })

        repository.removeAppFromWatchList(pkg).blockingGet()
        assertTrue(repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty().isEmpty())
    }

    @Test
    fun activeSalesKeywordFilterDropsMatchingSales() {
        val sale = repository.getActiveSales(-1L).blockingGet().activeSales.first { !it.isGroupingItem }
        repository.saveKeywordFilter(FilterType.ACTIVE_SALES, hashSetOf(sale.name.uppercase()))
        val filtered = repository.getActiveSales(-1L).blockingGet()
        assertFalse(filtered.activeSales.any { it.packageName == sale.packageName })
    }

    @Test
    fun hidingAHighlightsCategoryDropsItFromPushCategories() {
        repository.sharedPrefs.prefs.putString("push_categories", "3,7")
        assertTrue(repository.saveFilteredCategories(FilterType.HIGHLIGHTS, listOf(3L)))
        assertEquals(listOf(7L), repository.pushCategoryIds)
        assertNotNull(repository.sharedPrefs.prefs.getString("filteredcategories"))
    }
}
