/*
 * Collects the string keys for remote config lookups as constants, so every caller uses the same
 * spelling.
 */
package net.torlatra.appsales.firebase.remoteconfig

object RemoteConfigKeys {
    const val KEY_ACTIVE_PREMIUM_SKU_YEARLY = "active_premium_sku_yearly"
    const val KEY_CONSENT_PROVIDER = "consent_provider"
    const val KEY_AD_CONFIG_NATIVE = "ad_config_native"
    const val KEY_AD_CONFIG_REWARDED = "ad_config_rewarded"
}
