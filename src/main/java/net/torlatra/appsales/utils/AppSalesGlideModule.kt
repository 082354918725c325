/*
 * Declares a class that inherits everything from TraceUtil and adds no members of its own.
 */
package net.torlatra.appsales.utils

import unnamed.TraceUtil

class AppSalesGlideModule : TraceUtil()
