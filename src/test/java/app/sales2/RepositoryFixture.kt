package app.sales2

import android.content.Context
import app.data.sync.AppDatabaseHolder
import app.prefs.DealSettingsStore
import app.repo.ApiClientHolder
import app.repo.ApiServiceHolder
import app.sales.api2.SalesApiFactory
import dagger.Lazy
import net.torlatra.appsales.data.db.AppDatabase
import okhttp3.OkHttpClient

/** The repository built with the same arguments as AppComponent's binding 0. */
fun repositoryAsAppComponentBuildsIt(ctx: Context): SalesRepository {
    val client = Lazy { OkHttpClient().newBuilder().build() }
    return SalesRepository(
        ctx,
        Lazy { SalesApiFactory(ctx, client) },
        Lazy { AppDatabaseHolder(AppDatabase.getInstance(ctx)) },
        Lazy { DealSettingsStore(ctx) },
        Lazy { ApiClientHolder(ctx) },
        Lazy { ApiServiceHolder(ctx, client) }
    )
}
