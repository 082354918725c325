/*
 * Reads three integer Remote Config keys and turns each into its enum through
 * getByRemoteConfigIntValue. When no constant matches the fetched number, it falls back to a fixed
 * default.
 */
package net.torlatra.appsales.firebase.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AppSalesRemoteConfig {

    /**
     * getLong is narrowed with toInt, so a value outside Int range wraps before the lookup, and an
     * unmatched value such as 7 yields USER_MESSAGING_PLATFORM.
     */
    fun getConsentProviderType(firebaseRemoteConfig: FirebaseRemoteConfig) =
        ConsentProviderType.getByRemoteConfigIntValue(
            firebaseRemoteConfig.getLong("consent_provider").toInt(),
            ConsentProviderType.USER_MESSAGING_PLATFORM
        )

    /**
     * Any value other than 0 or 1 ends up as ENABLED.
     */
    fun getRewardedAdsConfigType(firebaseRemoteConfig: FirebaseRemoteConfig) =
        RewardedAdsConfigType.getByRemoteConfigIntValue(
            firebaseRemoteConfig.getLong("ad_config_rewarded").toInt(),
            RewardedAdsConfigType.ENABLED
        )

    fun getNativeAdsConfigType(firebaseRemoteConfig: FirebaseRemoteConfig) =
        NativeAdsConfigType.getByRemoteConfigIntValue(
            firebaseRemoteConfig.getLong("ad_config_native").toInt(),
            NativeAdsConfigType.ENABLED
        )
}
