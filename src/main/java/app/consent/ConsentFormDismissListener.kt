package app.consent

import app.sales.SalesMapper
import app.util.AnalyticsUtils
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentFormDismissListener(private val activity: BaseActivity) : ConsentForm.OnConsentFormDismissedListener {
    /**
     * A null error means the form closed normally; only failures are logged.
     */
    override fun onConsentFormDismissed(error: FormError?) {
        error?.let { AnalyticsUtils.logAppError(activity.analytics, "updateUmpConsentSettings",
        "${SalesMapper.formatErrorCode(it)}: ${it.message}") }
    }
}
