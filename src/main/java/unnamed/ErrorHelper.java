package unnamed;

import android.text.Editable;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Function;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.DependencyException;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Unit;

/**
 * Implements many single-method interfaces at once; easingType only affects getInterpolation.
 */
public final class ErrorHelper implements io.reactivex.functions.Consumer, Continuation, Function,
        TextInputLayout.LengthCounter, Interpolator, TransportScheduleCallback, ComponentFactory {

    public final int easingType;

    public ErrorHelper(int easingType) {
        this.easingType = easingType;
    }

    /**
     * The first argument is ignored.
     */
    public ErrorHelper(Object obj, int easingType) {
        this.easingType = easingType;
    }

    /**
     * These throw helpers never return normally, so callers may need an unreachable return after
     * them, as in onCreateViewHolder.
     */
    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * Example: maximum 3 and minimum 5 give "maximum 3 is less than minimum 5."
     */
    public static void throwEmptyRange(int maximumValue, int minimumValue) {
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
    }

    public static void throwIllegalStateWithValue(int value, String message) {
        // The value is appended directly after the message, so "index: " with 7 gives "index: 7".
        String build = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(build);
    }

    /**
     * Appends to the caller's builder, so it is changed before the throw.
     */
    public static void throwIndexOutOfBounds(int value, StringBuilder builder) {
        builder.append(value);
        String build = builder.toString();
        throw new IndexOutOfBoundsException(build);
    }

    /**
     * Parts are joined with no separators, and null parts appear as "null".
     */
    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable throwable) {
        String build = "" + first + second + third;
        throw new IllegalStateException(build, throwable);
    }

    public static void throwIllegalArgumentWithValue(Object value, String message) {
        String build = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(build);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwIllegalArgumentFloat(String string, float result, Object points) {
        StringBuilder buffer = new StringBuilder(string);
        buffer.append(result).append(points);
        String text = buffer.toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * Order is string, result, pointsRef, points, then ")."; "Index ", 7, 4, " out of bounds (size
     * " gives "Index 7 out of bounds (size 4)."
     */
    public static void throwIndexOutOfBoundsRange(String string, int result, int points, Object pointsRef) {
        StringBuilder buffer = new StringBuilder(string);
        buffer.append(result).append(pointsRef);
        buffer.append(points).append((Object) ").");
        String text = buffer.toString();
        throw new IndexOutOfBoundsException(text);
    }

    public static void throwNoSuchElement(String string, Object result, Object points) {
        StringBuilder buffer = new StringBuilder(string);
        buffer.append(result).append(points);
        String text = buffer.toString();
        throw new NoSuchElementException(text);
    }

    public static void throwIllegalStateMessage(String message, Object p1, Object p2, Object p3) {
        StringBuilder argument = new StringBuilder(message);
        argument.append(p1).append(p2).append(p3);
        String text = argument.toString();
        throw new IllegalStateException(text);
    }

    public static void throwRuntimeWithCause(String message, Object arg, Throwable cause) {
        String builder = new StringBuilder(message).append(arg).toString();
        throw new RuntimeException(builder, cause);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwRuntime(Object obj, String message) {
        StringBuilder builder = new StringBuilder(message).append(obj);
        throw new RuntimeException(builder.toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwDependency(String message, Object p1, Object p2) {
        String combined = new StringBuilder(message).append(p1).append(p2).toString();
        throw new DependencyException(combined);
    }

    public static void throwIllegalArgumentMessage(String message, Object p1, Object p2) {
        StringBuilder builder1 = new StringBuilder(message);
        builder1.append(p1).append(p2);
        String result = builder1.toString();
        throw new IllegalArgumentException(result);
    }

    @Override
    public final int a(Editable editable) {
        int[][] iArr = TextInputLayout.Y0;
        // A null Editable counts as length 0.
        return editable != null ? editable.length() : 0;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Unit unit = Unit.INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        // Returns a read-only view, so later changes to the underlying map still show through it.
        return Collections.unmodifiableMap((Map) obj);
    }

    @Override
    public final Object b(ComponentContainer componentContainer) {
        return TransportRegistrar.c(componentContainer);
    }

    @Override
    public void c(Exception exc) {
    }

    @Override
    public final Object e(Task task) {
        boolean z;
        Logger logger = Logger.a;
        // Returns true only when the report was enqueued; a file that cannot be deleted is only
        // logged, and an enqueue failure is logged with its cause.
        if (task.o()) {
            CrashlyticsReportWithSessionId crashlyticsReportWithSessionId = (CrashlyticsReportWithSessionId) task.k();
            logger.b("Crashlytics report successfully enqueued to DataTransport: " + crashlyticsReportWithSessionId.c(), null);
            File reportFile = crashlyticsReportWithSessionId.b();
            if (reportFile.delete()) {
                logger.b("Deleted report file: " + reportFile.getPath(), null);
            } else {
                logger.f("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            z = true;
        } else {
            logger.f("Crashlytics report could not be enqueued to DataTransport", task.j());
            z = false;
        }
        return Boolean.valueOf(z);
    }

    @Override
    public final float getInterpolation(float f) {
        // Values 20 to 25 each pick a specific curve; any other value uses the default curve.
        switch (this.easingType) {
            case 20: {
                return Transition.a(f);
            }
            case 21: {
                return Transition.h(f);
            }
            case 22: {
                return Transition.f(f);
            }
            case 23: {
                return Transition.e(f);
            }
            case 24: {
                return Transition.c(f);
            }
            case 25: {
                return Transition.g(f);
            }
            default: {
                return Transition.b(f);
            }
        }
    }
}
