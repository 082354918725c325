package unnamed

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Closes the privacy options form; only a failure is logged.
 */
class ConsentFormListener(private val activity: BaseAppActivity2) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        error?.let {
            AnalyticsLogger.logAppError(activity.firebaseAnalytics, "updateUmpConsentSettings", SharedUtils.formErrorName(it) + ": " + it.message)
        }
    }
}
