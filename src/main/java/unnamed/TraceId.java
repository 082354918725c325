/*
 * A trace id with no stored value: every instance equals every other, hashes to 961, and prints 32
 * characters, filled in two 16-character halves by HexUtils.encodeZeroBytes, inside
 * TraceId{traceId=...}.
 */
package unnamed;

public final class TraceId implements Comparable {
    public static final TraceId INVALID = new TraceId();

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        ((TraceId) obj).getClass();
        // After a null check through getClass this always returns 0, which is why equals treats
        // any two TraceId objects as equal.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof TraceId) && compareTo((TraceId) obj) == 0;
    }

    @Override
    public final int hashCode() {
        return 961;
    }

    @Override
    public final String toString() {
        char[] cArr = new char[32];
        HexUtils.encodeZeroBytes(cArr, 0);
        HexUtils.encodeZeroBytes(cArr, 16);
        return CommonUtils2.appendTwoAndBuild(new StringBuilder("TraceId{traceId="), new String(cArr), "}");
    }
}
