/*
 * Posts the wrong-price-reported message through the view model's postError, then logs an
 * app_report_wrong_price analytics event carrying the reported package name and the view model's
 * source.
 */
package app.handlers

import com.google.firebase.analytics.ktx.ParametersBuilder
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.detail.AppDetailViewModel
import app.watchlist.model.AppDetails

class WrongPriceReportTask(val viewModel: AppDetailViewModel, val report: AppDetails) : n3.a_2 {
    override fun run() {
        viewModel.postError(R.string.toast_wrong_price_reported)
        val analytics = viewModel.analytics
        val packageName = report.packageName
        val source = viewModel.source
        val builder = ParametersBuilder()
        builder.b("packagename", packageName)
        builder.b("source", source)
        analytics.a(builder.a, "app_report_wrong_price")
    }
}
