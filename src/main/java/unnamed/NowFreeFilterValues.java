/*
 * Value object for two hide flags, with field-by-field equality, a matching hash and a readable
 * string form.
 */
package unnamed;

public final class NowFreeFilterValues {
	public boolean hideAppsWithIap;
    public boolean hideAppsWithAds;

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof NowFreeFilterValues)) {
                return false;
            }
            final NowFreeFilterValues nowFreeFilterValues = (NowFreeFilterValues)o;
            if (this.hideAppsWithIap != nowFreeFilterValues.hideAppsWithIap) {
                return false;
            }
            if (this.hideAppsWithAds != nowFreeFilterValues.hideAppsWithAds) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
		// Example: both flags true give 1231 * 31 + 1231 = 39392, while iap true and ads false
		// give 38161 + 1237 = 39398.
		int n2 = (Boolean.hashCode(this.hideAppsWithIap) * 31);
        return n2 + Boolean.hashCode(this.hideAppsWithAds);
    }

    @Override
    public final String toString() {
        return "NowFreeFilterValues(hideAppsWithIap=" + this.hideAppsWithIap + ", hideAppsWithAds=" + this.hideAppsWithAds + ")";
    }
}
