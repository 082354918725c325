/*
 * Maps a response by variant. Variant 0 merges large app groups in an active-sales response when
 * grouping is enabled, then returns it. Any other variant deletes all cached watch-list entries
 * and builds its result from that deletion and the watch-list response.
 */
package app.sales2

import api.results.GetActiveSalesResult
import api.results.GetWatchListResult
import grouping.ResultMerger
import n3.Function

class ResultMapper(val variant: Int, val repository: Repository) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (variant) {
            0 -> {
                val response = t as GetActiveSalesResult

                if (repository.isAppGroupingEnabled) {
                    ResultMerger.mergeLargeGroups(repository.context, response)
                }
                return response
            }
            else -> {
                val response = t as GetWatchListResult
                // Clear the cached watch list entries, then emit the response
                val deleteAll = repository.getCache().database.watchListDao().deleteAll()
                return s3.j(deleteAll, response)
            }
        }
    }

}
