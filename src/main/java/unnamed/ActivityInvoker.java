/*
 * Wraps a ComponentActivity and an int selector as a no-argument Function0, so one class can stand
 * for several deferred calls on the same activity, chosen when the object is built.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityInvoker implements Function0 {
    public final int selector;
    public final ComponentActivity activity;

    public ActivityInvoker(ComponentActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        ComponentActivity activity = this.activity;
        // Selectors 0 to 3 each pick their own static call on the activity; any other value,
        // negative ones included, falls through to the call to t.
        switch (selector) {
            case 0: {
                return ComponentActivity.f(activity);
            }
            case 1: {
                return ComponentActivity.d(activity);
            }
            case 2: {
                return ComponentActivity.w(activity);
            }
            case 3: {
                return ComponentActivity.q(activity);
            }
        }
        return ComponentActivity.t(activity);
    }
}
