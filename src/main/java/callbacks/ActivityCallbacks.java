package callbacks;

import net.torlatra.appsales.firebase.fcm.RedirectActivity;

/**
 * Injector of RedirectActivity; the activity component implements it.
 */
public interface ActivityCallbacks {
    void injectRedirectActivity(RedirectActivity redirectActivity);
}
