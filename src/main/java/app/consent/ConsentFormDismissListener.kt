/*
 * Handles the UMP consent form closing: a non-null FormError is logged to analytics under the tag
 * updateUmpConsentSettings with its name and message, and a null error does nothing.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import unnamed.AnalyticsLogger
import unnamed.BaseAppActivity2
import unnamed.SharedUtils

class ConsentFormDismissListener(private val activity: BaseAppActivity2) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        error?.let { AnalyticsLogger.logAppError(activity.firebaseAnalytics, "updateUmpConsentSettings",
        "${SharedUtils.formErrorName(it)}: ${it.message}") }
    }
}
