package net.torlatra.appsales.ui.settings

import android.app.Application
import app.data.sync.AppDatabaseHolder
import app.data.sync.BlacklistSyncTask
import app.prefs.DealSettingsStore
import app.repo.ApiClientHolder
import app.repo.ApiServiceHolder
import app.sales.api2.SalesApiFactory
import app.sales2.SalesRepository
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.opencsv.CSVReader
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.data.db.AppDatabase
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileReader

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingsViewModelTest {
    private lateinit var ctx: Application
    private lateinit var database: AppDatabase
    private lateinit var repository: SalesRepository
    private lateinit var viewModel: SettingsViewModel

    @Before
    fun setUp() {
        ctx = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(
                ctx, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
                    .setApiKey("test-key").build()
            )
        }
        database = AppDatabase.getInstance(ctx)
        clearDismissedApps()
        val client = Lazy { OkHttpClient().newBuilder().build() }
        repository = SalesRepository(
            ctx,
            Lazy { SalesApiFactory(ctx, client) },
            Lazy { AppDatabaseHolder(database) },
            Lazy { DealSettingsStore(ctx) },
            Lazy { ApiClientHolder(ctx) },
            Lazy { ApiServiceHolder(ctx, client) }
        )
        // Built as ViewModelMapImpl builds it.
        viewModel = SettingsViewModel(ctx, repository, FirebaseAnalytics.getInstance(ctx))
    }

    // The database is a process-wide singleton: each test starts and ends with no dismissed apps.
    @After
    fun clearDismissedApps() = io.reactivex.Completable.fromAction { database.clearAllTables() }
        .subscribeOn(Schedulers.io()).blockingAwait()

    @Test
    fun anotherCountryIsStoredAndTheNextListRequestCarriesIt() {
        val server = BackendServer.start(8765)
        try {
            viewModel.setSelectedCountry("gb")
            assertEquals("gb", repository.countryId)
            val sales = repository.getActiveSales(-1L).blockingGet().activeSales
            assertTrue(sales.isNotEmpty())
            assertTrue(sales.all { it.currency == "gb" })
        } finally {
            server.stop()
        }
    }

    private fun csv(text: String) = File.createTempFile("import", ".csv", ctx.cacheDir).apply { writeText(text) }

    @Test
    fun aCsvImportInsertsItsValidRecords() {
        val file = csv(
            "com.example.one,One,Dev One,icon1,1000\n" +
                "com.example.three,Three,Dev,icon3,notanumber\n" +
                "com.example.two,Two,Dev Two,https://x/icon2,2000\n" +
                "bad,Bad,Dev,icon,1\n"
        )
        val reader = CSVReader(FileReader(file))
        assertEquals(0, SettingsViewModel.validateHeader(reader.peek()))

        // As the import callback runs it.
        val count = Observable.create(BlacklistSyncTask(reader, viewModel, file))
            .subscribeOn(Schedulers.io()).blockingFirst()

        assertEquals(2, count)
        val stored = database.dismissedAppDao().getAllByName().subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(listOf("com.example.one", "com.example.two"), stored.map { it.packageName })
        assertEquals("https://lh3.googleusercontent.com/icon1", stored[0].iconUrl)
        assertFalse(file.exists())
    }

    @Test
    fun aBadFileIsRejectedByItsFirstRecord() {
        val reader = CSVReader(FileReader(csv("just some text\n")))
        assertNotEquals(0, SettingsViewModel.validateHeader(reader.peek()))
        assertEquals(20, SettingsViewModel.validateRecord(arrayOf("a.b", "n", "d", "i", "1.5")))
    }
}
