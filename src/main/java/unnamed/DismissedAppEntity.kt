/*
 * Row for a dismissed app; only iconUrl is nullable and reassignable.
 */
package unnamed

data class DismissedAppEntity(
    val id: Int,
    val packageName: String,
    val name: String,
    val developerName: String,
    var iconUrl: String?,
    val insertTime: Long
)
