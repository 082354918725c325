package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.ump.FormError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed;
import kotlinx.serialization.MissingFieldException;

/**
 * Static helpers and constant tables; the fields hold no state except LOCK.
 */
public abstract class SharedUtils {
    public static final int[] BUFFER_SIZES = {
            50, 100, 500, 1000, 5000, 10000, 50000, 100000
    };
    public static final int DEFAULT_FLAGS = 0;

    public static final int[] DELAY_STEPS = {
            0, 5, 10, 25, 50, 100, 250, 500, 1000
    };

    public static final String[] CSV_MIME_TYPES = {
            "text/csv",
            "text/comma-separated-values"
    };

    public static final long[] CODE_TABLE_A = new long[]{
            110,
            111,
            101,
            118,
            103,
            117,
            104,
            116,
            112,
            102,
            105,
            113,
            114,
            106,
            115,
            120,
            121
    };

    public static final long[] CODE_TABLE_B = new long[]{
            201,
            202,
            203,
            204,
            205,
            206,
            207,
            208,
            209,
            210,
            211,
            212,
            213,
            214,
            215,
            216,
            217,
            218,
            219,
            220,
            222,
            224,
            230,
            231,
            232,
            233,
            234,
            235,
            236,
            237,
            238,
            239
    };
    public static final int[] RETENTION_DAYS = new int[]{2, 30, 365};

    public static final Object LOCK = new Object();

    public static final String[] COUNTRY_CODES = {
            "au",
            "at",
            "br",
            "ca",
            "fr",
            "de",
            "in",
            "it",
            "nl",
            "pl",
            "ru",
            "es",
            "se",
            "gb",
            "cz",
            "jp",
            "kr",
            "tw"};

    /**
     * Same entries as COUNTRY_CODES, with "us" added first; keep both lists in step when editing
     * either.
     */
    public static final String[] COUNTRY_CODES_WITH_US = {
            "us",
            "au",
            "at",
            "br",
            "ca",
            "fr",
            "de",
            "in",
            "it",
            "nl",
            "pl",
            "ru",
            "es",
            "se",
            "gb",
            "cz",
            "jp",
            "kr",
            "tw"};

    /**
     * Maps the error code to a name; any code outside 1 to 4 gives "UNKNOWN". err must not be null.
     */
    public static String formErrorName(FormError err) {
        switch (err.getErrorCode()) {
            case 1:
                return "INTERNAL_ERROR";
            case 2:
                return "INTERNET_ERROR";
            case 3:
                return "INVALID_OPERATION";
            case 4:
                return "TIME_OUT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Reads the marker written by writeBundle: 0 means null, any other value means a Bundle
     * follows at this position.
     */
    public static Object readBundle(Parcel parcel) {
        return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
    }

    /**
     * The 1/0 marker comes before the bundle so readBundle can tell a null bundle from an empty
     * one.
     */
    public static void writeBundle(
            int flags, Bundle bundle, Parcel parcel) {
        if (bundle != null) {
            parcel.writeInt(1); // Bundle != null
            bundle.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0); // Bundle == null
        }
    }

    /**
     * Always throws; the class name goes into the message and the reflective failure becomes the
     * cause.
     */
    public static void throwModuleInstantiationError(
            Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz,
                e);
    }

    /**
     * Never returns normally: an unknown name throws IllegalArgumentException, a failed no-arg
     * construction throws RuntimeException, and a built instance ends in the RuntimeException
     * below.
     */
    public static void loadGlideModule(String className) {
        Class<?> clazz;
        try {
            clazz =
                    Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        // Stays null only when construction threw, and then throwModuleInstantiationError has
        // already thrown.
        Object module = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            throwModuleInstantiationError(clazz, e);
        } catch (IllegalAccessException e) {
            throwModuleInstantiationError(clazz, e);
        } catch (NoSuchMethodException e) {
            throwModuleInstantiationError(clazz, e);
        } catch (InvocationTargetException e) {
            throwModuleInstantiationError(clazz, e);
        }

        // Every loaded class is rejected as a GlideModule.
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    /**
     * Always throws MissingFieldException. Bit i of each int stands for element index i, so only
     * the first 32 elements can be reported. Example: seen 0b0101 and expected 0b0111 give mask
     * 0b0010, so only element 1 is named.
     */
    public static void throwMissingFields(SerialDescriptor descriptor,
                                          int seenFields,
                                          int expectedFields) {
        List<String> missingFields = new ArrayList<String>();
        // one bit per element index: set in expectedFields but not in seenFields
        for (int idx = 0, mask = ~seenFields & expectedFields; idx < 32; idx++, mask >>>= 1) {
            if ((mask & 0x1) != 0) {
                missingFields.add(descriptor.getElementName(idx));
            }
        }
        String message;
        // Singular wording only for exactly one name; an empty mask takes the plural branch and
        // prints [].
        if (missingFields.size() == 1) {
            message = "Field '" + missingFields.get(0) + "' is required for type with serial name '" + descriptor.getSerialName() + "', but it was missing";
        } else {
            message = "Fields " + missingFields + " are required for type with serial name '" + descriptor.getSerialName() + "', but they were missing";
        }
        throw new MissingFieldException(message, null);
    }

    /**
     * Cancellation is normal completion and is never reported. If the dispatch itself throws, that
     * failure is attached as suppressed and the original goes to the fallback handler.
     */
    public static void handleCoroutineException(Throwable exception, CoroutineContext context) {
        if (exception instanceof CancellationException){
            return;
        }
        try {
            ExceptionDispatch.dispatch(exception);
        } catch (Throwable t) {
            ExceptionsKt.addSuppressed(exception, t);
            Utils.handleCoroutineExceptionImpl(exception, context);
        }
    }

    /**
     * Offers the exception to each registered handler in order; ExceptionSuccessfullyProcessed
     * from any of them ends all reporting. Otherwise the current thread's uncaught-exception
     * handler gets it last.
     */
    public static void handleUncaughtException(Throwable exception,
                                               CoroutineContext context) {
        for (ExceptionHandlerService handler : (List<ExceptionHandlerService>) ExceptionHandlers.handlers) {
            try {
                // lets the checked catch clause below compile
                if (false) {
                    throw (ExceptionSuccessfullyProcessed) null;
                }
                ((DefaultExceptionHandler) handler).reportThrowable(exception);
            } catch (ExceptionSuccessfullyProcessed ignore) {
                return;
            } catch (Throwable t) {
                Throwable reported;
                // A handler that rethrows the same exception passes it on unchanged; any other
                // failure is wrapped, with the original attached as suppressed.
                if (exception == t) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception",
                            t);
                    ExceptionsKt.addSuppressed(reported, exception);
                }
                Thread handlerThread = Thread.currentThread();
                // The handler failure is reported at once, then the loop goes on to the next
                // handler.
                handlerThread.getUncaughtExceptionHandler().uncaughtException(handlerThread, reported);
            }
        }
        // Attaches the context for diagnosis; a failure here must not stop the final report.
        try {
            ExceptionsKt.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable ignore) {
            // ignored
        }
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }

    /**
     * Capacities -2, -1, 0 and Integer.MAX_VALUE have their own rules; any other value is the
     * buffer size. A set 2 bit in flag forces SUSPEND over onBufferOverflow.
     */
    public static BufferedChannel createChannel(
            int capacity,
            int flag,
            BufferOverflow onBufferOverflow
    ) {
        BufferOverflow onBuffOverflow = onBufferOverflow;
        if ((flag & 2) != 0) {
            onBuffOverflow = BufferOverflow.SUSPEND;
        }
        switch (capacity) {
            // With SUSPEND, -2 gets ChannelDefaults.DEFAULT_BUFFER_SIZE; with any other overflow,
            // a single slot.
            case -2:
                if (onBuffOverflow == BufferOverflow.SUSPEND) {
                    return new BufferedChannel(ChannelDefaults.DEFAULT_BUFFER_SIZE);
                }
                else {
                    return new OverflowChannel(1, onBuffOverflow);
                }
            // Per the message, -1 is the CONFLATED capacity: one slot dropping the oldest, and
            // only with SUSPEND.
            case -1:
                if (onBuffOverflow == BufferOverflow.SUSPEND){
                    BufferOverflow defOverflow = BufferOverflow.DROP_OLDEST;
                    return new OverflowChannel(1, defOverflow);
                }else {
                    Preconditions2.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                break;
            // With any overflow but SUSPEND, 0 still gets one slot.
            case 0:
                if (onBuffOverflow == BufferOverflow.SUSPEND){
                    return new BufferedChannel(0);
                } else {
                    return new OverflowChannel(1, onBuffOverflow);
                }
            // onBufferOverflow is not used for this capacity.
            case Integer.MAX_VALUE:
                return new BufferedChannel(Integer.MAX_VALUE);
            default:
                if (onBuffOverflow == BufferOverflow.SUSPEND){
                    return new BufferedChannel(capacity);
                }else {
                    return new OverflowChannel(capacity, onBuffOverflow);
                }
        }
        return null;
    }

    /**
     * parameter is the name given to the error; a non-null obj does nothing.
     */
    public static void checkNotNullParameter(Object obj, String parameter) {
        if (obj == null) {
            ErrorHelper.throwNullPointer(parameter);
        }
    }

    /**
     * Passes -2 with SUSPEND, the pair createChannel maps to a DEFAULT_BUFFER_SIZE buffer.
     */
    public static CallbackFlow buildFlow(Function2 block) {
        CoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;

        return new CallbackFlow(block, coroutineContext, -2, BufferOverflow.SUSPEND);
    }
}
