package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

import app.sales.SalesMapper
import app.util.AnalyticsUtils

import net.torlatra.appsales.AppSalesApplication

class ConsentFormListener(
    val activity: BaseActivity,
    val consentInformation: ConsentInformation) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(consentError: FormError?) {
        if (consentError != null) {
            AnalyticsUtils.logAppError(
                activity.firebaseAnalytics,
                "loadAndShowConsentFormIfRequired",
                SalesMapper.formatErrorCode(consentError) + ": " + consentError.b)
        }
        // This runs whether or not an error was logged, so a form error by itself never blocks ad
        // initialization.
        if (consentInformation.a()) {
            (activity.application as AppSalesApplication).initAds()
        }
    }
}
