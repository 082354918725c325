/*
 * Value type for one premium flag. Equality and hash depend only on that flag, so any two results
 * with the same value compare equal. toString prints it under the name GetPremiumStatusResult.
 */
package unnamed;

public final class PremiumStatus {

    public final boolean isPremiumUser;

    public PremiumStatus(boolean isPremiumUser) {
        this.isPremiumUser = isPremiumUser;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PremiumStatus) && this.isPremiumUser == ((PremiumStatus) obj).isPremiumUser;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isPremiumUser);
    }

    @Override
    public final String toString() {
        return "GetPremiumStatusResult(isPremiumUser=" + this.isPremiumUser + ")";
    }
}
