/*
 * accept casts its value to GetWatchListChartsResult, then passes the current time and "uts_ch" to
 * putLong. apply casts to GetActiveSalesResult and merges large groups when the owner enables app
 * grouping. It returns that same instance.
 */
package app.sales2

import api.results.GetActiveSalesResult
import api.results.GetWatchListChartsResult
import grouping.ResultMerger

class ResultTracker(private val owner: SalesRepository): n3.c_2<Any>, n3.d<Any, Any> {

    override fun accept(ds: Any) {
        ds as GetWatchListChartsResult
        owner.sharedPrefs.sharedPrefs.putLong(System.currentTimeMillis(), "uts_ch")
    }

    override fun apply(ds: Any): Any {
        ds as GetActiveSalesResult
        if(owner.isAppGroupingEnabled) {
            ResultMerger.mergeLargeGroups(owner.context, ds)
        }
        return ds
    }
}
