// Stand-in for Google's User Messaging Platform consent SDK (not served here): only the members this app
// calls. It keeps the consent state in memory, needs no consent form and lets ads be requested after an update.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
