/*
 * Immutable value holding one flag, isNewUser; equals, hashCode and toString all depend on that
 * flag alone, so two instances with the same flag compare equal and hash alike.
 */
package unnamed;

public final class AuthGoogleUserResult {
    public final boolean isNewUser;

    public AuthGoogleUserResult(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthGoogleUserResult)) {
            return false;
        } else {
            return this.isNewUser == ((AuthGoogleUserResult) other).isNewUser;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isNewUser);
    }

    @Override
    public final String toString() {
        return "AuthGoogleUserResult(isNewUser=" + this.isNewUser + ")";
    }
}
