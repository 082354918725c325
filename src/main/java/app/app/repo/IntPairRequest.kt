/*
 * Runs GetWatchlistChartByRangeRequest for startId through endId on ApiClientHolder's client and
 * emits the TrendingAppsResponse once, unless the subscriber has already disposed.
 */
package app.repo

import jalnobex.json.TrendingAppsResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class IntPairRequest(
    private val service: ApiClientHolder,
    private val startId: Int,
    private val endId: Int
) : SingleOnSubscribe<TrendingAppsResponse> {
    override fun subscribe(emitter: SingleEmitter<TrendingAppsResponse>) {
        val client = service.client
        val json = client.GetWatchlistChartByRangeRequest(startId, endId)
            .execute()
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
