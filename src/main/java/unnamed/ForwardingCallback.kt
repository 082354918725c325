package unnamed

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.DevelopmentPlatformProvider
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.AppData
import com.google.firebase.crashlytics.internal.common.BuildIdInfo
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsSubscriber
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter
import com.google.firebase.crashlytics.internal.common.IdManager
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory
import com.google.firebase.crashlytics.internal.persistence.FileStore
import com.google.firebase.crashlytics.internal.settings.SettingsController
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import java.util.concurrent.ExecutorService
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.ui.main.charts.ChartsFragment

/** Adapts one wrapped target to many listener interfaces; [kind] selects how the target is used. */
class ForwardingCallback(
    val target: Any,
    val kind: Int,
) : EventConsumer,
    Completer,
    OnCompleteListener<Any?>,
    AccessibilityViewCommand,
    PopupMenu.OnMenuItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    SuccessContinuation<Any?, Any?>,
    Deferred.DeferredHandler<Any?>,
    ComponentFactory<Any?>,
    Continuation<Any?, Any?>,
    Mapper {
    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        val value = (target as ChartsFragment).pagerAdapter
        // Each label is a Number used as a string resource id, and position must be inside
        // dateRangeLabels.
        val intValue = (value.dateRangeLabels[position] as Number).toInt()
        val tabView = tab.e
        if (tabView != null) {
            tab.a(tabView.getResources().getText(intValue))
        } else {
            // A null tab.e ends here instead of setting a title.
            Preconditions2.fail("Tab not attached to a TabLayout")
        }
    }

    /**
     * Kinds that share a target type behave alike. Any kind not listed here falls through to
     * LoadCallback, including 29 from SalesListViewModel, so a target of any other type throws
     * ClassCastException.
     */
    override fun accept(event: Any) {
        when (kind) {
            0 -> {
                (target as ErrorHandler).invoke(event)
            }

            1 -> {
                (target as ErrorHandler).invoke(event)
            }

            2 -> {
                (target as ErrorHandler).invoke(event)
            }

            4 -> {
                (target as ErrorHandler).invoke(event)
            }

            5 -> {
                (target as TraceAction).invoke(event)
            }

            6 -> {
                (target as DispatchingFunction).invoke(event)
            }

            8 -> {
                (target as AccountActionLambda).invoke(event)
            }

            9 -> {
                (target as TraceAction).invoke(event)
            }

            13 -> {
                (target as ResultCallback).invoke(event)
            }

            14 -> {
                (target as ResultCallback).invoke(event)
            }

            15 -> {
                (target as ItemCallback).invoke(event)
            }

            16 -> {
                (target as ItemCallback).invoke(event)
            }

            17 -> {
                (target as ItemCallback).invoke(event)
            }

            18 -> {
                (target as ItemCallback).invoke(event)
            }

            19 -> {
                (target as TraceHolder).invoke(event)
            }

            20 -> {
                (target as TraceHolder).invoke(event)
            }

            21 -> {
                (target as TraceHolder).invoke(event)
            }

            28 -> {
                (target as LoadCallback).invoke(event)
            }

            else -> {
                (target as LoadCallback).invoke(event)
            }
        }
    }

    /**
     * Only kind 26 goes to AccountActionLambda. Every other kind, such as 27 in
     * SalesListViewModel, must wrap a QueryDispatchFunction that returns a List.
     */
    override fun apply(input: Any): Any =
        when (kind) {
            26 -> {
                (target as AccountActionLambda).invoke(input) as lr0<*>
            }

            else -> {
                (target as QueryDispatchFunction).invoke(input) as List<*>
            }
        }

    /**
     * Returns null when the app's own package info cannot be read, so callers must accept a
     * missing instance.
     */
    override fun create(componentContainer: ComponentContainer): FirebaseCrashlytics? {
        var firebaseCrashlytics: FirebaseCrashlytics? = null
        val crashlyticsRegistrar = target as CrashlyticsRegistrar
        val d = CrashlyticsRegistrar.d
        val currentTimeMillis = System.currentTimeMillis()
        val app = componentContainer.a(FirebaseApp::class.java) as FirebaseApp
        val api = componentContainer.a(FirebaseInstallationsApi::class.java) as FirebaseInstallationsApi
        val nativeComponentDeferred = componentContainer.i(
            CrashlyticsNativeComponent::class.java
        )
        val analyticsConnectorDeferred = componentContainer.i(
            AnalyticsConnector::class.java
        )
        val remoteConfigDeferred = componentContainer.i(
            FirebaseRemoteConfigInterop::class.java
        )
        val executorService = componentContainer.f(
            crashlyticsRegistrar.a
        ) as ExecutorService
        val executorService2 = componentContainer.f(
            crashlyticsRegistrar.b
        ) as ExecutorService
        val executorService3 = componentContainer.f(
            crashlyticsRegistrar.c
        ) as ExecutorService
        app.a()
        val context = app.a
        val packageName = context.getPackageName()
        val logger = Logger.a
        logger.d("Initializing Firebase Crashlytics 19.4.4 for " + packageName)
        val crashlyticsWorkers = CrashlyticsWorkers(executorService, executorService2)
        val fileStore = FileStore(context)
        val dataCollectionArbiter = DataCollectionArbiter(app)
        val idManager = IdManager(context, packageName, api, dataCollectionArbiter)
        val crashlyticsNativeComponentDeferredProxy = CrashlyticsNativeComponentDeferredProxy(nativeComponentDeferred)
        val analyticsDeferredProxy = AnalyticsDeferredProxy(analyticsConnectorDeferred)
        val crashlyticsAppQualitySessionsSubscriber =
            CrashlyticsAppQualitySessionsSubscriber(dataCollectionArbiter, fileStore)
        // Registered before CrashlyticsCore is built, using the same arbiter and file store the
        // core receives.
        FirebaseSessionsDependencies.d(crashlyticsAppQualitySessionsSubscriber)
        val remoteConfigDeferredProxy = RemoteConfigDeferredProxy(remoteConfigDeferred)
        val crashlyticsCore = CrashlyticsCore(
            app,
            idManager,
            crashlyticsNativeComponentDeferredProxy,
            dataCollectionArbiter,
            AnalyticsEventBridge(analyticsDeferredProxy),
            AnalyticsEventBridge(analyticsDeferredProxy),
            fileStore,
            crashlyticsAppQualitySessionsSubscriber,
            remoteConfigDeferredProxy,
            crashlyticsWorkers
        )
        app.a()
        val applicationId = app.c.b
        // The mapping file id uses the newer resource name and falls back to the build_id name. A
        // result of 0 means neither exists, and string stays null.
        var mappingFileIdRes = CommonUtils.d(context,
            "com.google.firebase.crashlytics.mapping_file_id", "string")
        if (mappingFileIdRes == 0) {
            mappingFileIdRes = CommonUtils.d(context, "com.crashlytics.android.build_id", "string")
        }
        var string: String? = null
        if (mappingFileIdRes != 0) {
            string = context.getResources().getString(mappingFileIdRes)
        }
        val arrayList = ArrayList<BuildIdInfo>()
        val libsRes = CommonUtils.d(context, "com.google.firebase.crashlytics.build_ids_lib", "array")
        val archsRes = CommonUtils.d(context, "com.google.firebase.crashlytics.build_ids_arch", "array")
        val buildIdsRes = CommonUtils.d(context, "com.google.firebase.crashlytics.build_ids_build_id", "array")
        // All three arrays are required. If any is missing, only the ids are logged and no build
        // ids are recorded.
        if (libsRes == 0 || archsRes == 0 || buildIdsRes == 0) {
            logger.b(String.format("Could not find resources: %d %d %d", libsRes, archsRes, buildIdsRes), null)
        } else {
            val stringArray = context.getResources().getStringArray(libsRes)
            val stringArray2 = context.getResources().getStringArray(archsRes)
            val stringArray3 = context.getResources().getStringArray(buildIdsRes)
            // Element i of each array makes one BuildIdInfo. Example: 3 libs, 3 archs and 2 ids do
            // not match, so the list stays empty.
            if (stringArray.size != stringArray3.size || stringArray2.size != stringArray3.size) {
                logger.b(String.format("Lengths did not match: %d %d %d", stringArray.size, stringArray2.size, stringArray3.size), null)
            } else {
                for (index in 0..<stringArray3.size) {
                    arrayList.add(
                        BuildIdInfo(
                            stringArray[index], stringArray2[index],
                            stringArray3[index]))
                }
            }
        }
        logger.b("Mapping file ID is: $string", null)
        for (buildIdInfo in arrayList) {
            val buildId = buildIdInfo.a
            val arch = buildIdInfo.b
            val value = buildIdInfo.c
            val sb = StringBuilder("Build id for ")
            sb.append(buildId)
            sb.append(" on ")
            sb.append(arch)
            sb.append(": ")
            sb.append(value)
            logger.b(sb.toString(), null)
        }
        val developmentPlatformProvider = DevelopmentPlatformProvider(context)
        try {
            val packageName2 = context.getPackageName()
            val installerPackageName = idManager.d()
            val packageInfo = context.getPackageManager().getPackageInfo(packageName2, 0)
            // API 28 and later return longVersionCode; older versions only have the int
            // versionCode.
            val versionString =
                if (Build.VERSION.SDK_INT >= 28) {
                    packageInfo.longVersionCode.toString()
                } else {
                    packageInfo.versionCode.toString()
                }
            var str3 = packageInfo.versionName
            // A missing versionName becomes "0.0", so AppData and the settings always get a value.
            if (str3 == null) {
                str3 = "0.0"
            }
            val appData = AppData(applicationId, string, arrayList, installerPackageName, packageName2, versionString,
                str3, developmentPlatformProvider)
            logger.e("Installer package name is: $installerPackageName")
            val settingsController = SettingsController.a(
                context,
                applicationId,
                idManager,
                HttpRequestFactory(),
                versionString,
                str3,
                fileStore,
                dataCollectionArbiter
            )
            settingsController.e(crashlyticsWorkers)
                .e(executorService3, ErrorThrower(11))
            // The background init runnable is queued only when crashlyticsCore.d returns true.
            if (crashlyticsCore.d(appData, settingsController)) {
                crashlyticsCore.o.a.a(CrashlyticsInitRunnable(crashlyticsCore, settingsController, 0))
            }
            firebaseCrashlytics = FirebaseCrashlytics(crashlyticsCore)
        } catch (e: PackageManager.NameNotFoundException) {
            logger.c("Error retrieving app package info.", e)
        }
        val currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis
        // Example: a 40 ms init exceeds the 16 ms limit and is logged; a 10 ms init is not.
        if (currentTimeMillis2 > 16) {
            logger.b("Initializing Crashlytics blocked main for $currentTimeMillis2 ms", null)
        }
        return firebaseCrashlytics
    }

    /**
     * Blocks the calling thread and polls every 20 ms, so it must not run on the main thread.
     */
    override fun awaitReady(emitter: mr0) {
        val viewModel = target as AppListViewModel
        var adManager = viewModel.adManager
        // Wait until the application has finished initializing.
        while (true) {
            val application = viewModel.getApplication<Application>()
            // Re-read on every pass so the instance present after initialization is the one
            // checked.
            adManager = viewModel.adManager
            if ((application as AppSalesApplication).initialized) {
                break
            }
            Thread.sleep(20L)
        }
        // Then wait until the ad has finished loading or the subscriber is gone.
        while (adManager.loadState == AdLoadState.LOADING && !emitter.isDisposed()) {
            Thread.sleep(20L)
        }
        // After disposal nothing is emitted.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(adManager.isLoaded())
        }
    }

    /**
     * The input is ignored; the captured FetchResponse becomes the result.
     */
    override fun then(configContainer: Any?): Task<Any?> =
        Tasks.e<Any?>(target as ConfigFetchHandler.FetchResponse)

    /**
     * Continuation runs whether the previous task succeeded or failed, then yields a completed
     * null task.
     */
    override fun then(task: Task<Any?>): Any? {
        (target as Runnable).run()
        return Tasks.e<Any?>(null)
    }

    override fun handle(provider: Provider<Any?>) {
        val crashlyticsNativeComponentDeferredProxy = target as CrashlyticsNativeComponentDeferredProxy
        Logger.a.b("Crashlytics native component now available.", null)
        crashlyticsNativeComponentDeferredProxy.b.set(provider.get() as CrashlyticsNativeComponent)
    }

    /**
     * A failed task and a null or blank token are both logged as app errors. Only a usable token
     * starts the "client_update" trace and the update call.
     */
    override fun onComplete(task: Task<Any?>) {
        val baseViewModel = target as BaseViewModel
        val firebaseAnalytics = baseViewModel.analytics
        if (!task.o()) {
            val exception = task.j()
            val str = "Task failed: " + exception?.message
            AnalyticsLogger.logAppError(firebaseAnalytics, "registerClient", str)
            return
        }
        val token = task.k() as String?
        if (token == null || token.isBlank()) {
            AnalyticsLogger.logAppError(firebaseAnalytics, "updateClient", "Invalid refreshToken")
        } else {
            FirebasePerformance.a()
            val trace = Trace.b("client_update")
            trace.start()
            val completable =
                baseViewModel.repository.updateClient(token)
                    .subscribeOn(yn0.io)
                    .observeOn(h2.mainThread())
            val an1 = UiActionTask(2, baseViewModel, trace)
            val traceAction = TraceAction(baseViewModel, trace, 1)
            // Kind 5 routes this subscription's errors to TraceAction.
            val errorCallback = ForwardingCallback(traceAction, 5)
            val observer = ReactiveChain(0, errorCallback, an1)
            completable.subscribe(observer)
            // Tied to the view model's disposables so the subscription ends with it.
            baseViewModel.disposables.add(observer)
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val chartItemHolder = target as ChartItemHolder
        val chartsListAdapter = chartItemHolder.binder
        // -1 is RecyclerView.NO_POSITION. Returning false leaves the click unconsumed while the
        // holder is unbound.
        if (chartItemHolder.bindingAdapterPosition == -1) {
            return false
        }
        val chartItem = chartsListAdapter.items[chartItemHolder.bindingAdapterPosition] as ChartItem?
        if (chartItem != null) {
            chartsListAdapter.menuClickListener.invoke(chartItem, menuItem.getItemId())
        }
        return true
    }

    override fun perform(
        view: View,
        commandArguments: AccessibilityViewCommand.CommandArguments?,
    ): Boolean =
        (target as BottomSheetDragHandleView).a()
}
