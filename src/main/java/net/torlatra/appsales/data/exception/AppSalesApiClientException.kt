/*
 * Wraps an API error code and builds the message "API Error: <code>" from it.
 */
package net.torlatra.appsales.data.exception

class AppSalesApiClientException(errorCode: Int) : AppSalesException(
    errorCode,
    "API Error: $errorCode"
)
