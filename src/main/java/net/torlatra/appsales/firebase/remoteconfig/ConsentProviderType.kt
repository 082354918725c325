/*
 * Maps the consent provider choices to the integers stored in Remote Config, with lookup through
 * the companion.
 */
package net.torlatra.appsales.firebase.remoteconfig

enum class ConsentProviderType(override val remoteConfigIntValue: Int) : RemoteConfigValue {
    NONE(0), USER_MESSAGING_PLATFORM(1), GDPR_DIALOG(2);

    companion object : RemoteConfigValueCompanion<ConsentProviderType>
}
