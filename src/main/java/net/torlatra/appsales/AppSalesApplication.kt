/*
 * Starts the app process. It applies the stored theme as the default night mode and seeds remote
 * config defaults. It sets up GDPR consent handles only when remote config selects the GDPR
 * dialog, and turns on analytics, crash and performance collection unless the user opted out.
 * initAds then runs the ads setup once per process: it marks ads disabled when both ad types are
 * switched off remotely, and otherwise registers test devices and starts the ads SDK.
 */
package net.torlatra.appsales

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.di.AppInitListener
import app.di.AppSalesApplicationBase
import app.sales2.SalesRepository
import app.ui.adapters.primaryConfigHandle
import app.ui.adapters.secondaryConfigHandle
import app.ui.adapters.tertiaryConfigHandle
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.ConsentProviderType
import net.torlatra.appsales.firebase.remoteconfig.NativeAdsConfigType
import net.torlatra.appsales.firebase.remoteconfig.RewardedAdsConfigType
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import gdpr.ConfigHandle
import gdpr.GdprConsentManager

open class AppSalesApplication : AppSalesApplicationBase() {
    @Inject
    lateinit var repository: SalesRepository

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * Set to true only by initAds, when both native and rewarded ads are configured as DISABLED;
     * otherwise it stays false.
     */
    var adsDisabled = false

    /**
     * Atomic, so that any number of initAds calls, from any thread, lets only one of them go past
     * the guard.
     */
    private var adsInitialized = AtomicBoolean(false)

    /**
     * Set by AppInitListener once the ads SDK reports its initialization complete.
     */
    var initializeComplete = false

    /**
     * The injected fields are read only after super.onCreate() returns, so that call must come
     * first.
     */
    override fun onCreate() {
        super.onCreate()
        // The stored theme falls back to a resource default: 0 maps to light, 1 to dark, and any
        // other value, e.g. 2, follows the system setting.
        val theme = repository.getTheme(resources.getInteger(R.integer.config_default_theme))
        val nightMode = when (theme) {
            0 -> AppCompatDelegate.MODE_NIGHT_NO
            1 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)

        // These defaults apply to any key without a fetched and activated value.
        firebaseRemoteConfig.setDefaultsAsync(
                mapOf<String, Any>(
                        "active_premium_sku_yearly" to 0,
                        "consent_provider" to ConsentProviderType.USER_MESSAGING_PLATFORM.remoteConfigIntValue,
                        "ad_config_rewarded" to RewardedAdsConfigType.ENABLED.remoteConfigIntValue,
                        "ad_config_native" to NativeAdsConfigType.ENABLED.remoteConfigIntValue))

        // The consent provider is read right after the defaults are set. Only GDPR_DIALOG leads
        // into this branch.
        if (AppSalesRemoteConfig.getConsentProviderType(firebaseRemoteConfig) == ConsentProviderType.GDPR_DIALOG) {
            // Consent choices are kept in a private preferences file whose name comes from a
            // string resource.
            GdprConsentManager.getInstance().initialize(this, getSharedPreferences(getString(R.string.gdpr_preference_file), Context.MODE_PRIVATE))
            // The primary handle covers ads and carries a notice. It is the only handle built with
            // true as its last argument.
            primaryConfigHandle = ConfigHandle(this, "AdMob", "https://policies.google.com/privacy", R.string.gdpr_type_ads, true).apply {
                hasNotice = true
                noticeUrl = "https://support.google.com/admob/answer/9012903"
            }
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_ads)
            ArrayList<String>()
            getString(R.string.gdpr_type_cloud_database)
            ArrayList<String>()
            // The secondary handle covers crash reporting and the tertiary handle covers
            // analytics. Both are built with false as the last argument.
            secondaryConfigHandle = ConfigHandle(this, "Firebase", "https://firebase.google.com/support/privacy", R.string.gdpr_type_crash, false)
            tertiaryConfigHandle = ConfigHandle(this, "Firebase", "https://firebase.google.com/support/privacy", R.string.gdpr_type_analytics, false)
            getString(R.string.gdpr_type_notifications)
            ArrayList<String>()
            getString(R.string.gdpr_type_analytics)
            ArrayList<String>()
            getString(R.string.gdpr_type_crash)
            ArrayList<String>()
            getString(R.string.gdpr_type_crash)
            ArrayList<String>()
            getString(R.string.gdpr_type_analytics)
            ArrayList<String>()
            getString(R.string.gdpr_type_analytics)
            ArrayList<String>()
            getString(R.string.gdpr_type_notifications)
            ArrayList<String>()
            getString(R.string.gdpr_type_authorization)
            ArrayList<String>()
            getString(R.string.gdpr_type_notifications)
            ArrayList<String>()
        }
        // The opt-out flag defaults to false, so collection is enabled unless the user stored
        // true. When the user opted out, nothing here changes collection.
        if (!repository.sharedPrefs.store.getBoolean("analytics_opt_out", false)) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true)
        }
    }

    fun initAds() {
        // getAndSet returns the old value: the first call sees false and goes on, and every later
        // call returns at once. Ads are therefore never checked again, even when the first call
        // found them disabled.
        if (adsInitialized.getAndSet(true)) return
        val nativeAdsConfigType = AppSalesRemoteConfig.getNativeAdsConfigType(firebaseRemoteConfig)
        val rewardedAdsConfigType = AppSalesRemoteConfig.getRewardedAdsConfigType(firebaseRemoteConfig)
        // The SDK starts if either ad type is enabled; only both being DISABLED skips it.
        if (nativeAdsConfigType == NativeAdsConfigType.DISABLED && rewardedAdsConfigType == RewardedAdsConfigType.DISABLED) {
            adsDisabled = true
            return
        }

        // Devices in this list receive test ads from the ads SDK.
        val testDeviceIds = ArrayList<String>().apply {
            add("B3EEABB8EE11C2BE770B684D95219ECB")
            add("8847693CDEE1BCF5CB8200DA3150EAD0")
            add("343AEEE2D15EBEC36875B3BDF64F9A25")
            add("CEF3FE1223553C8AD86F1A9CDC4BD84C")
            add("58184075F9041113BFC0B121F4E695F0")
            add("7805B82664AB70341D078AD2B50D2351")
            add("A81815DC5489BEFF58ED73EA97C3B9BB")
            add("2CB76DB947F790E75840A73035DE7FB7")
        }
        // The request configuration is set before initialize, so it is in place when the SDK
        // starts.
        MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build())

        // The listener receives this application and reports back when the SDK finishes
        // initializing.
        MobileAds.initialize(this, AppInitListener(this))
    }
}
