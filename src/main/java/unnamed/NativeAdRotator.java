/*
 * Keeps the loaded native ads and hands them out in rotation per list position. For each position
 * it remembers the next index to use, starting from a fixed offset. Repeated requests for one
 * position therefore step through the list, while different positions start at different ads.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;

public final class NativeAdRotator {
    public final ArrayList ads;
    public final FirebaseAnalytics analytics;
    public final Context context;
    public final HashMap indexByPosition;
    public long lastLoadTime;
    public AdLoadState loadState;

    public NativeAdRotator(Context ctx, FirebaseAnalytics firebaseAnalytics, FirebaseRemoteConfig firebaseRemoteConfig) {
        this.context = ctx;
        this.analytics = firebaseAnalytics;
        this.loadState = AdLoadState.NOT_LOADED;
        this.indexByPosition = new HashMap();
        this.ads = new ArrayList();
    }

    public final int resolveIndex(int position) {
        int index;
        // An unseen position starts at a fixed offset: position 1 starts at 2, position 3 at 3,
        // and every other position at 0.
        Integer storedIndex = (Integer) indexByPosition.get(position);
        if (storedIndex != null) {
            index = storedIndex;
        } else {
            index = 0;
            if (position == 0) {
                index = 0;
            } else if (position == 1) {
                index = 2;
            } else if (position == 3) {
                index = 3;
            }
        }

        return index;

    }

    public final NativeAd nextAd(int position) {
        ArrayList ads = this.ads;
        // When no ads are loaded the method returns null and leaves the cursor untouched.
        if (ads.isEmpty()) {
            return null;
        }
        int i = resolveIndex(position);
        // The stored index only grows, and the modulo keeps it in range. With three ads, position
        // 1 returns ads 2, 0 and 1 on successive calls.
        NativeAd nativeAd = (NativeAd) ads.get(i % ads.size());
        indexByPosition.put(position, i + 1);
        return nativeAd;
    }

    public final boolean isLoaded() {
        // Both conditions are needed: state LOADED with an empty list still reports false.
        return this.loadState == AdLoadState.LOADED && this.ads.size() > 0;
    }
}
