/*
 * Static int helpers. Most pass the first argument through a library call and add the remaining
 * arguments to its result, using plain int arithmetic that wraps on overflow. Two others append to
 * a builder or halve and double a value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgww;
import com.google.android.gms.internal.measurement.zzll;
import com.google.android.gms.internal.play_billing.zzfx;

public abstract class IntHashCombiner {
    public static int combineHashes3(int value, int first, int second) {
        return zzgww.c(value) + first + second;
    }

    public static int combineHashes4(int value, int first, int second, int third) {
        return zzfx.u(value) + first + second + third;
    }

    /**
     * Appends to the caller's builder and returns its whole contents, including anything already
     * in it.
     */
    public static String appendPair(StringBuilder sb, String prefix, int value) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Integer division truncates, so value 7, divisor 2 and increment 1 give 3 + 3 + 1 = 7; a zero
     * divisor throws ArithmeticException.
     */
    public static int doubleHalfPlus(int value, int divisor, int increment) {
        int half = value / divisor;
        return half + half + increment;
    }

    public static int combineHashesQuad(int value, int first, int second, int third) {
        return zzll.x(value) + first + second + third;
    }

    public static int combineHashes3Alt(int value, int first, int second) {
        return zzfx.u(value) + first + second;
    }

    public static int combineHashes3Long(int value, int first, int second) {
        return zzll.x(value) + first + second;
    }
}
