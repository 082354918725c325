/*
 * Rewarded ads switch where 0 disables and 1 enables, with lookup by integer through the
 * companion.
 */
package net.torlatra.appsales.firebase.remoteconfig

enum class RewardedAdsConfigType(override val remoteConfigIntValue: Int) : RemoteConfigValue {
    DISABLED(0), ENABLED(1);

    companion object : RemoteConfigValueCompanion<RewardedAdsConfigType>
}
