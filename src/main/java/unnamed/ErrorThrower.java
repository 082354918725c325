/*
 * Static helpers that each build a message and throw, never returning, so callers can end a branch
 * in one call. Several throw checked exceptions unchecked through sneakyThrow. An instance is also
 * a callback for two interfaces: create picks one of two TransportRegistrar factory methods by
 * variant, and apply passes its input as a List to WorkSpec.a.
 */
package unnamed;

import android.os.RemoteException;

import androidx.arch.core.util.Function;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.internal.ads.zzgyf;
import com.google.android.gms.internal.ads.zzgyg;
import com.google.android.gms.internal.measurement.zzmq;
import com.google.android.gms.internal.play_billing.zzhb;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.FileNotFoundException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.NoSuchElementException;

public final class ErrorThrower implements ComponentFactory, Function {
    /**
     * Chooses the branch in create: 0 leads to TransportRegistrar.b, any other value to
     * TransportRegistrar.a.
     */
    public final int variant;

    public ErrorThrower(final int variant) {
        this.variant = variant;
    }

    public static void throwArgumentException(final String s, final Object o, final Object o2) {
        // The parts are joined with no separators, e.g. ("Bad ", 3, "x") gives "Bad 3x".
        throw new IllegalArgumentException(new StringBuilder(s).append(o).append(o2).toString());
    }

    public static void throwArgumentException3(final String s, final Object o, final Object o2, final Object o3) {
        throw new IllegalArgumentException(new StringBuilder(s).append(o).append(o2).append(o3).toString());
    }

    public static void throwWriteErr32(int index, int got) {
        // The first argument is cast to char, so (65, 7) gives "Failed writing A at index 7"; the
        // two helpers below build the same message.
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char)index) + " at index " + got);
    }

    public static void throwWriteErr(int index, long got) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char)index) + " at index " + got);
    }

    public static void throwWriteFailure(int index, int got) {
        String message = "Failed writing " + ((char)index) + " at index " + got;
        throw new ArrayIndexOutOfBoundsException(message);
    }

    public static void throwIllegalArg(final int n, final String s, final Object o, final Object o2) {
        // n comes last, after o and o2, again with no separators.
        String message = new StringBuilder(s).append(o).append(o2).append(n).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwStateEx(final int n, final Object o) {
        // o.toString() is called directly, so a null o raises NullPointerException before this
        // exception is built.
        throw new IllegalStateException("Source subfield " + n + " is present but null: " + o.toString());
    }

    public static void throwNoDataException(final String s) {
        throw new NoSuchElementException(s);
    }

    public static void throwNoData() {
        throw new NoSuchElementException();
    }

    public static void throwIndexOutOfBounds3(final String s, final Object[] args) {
        // s is a format string filled from args, so mismatched specifiers throw a formatting
        // exception in its place.
        throw new ArrayIndexOutOfBoundsException(String.format(s, args));
    }

    public static void throwOverflow(final long i) {
        // The long length is reported exactly as given.
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + i);
    }

    public static void throwAssertFail() {
        throw new AssertionError();
    }

    /**
     * sb already holds the start of the message; with sb "5" and o 10 the result is "5 is less
     * than minimum 10."
     */
    public static void throwIntervalBelow(final StringBuilder sb, final Object o) {
        sb.append(" is less than minimum ");
        sb.append(o);
        sb.append('.');
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwRemoteEx() {
        // RemoteException is checked, so sneakyThrow lets it escape this undeclared method.
        throw sneakyThrow(new RemoteException());
    }

    public static void throwIntervalTooLarge(final int n, final int n2) {
        throw new IllegalArgumentException("Length too large: " + n + n2);
    }

    public static void throwNoFileException(final Object o, final String s) {
        // The message is s followed by o.
        throw sneakyThrow(new FileNotFoundException(new StringBuilder(s).append(o).toString()));
    }

    public static void throwInvalidPtr(final Object o, final int n, final String s) {
        // The message is s, then o, then n.
        throw new IllegalArgumentException(new StringBuilder(s).append(o).append(n).toString());
    }

    public static void throwSizeMismatch(final int i, final int i2) {
        // The first argument is only the builder's initial capacity.
        throw new IllegalStateException(new StringBuilder(i).append("serialized size must be non-negative, was ").append(i2).toString());
    }

    /**
     * Like the next three helpers, this hands its exception to sneakyThrow so no throws clause is
     * needed whatever its type.
     */
    public static void throwIntervalError(final String s) {
        throw sneakyThrow(new zzgyg(s));
    }

    public static void throwProtoEx(final String s) {
        throw sneakyThrow(new zzhb(s));
    }

    public static void throwGeneralEx() {
        throw sneakyThrow(new zzgyf());
    }

    public static void throwSecurityEx(final String s) {
        // GeneralSecurityException is checked and escapes undeclared through sneakyThrow.
        throw sneakyThrow(new GeneralSecurityException(s));
    }

    public static void throwMeasExTerminate(final String s) {
        throw sneakyThrow(new zzmq(s));
    }

    @Override
    public Object apply(final Object o) {
        // Any input that is not a List fails the cast with ClassCastException.
        return WorkSpec.a((List)o);
    }

    @Override
    public Object create(final ComponentContainer componentContainer) {
        switch(this.variant) {
            case 0:
            {
                return TransportRegistrar.b(componentContainer);
            }
            default:
            {
                return TransportRegistrar.a(componentContainer);
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
