package net.torlatra.appsales.ui.main.charts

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
class ChartsViewModelTest {
    private lateinit var server: BackendServer
    private lateinit var repository: SalesRepository
    private lateinit var viewModel: ChartsViewModel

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
        viewModel = ChartsViewModel(ctx, repository, FirebaseAnalytics.getInstance(ctx))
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

    private fun ranking(range: Int, page: Int) =
        repository.getWatchListChartByRange(range, page).blockingGet()

    @Test
    fun eachPageListsTheRankingOfItsRange() {
        viewModel.loadCharts()
        waitFor { viewModel.loadingState.value == ChartsViewModel.UiState.SHOW_LIST }

        ChartsViewModel.RANGES.forEachIndexed { position, range ->
            val expected = ranking(range, 0)
            val rows = viewModel.charts[position].value!!
            assertEquals(expected.charts.map { it.packageName }, rows.filterNotNull().map { it.packageName })
            // A trailing null row stands for the page still to load.
            assertEquals(!expected.endReached, rows.last() == null)
        }
    }

    @Test
    fun theNextPageOfARangeIsAppended() {
        viewModel.loadCharts()
        waitFor { viewModel.loadingState.value == ChartsViewModel.UiState.SHOW_LIST }
        val position = ChartsViewModel.RANGES.indices.first { !viewModel.endReached[it] }
        val range = ChartsViewModel.RANGES[position]

        viewModel.loadNextPage(position)
        waitFor { viewModel.pages[position] == 2 }

        val expected = (ranking(range, 0).charts + ranking(range, 1).charts).map { it.packageName }
        assertEquals(expected, viewModel.charts[position].value!!.filterNotNull().map { it.packageName })
        assertEquals(ranking(range, 1).endReached, viewModel.endReached[position])
    }
}
