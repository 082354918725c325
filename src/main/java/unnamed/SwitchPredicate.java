/*
 * Adapts five different tests to the androidx Predicate interface. kind picks the test, and target
 * and argument are cast to the types that test needs.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

/**
 * A predicate whose test is chosen by {@code kind}.
 */
public final class SwitchPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public SwitchPredicate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object o) {
        int kind = this.kind;
        Object target = this.target;
        // A target or argument of the wrong type throws ClassCastException at these casts.
        switch (kind) {
            case 0:
                return ((java.util.function.Predicate) target).test((ClipData.Item) o);
            case 1:
                return ((ComponentName) target).equals((ComponentName) o);
            case 2:
                return Predicate.a(target, o);
            case 3:
                return Predicate.b((Predicate) target, o);
            // Every kind outside 0 to 3 uses the UriMatcher test.
            default:
                return UriMatcherCompat.a((UriMatcher) target, (Uri) o);
        }
    }
}
