// Stand-in for a GDPR consent-dialog library that no registry serves: only the members this app calls. The app
// takes this path only when remote config selects the GDPR dialog; the stand-in keeps the handles and stores nothing.
package gdpr;

import android.content.Context;

/**
 * One network or service that the consent dialog lists: its name, privacy policy and the kind of data it uses.
 */
public final class ConfigHandle {
    public final String name;
    public final String privacyUrl;
    public final String type;
    public final boolean ads;
    public boolean hasNotice;
    public String noticeUrl;

    public ConfigHandle(Context context, String name, String privacyUrl, int typeRes, boolean ads) {
        this.name = name;
        this.privacyUrl = privacyUrl;
        this.type = context.getString(typeRes);
        this.ads = ads;
    }
}
