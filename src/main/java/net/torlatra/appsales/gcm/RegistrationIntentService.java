/*
 * Gets an instance ID token for the sender ID resource and sends it to the app's server. On the
 * first run no csid is stored, so it calls register, saves the returned csid and sends a local
 * registration_complete broadcast. On later runs it sends the new token with updateToken. It then
 * creates the notification channels once on Android O and newer, using the same preference flag as
 * the message listener. The token refresh flag is cleared only when the server step succeeded.
 */
package net.torlatra.appsales.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import net.torlatra.appsales.R;
import net.torlatra.appsales.api.ApiClient;
import net.torlatra.appsales.api.ApiException;
import net.torlatra.appsales.data.AppRepository;
import net.torlatra.appsales.util.NotificationChannels;
import net.torlatra.appsales.util.Utils;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // A null or empty token ends the run before any server call or channel creation,
            // leaving the refresh flag set.
            if (token == null || token.length() == 0) return;

            AppRepository state = AppRepository.getInstance(getApplicationContext());

            // register device
            ApiClient request = new ApiClient();

            String csid;
            boolean apiFailed = false;
            try {
                csid = state.getCsid();
                if (csid == null) {
                    csid = request.register(token, state.getCountry(getApplicationContext()), state.getCurrency(), Utils.getAppVersion(getApplicationContext()));
                    // The csid is saved before the broadcast, so listeners see the stored value.
                    state.getPreferences().putString("csid", csid);

                    // Notify everything else via a broadcast message
                    Intent broadcast = new Intent("registration_complete");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
                } else
                    request.updateToken(csid, token);


            } catch (ApiException apiException) {
                // API failures are only logged. Execution continues, so the channels are still
                // created, but the refresh flag stays set.
                apiException.printStackTrace();
                apiFailed = true;
            }

            // Register notification channels (Android 8.0 Oreo and newer only)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !state.getPreferences().getBoolean("notification_channel_created", false)) {
                NotificationChannels.create(getApplicationContext(),
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE));
                state.getPreferences().putBoolean("notification_channel_created", true);
            }

            // reset token refresh flag
            if (!apiFailed) state.getPreferences().putBoolean("tokenrefresh_required", false);

        } catch (Exception e) {
            // Any other failure, including one from getToken, is logged and ends the run with the
            // refresh flag unchanged.
            Log.d("RegIntentService", "Failed to complete token refresh", e);
        }
    }
}
