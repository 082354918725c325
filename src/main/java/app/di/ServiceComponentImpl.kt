package app.di

import app.callbacks.FcmDatabaseProvider
import app.callbacks.FcmRepositoryProvider
import app.repo.ApiClientHolder
import app.repo.ApiServiceHolder
import app.sales.api2.SalesApiFactory
import app.sales2.SalesRepository
import dagger.internal.DoubleCheck
import javax.inject.Provider
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService
import okhttp3.OkHttpClient

/**
 * Injector of MyFirebaseMessagingService, written by hand like the other generated components.
 * The singleton component binds nothing for the service, so it builds its own repository over the
 * service context: the database and the settings store come from FcmDatabaseProvider and
 * FcmRepositoryProvider, the API clients as AppComponent builds them.
 */
class ServiceComponentImpl(val service: MyFirebaseMessagingService) {

    val httpClientProvider: Provider<OkHttpClient> = Provider { OkHttpClient().newBuilder().build() }

    fun injectMyFirebaseMessagingService(instance: MyFirebaseMessagingService) {
        instance.repository = SalesRepository(
            service,
            DoubleCheck.lazy(Provider { SalesApiFactory(service, DoubleCheck.lazy(httpClientProvider)) }),
            DoubleCheck.lazy(FcmDatabaseProvider(service)),
            DoubleCheck.lazy(FcmRepositoryProvider(service)),
            DoubleCheck.lazy(Provider { ApiClientHolder(service) }),
            DoubleCheck.lazy(Provider { ApiServiceHolder(service, DoubleCheck.lazy(httpClientProvider)) })
        )
    }
}
