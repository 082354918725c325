/*
 * Hands back a fresh, empty Android GetAdSelectionDataRequest builder on each call, which the
 * caller then configures.
 */
package unnamed;

import android.adservices.adselection.GetAdSelectionDataRequest;

public abstract class AdSelectionDataRequestFactory {
    public static GetAdSelectionDataRequest.Builder createBuilder() {
        return new GetAdSelectionDataRequest.Builder();
    }
}
