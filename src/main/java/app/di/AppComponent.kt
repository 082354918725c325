/*
 * Wires the application's objects by hand. Each binding is a SwitchingProvider that holds this
 * component and an index from 0 to 10, and its get() builds the object for that index from the
 * application Context and other bindings. The five Provider fields are wrapped in
 * DoubleCheck.provider, so each is built on its first get() and then reused. The six plain
 * providers build a new object on every get(). Nothing is built at construction; objects appear
 * only when inject, injectReceiver or another binding asks for them.
 */
package app.di

import android.content.Context
import app.data.sync.AppDatabaseHolder
import app.nativead.NativeAdLoader
import app.prefs.DealSettingsStore
import app.repo.ApiClientHolder
import app.repo.ApiServiceHolder
import app.sales.api2.SalesApiFactory
import app.sales2.SalesRepository
import com.google.common.collect.ImmutableSet
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigComponent
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.data.db.AppDatabase
import net.torlatra.appsales.firebase.fcm.NotificationBroadcastReceiver
import okhttp3.OkHttpClient
import util.text.HtmlFormatter
import util.trace.TraceUtils
import unnamed.NativeAdRotator

// Application-wide dependency graph: services, repository and Firebase objects.
class AppComponent(
    val firebaseModule: HtmlFormatter,
    @JvmField val contextModule: ApplicationContextModule,
    val applicationModule: TraceUtils
) : ViewModelComponentBase() {
    /**
     * Kept so that retainedComponentBuilder can pass this same component to
     * ApplicationContextHolder.
     */
    val selfComponent: AppComponent = this

    /**
     * Unscoped, so each get() creates a new OkHttpClient. Cases 1 and 6 each wrap it in their own
     * DoubleCheck.lazy, so each consumer caches a separate client.
     */
    var httpClientProvider: SwitchingProvider<OkHttpClient> = SwitchingProvider(this, 2)

    /**
     * Case 0 reaches this only through DoubleCheck.lazy, so the SalesApiFactory is built only when
     * the repository first calls get() on its handle.
     */
    var goApiServiceProvider: SwitchingProvider<SalesApiFactory> = SwitchingProvider(this, 1)

    var dbServiceProvider: SwitchingProvider<AppDatabaseHolder> = SwitchingProvider(this, 3)

    var sharedPrefsServiceProvider: SwitchingProvider<DealSettingsStore> = SwitchingProvider(this, 4)

    var endpointApiServiceProvider: SwitchingProvider<ApiClientHolder> = SwitchingProvider(this, 5)

    var endpointOpenApiServiceProvider: SwitchingProvider<ApiServiceHolder> = SwitchingProvider(this, 6)

    /**
     * Scoped to the component: the first get() runs case 0, and every later get() returns that
     * same SalesRepository, so the application and the receiver share one instance.
     */
    @JvmField
    var apiService: Provider<SalesRepository> = DoubleCheck.provider(SwitchingProvider<SalesRepository>(this, 0))

    /**
     * Built once, like the other scoped fields; cases 9 and 10 also read this field, so the ad
     * classes use the same FirebaseAnalytics that is given to the application.
     */
    @JvmField
    var analytics: Provider<FirebaseAnalytics> = DoubleCheck.provider(SwitchingProvider<FirebaseAnalytics>(this, 7))

    @JvmField
    var remoteConfig: Provider<FirebaseRemoteConfig> = DoubleCheck.provider(SwitchingProvider<FirebaseRemoteConfig>(this, 8))

    @JvmField
    var analyticsHelper: Provider<NativeAdLoader> = DoubleCheck.provider(SwitchingProvider<NativeAdLoader>(this, 9))

    @JvmField
    var adRotator: Provider<NativeAdRotator> = DoubleCheck.provider(SwitchingProvider<NativeAdRotator>(this, 10))

    /**
     * The first call creates the repository, analytics and remote config through the scoped
     * providers; later calls reuse the same instances.
     */
    public override fun inject(application: AppSalesApplication) {
        application.repository = apiService.get()
        application.firebaseAnalytics = analytics.get()
        application.firebaseRemoteConfig = remoteConfig.get()
    }

    /**
     * The receiver gets the same repository and analytics instances as the application, because
     * both read the scoped providers.
     */
    public override fun injectReceiver(receiver: NotificationBroadcastReceiver) {
        receiver.repository = apiService.get()
        receiver.firebaseAnalytics = analytics.get()
    }

    public override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }

    public override fun retainedComponentBuilder(): ApplicationContextHolder {
        return ApplicationContextHolder(selfComponent)
    }

    // Builds the dependency selected by the binding index given at construction.
    class SwitchingProvider<T>(component: AppComponent, id: Int) : Provider<T> {
        val component: AppComponent
        val id: Int
        /**
         * Each index maps to one type. A provider declared with a type argument that does not
         * match its index's case fails with a ClassCastException where the caller uses the result.
         */
        public override fun get(): T {
            when (id) {

                0 -> {
                    val provideContext: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    // The five services are passed as DoubleCheck.lazy handles, so none is built
                    // until SalesRepository first calls get() on it, and each handle then caches
                    // its object.
                    val goApiService = DoubleCheck.lazy(this.component.goApiServiceProvider)
                    val dbService = DoubleCheck.lazy(this.component.dbServiceProvider)
                    val sharedPrefsService = DoubleCheck.lazy(this.component.sharedPrefsServiceProvider)
                    val endpointApiService = DoubleCheck.lazy(this.component.endpointApiServiceProvider)
                    val endpointOpenApiService = DoubleCheck.lazy(this.component.endpointOpenApiServiceProvider)
                    return SalesRepository(provideContext, goApiService, dbService, sharedPrefsService, endpointApiService, endpointOpenApiService) as T
                }

                1 -> {
                    val provideContext1: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    val httpClient = DoubleCheck.lazy(this.component.httpClientProvider)
                    return SalesApiFactory(provideContext1, httpClient) as T
                }

                2 -> {
                    // Gives a client with OkHttp's default settings.
                    return OkHttpClient().newBuilder().build() as T
                }

                3 -> {
                    val provideContext2: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    return AppDatabaseHolder(AppDatabase.getInstance(provideContext2)) as T
                }

                4 -> {
                    val provideContext3: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    return DealSettingsStore(provideContext3) as T
                }

                5 -> {
                    return ApiClientHolder(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)) as T
                }

                6 -> {
                    val httpClient = DoubleCheck.lazy(this.component.httpClientProvider)
                    return ApiServiceHolder(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule), httpClient) as T
                }

                7 -> {
                    val provideContext4: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    // checkNotNull throws a NullPointerException with this message if getInstance
                    // returns null.
                    return Preconditions.checkNotNull(FirebaseAnalytics.getInstance(provideContext4), "Cannot return null from a non-@Nullable @Provides method") as T
                }

                8 -> {
                    // Takes the "firebase" namespace config from the default FirebaseApp, which
                    // must already be initialized when this runs.
                    val config: FirebaseRemoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).get("firebase")
                    return Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method") as T
                }

                9 -> {
                    val provideContext5: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    // Reads the component's scoped instances instead of building new ones, so the
                    // loader shares them with the application.
                    val analytics: FirebaseAnalytics = this.component.analytics.get()
                    val config: FirebaseRemoteConfig = this.component.remoteConfig.get()
                    return NativeAdLoader(provideContext5, analytics, config) as T
                }

                10 -> {
                    val provideContext6: Context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.contextModule)
                    return NativeAdRotator(provideContext6, this.component.analytics.get(), this.component.remoteConfig.get()) as T
                }

                else -> throw AssertionError(id)
            }
        }

        /**
         * Stores only the component and the index; nothing is built until get() is called.
         */
        init {
            this.component = component
            this.id = id
        }
    }
}
