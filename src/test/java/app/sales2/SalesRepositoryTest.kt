/*
 * Checks that a keyword filter saved for the active-sales list drops the matching sale from the
 * repository's next answer. A BackendServer is started on port 8765 before each test and stopped
 * after it. The repository is taken from the running Application, so the test uses the same
 * instance the app uses.
 */
package app.sales2

import app.filter.FilterType
import backend.BackendServer
import net.torlatra.appsales.AppSalesApplication
import org.junit.After
import org.junit.Assert.assertFalse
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
    private val repository get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).repository

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun activeSalesKeywordFilterDropsMatchingSales() {
        val sale = repository.getActiveSales(-1L).blockingGet().activeSales.first { !it.isGroupingItem }
        // The keyword is the sale's name in upper case, so unless the name is already upper case,
        // the assertion holds only if matching ignores letter case.
        repository.saveKeywordFilter(FilterType.ACTIVE_SALES, hashSetOf(sale.name.uppercase()))
        val filtered = repository.getActiveSales(-1L).blockingGet()
        assertFalse(filtered.activeSales.any { it.packageName == sale.packageName })
    }
}
