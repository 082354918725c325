package net.torlatra.appsales.ui.detail

import android.app.Application
import app.sales2.repositoryAsAppComponentBuildsIt
import android.os.Looper
import app.sales2.SalesRepository
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppDetailViewModelTest {
    private lateinit var server: BackendServer
    private lateinit var repository: SalesRepository
    private lateinit var viewModel: AppDetailViewModel

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
        val app: Application = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
        }
        repository = repositoryAsAppComponentBuildsIt(app)
        repository.registerClient("fcm-token").blockingGet()
        viewModel = AppDetailViewModel(app, repository, FirebaseAnalytics.getInstance(app))
    }

    @After
    fun tearDown() = server.stop()

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun somePackage() = repository.getActiveSales(-1L).blockingGet().activeSales.first().packageName

    @Test
    fun loadsDetailsAndSixtyDayPriceHistory() {
        val pkg = somePackage()
        viewModel.loadAppDetails(pkg, "test")
        awaitMain { viewModel.loadState.value != AppDetailViewModel.LoadState.LOADING }

        assertEquals(AppDetailViewModel.LoadState.LOADED, viewModel.loadState.value)
        val details = viewModel.details.value!!
        assertEquals(pkg, details.packageName)
        assertTrue(details.priceHistory.isNotEmpty())
        val chart = viewModel.chartData.value
        assertNotNull(chart)
        assertEquals(60, chart!!.xRangeInDays)
        assertTrue(chart.minPrice <= chart.avgPrice && chart.avgPrice <= chart.maxPrice)
        assertFalse(viewModel.watched.value!!)
    }

    @Test
    fun unknownPackageIsAnError() {
        viewModel.loadAppDetails("no.such.app", "test")
        awaitMain { viewModel.loadState.value != AppDetailViewModel.LoadState.LOADING }
        assertTrue(viewModel.loadState.value != AppDetailViewModel.LoadState.LOADED)
    }

    @Test
    fun watchToggleChangesTheServersWatchList() {
        val pkg = somePackage()
        viewModel.loadAppDetails(pkg, "test")
        awaitMain { viewModel.loadState.value != AppDetailViewModel.LoadState.LOADING }

        viewModel.toggleWatchState()
        assertTrue(viewModel.watched.value!!)
        awaitMain { !viewModel.isWatchRequestRunning }
        assertEquals(listOf(pkg), repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty().map { it.packageName })

        viewModel.toggleWatchState()
        awaitMain { !viewModel.isWatchRequestRunning }
        assertFalse(viewModel.watched.value!!)
        assertTrue(repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty().isEmpty())
    }

    @Test
    fun yearNeedsPremiumAndIsOtherwiseLocked() {
        val pkg = somePackage()
        viewModel.loadAppDetails(pkg, "test")
        awaitMain { viewModel.loadState.value != AppDetailViewModel.LoadState.LOADING }

        viewModel.selectPeriod(1)
        assertEquals(365, viewModel.chartData.value!!.xRangeInDays)
        assertTrue(viewModel.isLoadingHistory.value!!)
    }
}
