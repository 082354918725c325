/*
 * Sends a wrong-price report for the package in the detail sheet, at most once per view model. It
 * builds a PackageSubscription from the repository's user, country and API client and wraps it
 * with UnitResponseMapper. The result is chained through two further calls and subscribed with an
 * observer built from WrongPriceReportTask and MultiCallback(2, model), which is then added to the
 * model's disposables.
 */
package app.handlers

import app.repo.MultiCallback
import app.repo.PackageSubscription
import app.repo.UnitResponseMapper

class ReportWrongPriceAction(val fragment: AppDetailBottomSheet) : (i.e_2) -> Unit {
    override fun invoke(it: i.e_2) {
        val model = fragment.viewModel
        // report only once
        if (model.isLoaded) return
        // The flag is set before the details null check, so a call made while details is null
        // still blocks every later report.
        model.isLoaded = true
        model.details.value?.let { packageData ->
            val repository = model.repository
            val packageName = packageData.packageName
            val apiClient = repository.apiClient
            val userId = repository.userId
            val countryId = repository.countryId
            val subscription = PackageSubscription(userId, packageName, countryId, apiClient)
            val completable: k3.a_2 = s3.e_2(w3.i_2(w3.a_2(subscription), UnitResponseMapper(1)))
            val scheduled = completable
                    .e(b4.a_2.c)
                    .c(l3.a_2.a())
            val observer = r3.c_2(WrongPriceReportTask(model, packageData), MultiCallback(2, model))
            scheduled.a(observer)
            i.h_2.a(observer, model.disposables)
        }
    }
}
