/*
 * Base exception that exposes an integer errorCode as a plain Java field next to its message.
 */
package net.torlatra.appsales.data.exception

open class AppSalesException(@JvmField val errorCode: Int, message: String) : Exception(message)
