/*
 * Scans the enum constants in declaration order and returns the first whose remoteConfigIntValue
 * equals the given number, or fallbackValue when none does.
 */
package net.torlatra.appsales.firebase.remoteconfig

inline fun <reified T> RemoteConfigValueCompanion<T>.getByRemoteConfigIntValue(
    remoteConfigIntValue: Int, fallbackValue: T
): T where T : Enum<T>, T : RemoteConfigValue =
    enumValues<T>().find { it.remoteConfigIntValue == remoteConfigIntValue } ?: fallbackValue
