package unnamed

import app.consent.ConsentFormListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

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
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormListener(activity, consentInformation))
    }
}
