/*
 * Pairs an app's details with its watched state and a server timestamp.
 */
package api.results

import app.watchlist.model.AppDetails

data class GetAppDetailsResult(val app: AppDetails, val isWatched: Boolean, var serverTimestamp: Long)
