package net.torlatra.appsales.ui.main.watchlist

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
class WatchListViewModelTest {
    private lateinit var server: BackendServer
    private lateinit var repository: SalesRepository
    private lateinit var viewModel: WatchListViewModel

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
        val ctx: Application = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test-key").build())
        }
        repository = repositoryAsAppComponentBuildsIt(ctx)
        // Built as ViewModelMapImpl builds it (application, repository, analytics).
        viewModel = WatchListViewModel(ctx, repository, FirebaseAnalytics.getInstance(ctx))
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    private fun listedPackages() = viewModel.items.value.mapNotNull { it.watchlistApp?.packageName }

    private fun serverPackages() =
        repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.map { it.packageName }

    @Test
    fun listsTheClientsWatchListWithHeaders() {
        repository.registerClient("fcm-token").blockingGet()
        val packages = repository.getActiveSales(-1L).blockingGet().activeSales.map { it.packageName }.distinct().take(3)
        packages.forEach { repository.addAppToWatchList(it).blockingGet() }

        viewModel.loadWatchlist(null)
        waitFor { viewModel.state.value == WatchListViewModel.LoadState.LOADED }

        assertEquals(serverPackages(), listedPackages())
        assertEquals(packages.toSet(), listedPackages().toSet())
        val rows = viewModel.items.value
        // Every app row sits under a header of its price change group.
        assertTrue(rows.first().type in listOf(10, 11, 12))
        rows.forEachIndexed { i, row ->
            val app = row.watchlistApp ?: return@forEachIndexed
            val header = rows.subList(0, i).last { it.watchlistApp == null }
            assertEquals(WatchListViewModel.mapActionCode(app.priceChange), header.type)
        }
    }

    @Test
    fun removingAnAppRemovesItOnTheServerAndUndoAddsItBack() {
        repository.registerClient("fcm-token").blockingGet()
        val packages = repository.getActiveSales(-1L).blockingGet().activeSales.map { it.packageName }.distinct().take(2)
        packages.forEach { repository.addAppToWatchList(it).blockingGet() }
        viewModel.loadWatchlist(null)
        waitFor { viewModel.state.value == WatchListViewModel.LoadState.LOADED }

        val position = viewModel.items.value.indexOfFirst { it.watchlistApp != null }
        val removed = viewModel.items.value[position].watchlistApp!!.packageName
        viewModel.removeAppFromWatchlist(position)
        assertFalse(removed in listedPackages())
        waitFor { removed !in serverPackages() }

        viewModel.undo()
        waitFor { removed in serverPackages() }
        waitFor { removed in listedPackages() }
        assertTrue(viewModel.undoStack.isEmpty())
    }
}
