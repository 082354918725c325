/*
 * Static helpers that join their arguments into a message and each throw one fixed exception type,
 * so none of them returns normally. The Consumer side casts what it receives to Throwable and
 * discards it.
 */
package unnamed;

import com.google.firebase.components.DependencyException;

import java.util.NoSuchElementException;

import kotlin.Unit;

/**
 * Static throw helpers, and a Consumer that ignores the error it is given; easingType is kept from
 * the caller.
 */
public final class ErrorHelper implements io.reactivex.functions.Consumer {

    /**
     * Stored by both constructors but not read anywhere in this class.
     */
    public final int easingType;

    public ErrorHelper(int easingType) {
        this.easingType = easingType;
    }

    /**
     * The object argument is not kept.
     */
    public ErrorHelper(Object obj, int easingType) {
        this.easingType = easingType;
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * Example: maximum 3 and minimum 5 give "Cannot coerce value to an empty range: maximum 3 is
     * less than minimum 5."
     */
    public static void throwEmptyRange(int maximumValue, int minimumValue) {
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
    }

    /**
     * The message comes first, then the value: (4, "count=") gives "count=4".
     */
    public static void throwIllegalStateWithValue(int value, String message) {
        String build = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(build);
    }

    /**
     * Appends the value to the caller's builder before throwing, so that builder is left changed.
     */
    public static void throwIndexOutOfBounds(int value, StringBuilder builder) {
        builder.append(value);
        String build = builder.toString();
        throw new IndexOutOfBoundsException(build);
    }

    /**
     * Plain concatenation, so a null part appears as "null"; the throwable becomes the exception's
     * cause.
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

    /**
     * The float follows the string, then points: ("x=", 1.5f, "!") gives "x=1.5!".
     */
    public static void throwIllegalArgumentFloat(String string, float result, Object points) {
        StringBuilder buffer = new StringBuilder(string);
        buffer.append(result).append(points);
        String text = buffer.toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * Order is string, result, pointsRef, points, then ").": ("Index ", 7, 5, " beyond size ")
     * gives "Index 7 beyond size 5).".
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

    /**
     * Message then arg form the text, and cause is kept as the exception's cause.
     */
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

    /**
     * Throws the Firebase components DependencyException, with message, p1 and p2 joined in that
     * order.
     */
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
    public final void accept(Object obj) {
        // A non-Throwable argument fails this cast with ClassCastException; null passes and is
        // ignored like any error.
        Throwable th = (Throwable) obj;
        Unit unit = Unit.INSTANCE;
    }
}
