/*
 * Declares an empty marker interface, generic over an enum type, with no members.
 */
package net.torlatra.appsales.firebase.remoteconfig

interface RemoteConfigValueCompanion<T : Enum<T>>
