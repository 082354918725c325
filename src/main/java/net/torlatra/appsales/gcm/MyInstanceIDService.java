/*
 * When the instance ID token changes, this sets the tokenrefresh_required preference and starts
 * RegistrationIntentService, which registers the new token and clears that flag only when the
 * server call succeeds.
 */
package net.torlatra.appsales.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import net.torlatra.appsales.data.AppPreferences;

public class MyInstanceIDService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {

        // set token refresh flag
        AppPreferences.getInstance(getApplicationContext()).putBoolean("tokenrefresh_required", true);

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
