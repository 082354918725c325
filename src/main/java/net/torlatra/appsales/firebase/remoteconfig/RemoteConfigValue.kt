/*
 * Declares a type that gives a remote config value as an integer.
 */
package net.torlatra.appsales.firebase.remoteconfig

interface RemoteConfigValue {
    val remoteConfigIntValue: Int
}
