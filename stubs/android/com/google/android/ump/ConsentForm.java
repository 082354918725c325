// Stand-in for Google's User Messaging Platform consent SDK (not served here): only the members this app
// calls. It keeps the consent state in memory, needs no consent form and lets ads be requested after an update.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
