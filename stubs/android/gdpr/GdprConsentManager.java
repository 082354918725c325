// Stand-in for a GDPR consent-dialog library that no registry serves: only the members this app calls. The app
// takes this path only when remote config selects the GDPR dialog; the stand-in keeps the handles and stores nothing.
package gdpr;

import android.content.Context;
import android.content.SharedPreferences;

public final class GdprConsentManager {
    private static final GdprConsentManager INSTANCE = new GdprConsentManager();

    private SharedPreferences preferences;

    private GdprConsentManager() {
    }

    public static GdprConsentManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
