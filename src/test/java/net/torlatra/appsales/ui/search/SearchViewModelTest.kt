package net.torlatra.appsales.ui.search

import android.app.Application
import app.sales2.repositoryAsAppComponentBuildsIt
import android.os.Looper
import unnamed.NativeAdRotator
import app.sales2.SalesRepository
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.torlatra.appsales.R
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
class SearchViewModelTest {
    private lateinit var server: BackendServer
    private lateinit var repository: SalesRepository
    private lateinit var viewModel: SearchViewModel

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
        val ctx: Application = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(
                ctx, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
                    .setApiKey("test-key").build()
            )
        }
        repository = repositoryAsAppComponentBuildsIt(ctx)
        repository.registerClient("fcm-token").blockingGet()
        // Built as ViewModelMapImpl builds it.
        val analytics = FirebaseAnalytics.getInstance(ctx)
        val config = FirebaseRemoteConfig.getInstance()
        viewModel = SearchViewModel(ctx, repository, NativeAdRotator(ctx, analytics, config), analytics, config)
    }

    @After
    fun tearDown() = server.stop()

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aQueryListsTheMatchingApps() {
        viewModel.search("  knight  labs ")
        awaitMain { viewModel.searchState.value != SearchViewModel.UiState.SEARCHING }

        assertEquals(SearchViewModel.UiState.LOADED, viewModel.searchState.value)
        val names = viewModel.results.value!!.filter { it.type == 0 }.map { it.app!!.name }.toSet()
        assertEquals(setOf("Pocket Chess Pro", "Dungeon Quest"), names)
    }

    @Test
    fun aTwoLetterQueryShowsTheToastAndSearchesNothing() {
        viewModel.search(" ab ")

        assertEquals(SearchViewModel.UiState.IDLE, viewModel.searchState.value)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_min_char_count, 3),
            viewModel.toastMessage.value)
        assertEquals("", viewModel.query)
    }

    @Test
    fun anUnknownAppShowsTheEmptyState() {
        viewModel.search("no such app anywhere")
        awaitMain { viewModel.searchState.value != SearchViewModel.UiState.SEARCHING }
        assertEquals(SearchViewModel.UiState.EMPTY, viewModel.searchState.value)
    }

    @Test
    fun theWatchToggleAddsTheAppToTheWatchList() {
        viewModel.search("Pocket Chess")
        awaitMain { viewModel.searchState.value != SearchViewModel.UiState.SEARCHING }
        val app = viewModel.results.value!!.first { it.type == 0 }.app!!

        viewModel.toggleWatchListStatus(app)
        // The row flips at once and the change stays pending until the server answers.
        assertTrue(viewModel.results.value!!.first { it.type == 0 }.app!!.isWatched)
        awaitMain { viewModel.pendingWatchListChanges.isEmpty() }

        val watched = repository.fetchWatchList(0, -1L).blockingGet().watchlistApps.orEmpty()
        assertEquals(listOf(app.packageName), watched.map { it.packageName })
        assertTrue(viewModel.results.value!!.first { it.type == 0 }.app!!.isWatched)
    }
}
