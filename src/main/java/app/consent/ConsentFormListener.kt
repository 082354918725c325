/*
 * Handles the end of the consent form flow: any form error is logged with its code and message
 * under the loadAndShowConsentFormIfRequired label, and ads are initialised only when the consent
 * information allows ad requests, whether or not an error occurred.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

import unnamed.AnalyticsLogger
import unnamed.BaseAppActivity2

import net.torlatra.appsales.AppSalesApplication

class ConsentFormListener(
    val activity: BaseAppActivity2,
    val consentInformation: ConsentInformation) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(consentError: FormError?) {
        if (consentError != null) {
            AnalyticsLogger.logAppError(
                activity.firebaseAnalytics,
                "loadAndShowConsentFormIfRequired",
                consentError.errorCode.toString() + ": " + consentError.message)
        }
        if (consentInformation.canRequestAds()) {
            (activity.application as AppSalesApplication).initAds()
        }
    }
}
