/*
 * Holds an app's details, whether it is watched, and a server timestamp.
 */
package unnamed

data class AppDetailsResult(
    val app: AppDetails,
    val isWatched: Boolean,
    val serverTimestamp: Long,
) {
    override fun toString() =
        "GetAppDetailsResult(app=$app, isWatched=$isWatched, serverTimestamp=$serverTimestamp)"
}
