package unnamed

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import net.torlatra.appsales.AppSalesApplication

/**
 * Consent information updated (kind 0): the consent form is shown if one is required, then ads
 * start once they may be requested.
 */
class ConsentInfoUpdateListener(
    private val kind: Int,
    private val activity: BaseAppActivity2,
    private val consentInformation: ConsentInformation
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            if (formError != null) {
                AnalyticsLogger.logAppError(activity.firebaseAnalytics, "loadAndShowConsentForm",
                    formError.errorCode.toString() + ": " + formError.message)
            }
            if (consentInformation.canRequestAds()) {
                (activity.application as AppSalesApplication).initAds()
            }
        }
    }
}
