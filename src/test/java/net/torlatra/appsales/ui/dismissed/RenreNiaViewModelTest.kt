package net.torlatra.appsales.ui.dismissed

import android.app.Application
import android.os.Looper
import app.cache.db.DismissedAppEntity
import app.data.sync.AppDatabaseHolder
import app.prefs.DealSettingsStore
import app.repo.ApiClientHolder
import app.repo.ApiServiceHolder
import app.sales.api2.SalesApiFactory
import app.sales2.SalesRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Lazy
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.data.db.AppDatabase
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renrenia.ui.RestoreDismissedAppFunction

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RenreNiaViewModelTest {
    private lateinit var database: AppDatabase
    private lateinit var viewModel: RenreNiaViewModel

    @Before
    fun setUp() {
        val ctx: Application = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(
                ctx, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
                    .setApiKey("test-key").build()
            )
        }
        database = AppDatabase.getInstance(ctx)
        // The database is one instance for the whole test run: start each test from empty tables.
        io.reactivex.Completable.fromAction { database.clearAllTables() }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        val client = Lazy { OkHttpClient().newBuilder().build() }
        val repository = SalesRepository(
            ctx,
            Lazy { SalesApiFactory(ctx, client) },
            Lazy { AppDatabaseHolder(database) },
            Lazy { DealSettingsStore(ctx) },
            Lazy { ApiClientHolder(ctx) },
            Lazy { ApiServiceHolder(ctx, client) }
        )
        // Built as ViewModelMapImpl builds it.
        viewModel = RenreNiaViewModel(ctx, repository, FirebaseAnalytics.getInstance(ctx))
    }

    private fun dismiss(pkg: String, name: String, dev: String, time: Long) =
        database.dismissedAppDao().insert(DismissedAppEntity(0, pkg, name, dev, null, time))
            .subscribeOn(Schedulers.io()).blockingAwait()

    private fun load() {
        viewModel.loadRenreNia()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.renreNia.value.isEmpty() && viewModel.state.value == RenreNiaViewModel.LoadState.LOADED
            && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun dismissedAppsShowInTheChosenOrder() {
        dismiss("com.example.b", "Bravo", "Zulu Dev", 1L)
        dismiss("com.example.a", "Alpha", "Yankee Dev", 2L)

        load()
        assertEquals(listOf("com.example.a", "com.example.b"), viewModel.renreNia.value.map { it.packageName })

        viewModel.sortOrder = 2
        load()
        assertEquals(listOf("Yankee Dev", "Zulu Dev"), viewModel.renreNia.value.map { it.developerName })
    }

    @Test
    fun restoringRemovesTheAppFromTheListAndTheTable() {
        dismiss("com.example.a", "Alpha", "Dev", 1L)
        load()
        val app = viewModel.renreNia.value.single()

        RestoreDismissedAppFunction(viewModel)(app)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.state.value != RenreNiaViewModel.LoadState.EMPTY && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(RenreNiaViewModel.LoadState.EMPTY, viewModel.state.value)
        assertEquals(emptyList<DismissedAppEntity>(), viewModel.renreNia.value)
        assertNull(database.dismissedAppDao().getByPackageName("com.example.a").subscribeOn(Schedulers.io()).blockingGet())
    }
}
