/*
 * Static constants and helpers shared across the app: lookup tables, country code lists, a
 * form-error name mapper, a paired Bundle reader and writer for Parcels, reflective Glide module
 * loading and a null-parameter check. readBundle and writeBundle must be used as a pair, because
 * the reader expects the int marker that the writer puts before the bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.ump.FormError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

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
     * Same entries and order as COUNTRY_CODES with "us" placed first, so index i here matches
     * index i-1 there; for example, "au" is at 1 here and at 0 there.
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
     * Reads the int marker first. Nonzero means a Bundle follows and is created from the parcel;
     * zero gives null. This matches the 1/0 marker written by writeBundle.
     */
    public static Object readBundle(Parcel parcel) {
        return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
    }

    /**
     * The flags are passed on to Bundle.writeToParcel. A null bundle writes only the 0 marker and
     * nothing else.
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
     * Never returns normally; it wraps the reflective failure and names the class in the message.
     */
    public static void throwModuleInstantiationError(
            Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz,
                e);
    }

    /**
     * Loads the class by name and creates an instance through its no-argument constructor. A
     * missing class becomes an IllegalArgumentException, and any reflective failure becomes a
     * RuntimeException naming the class.
     */
    public static void loadGlideModule(String className) {
        Class<?> clazz;
        try {
            clazz =
                    Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module = null;
        try {
            // getDeclaredConstructor also finds non-public constructors, but accessibility is not
            // changed, so a private one can still fail with IllegalAccessException.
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
     * Throws through ErrorHelper with the parameter name when obj is null; otherwise it does
     * nothing.
     */
    public static void checkNotNullParameter(Object obj, String parameter) {
        if (obj == null) {
            ErrorHelper.throwNullPointer(parameter);
        }
    }
}
