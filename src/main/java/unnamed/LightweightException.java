/*
 * Throwable whose stack trace is never captured, so creating it is cheap.
 */
package unnamed;

public final class LightweightException extends Throwable {
    public LightweightException(String str) {
        super(str);
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
