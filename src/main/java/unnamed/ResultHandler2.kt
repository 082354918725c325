/*
 * Handles the results of price-history requests; kind selects which request the value came from.
 * Kinds 0 to 2 and the else branch receive a Throwable, while kind 3 receives an AppDetailsResult.
 * Every branch writes its outcome into the owner view model's state and returns Unit.
 */
package unnamed

import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesApiClientException

class ResultHandler2(private val owner: PriceHistoryViewModel, private val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // After a failed add the watch flag is set to false, and after a failed remove (kind
            // 1) it is set to true.
            0 -> {
                owner.showError(value as Throwable, R.string.error_code_unknown)
                owner.saleFlag.value = false
                owner.loaded = false
                logAppError(owner.analytics, "addAppToWatchlist", value.message)
            }

            1 -> {
                owner.showError(value as Throwable, R.string.error_code_unknown)
                owner.saleFlag.value = true
                owner.loaded = false
                logAppError(
                    owner.analytics,
                    "removeAppFromWatchlist",
                    value.message
                )
            }

            2 -> {
                owner.showError(value as Throwable, R.string.error_code_unknown)
                owner.showHints = false
                logAppError(owner.analytics, "reportWrongPrice", value.message)
            }

            3 -> {
                val (app, isWatched, serverTimestamp) = value as AppDetailsResult
                // This throws if no period is selected. The selected period is used both as the
                // key into periodDays and in the hint check.
                val selectedPeriod = owner.selectedPeriod.value!!
                val periodDays = owner.periodDays[selectedPeriod]
                owner.referenceTime = serverTimestamp
                owner.historyData.value = app
                owner.saleFlag.value = isWatched
                owner.loadState.value =
                    DetailUiState.LOADED
                // The hint shows only when period 1 is selected and alertsEnabledState holds
                // false; a null value hides it.
                owner.hintVisible.value =
                    selectedPeriod == 1 && owner.repository.alertsEnabledState.value == false
                // The chart value is replaced only when buildChartData returns non-null, so a null
                // result keeps the previous chart.
                PriceHistoryViewModel.buildChartData(
                    periodDays,
                    owner.referenceTime,
                    app.priceHistory,
                    app.currency
                )?.let { chartData -> owner.chartData.value = chartData }
            }

            else -> {
                val error = value as Throwable
                // Only an AppSalesApiClientException with error code 115 maps to APP_NOT_FOUND;
                // every other error maps to ERROR.
                owner.loadState.value =
                    if (error is AppSalesApiClientException && error.errorCode == 115)
                        DetailUiState.APP_NOT_FOUND
                    else
                        DetailUiState.ERROR
                logAppError(owner.analytics, "getAppDetails", error.message)
            }
        }
        return Unit
    }

}
