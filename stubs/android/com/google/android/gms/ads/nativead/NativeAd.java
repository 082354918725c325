// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls. It shows no ads.
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad. The stand-in loads none, so the lists that would show one show only sales.
 */
public abstract class NativeAd {
    public abstract void destroy();
}
