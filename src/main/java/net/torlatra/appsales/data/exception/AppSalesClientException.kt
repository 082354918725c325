/*
 * Fixed error that always carries code 101 and the message "Error: 101".
 */
package net.torlatra.appsales.data.exception

open class AppSalesClientException : AppSalesException(101, "Error: 101")
