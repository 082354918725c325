/*
 * Single LifecycleEventObserver that forwards every event, together with its source, to one of
 * four library static methods chosen by type. target and argument are cast to the types that
 * method expects, so they must be supplied as the matching pair for that type.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.FragmentNavigator;

public final class LifecycleEventDispatcher implements LifecycleEventObserver {
    public final int type;

    public final Object target;
    public final Object argument;

    /**
     * A mismatched target or argument fails with ClassCastException on the first event, not at
     * construction.
     */
    public LifecycleEventDispatcher(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // 0: back-press dispatcher with activity; 1: fragment navigator with back stack entry; 2:
        // lifecycle controller with job handle; any other value: menu host helper with menu
        // provider.
        switch (this.type) {
            case 0:
                ComponentActivity.o(
                        (OnBackPressedDispatcher) this.target,
                        (ComponentActivity) this.argument,
                        source, event);
                return;
            case 1:
                FragmentNavigator.i(
                        (FragmentNavigator) this.target,
                        (NavBackStackEntry) this.argument,
                        source, event);
                break;
            case 2:
                LifecycleController.a(
                        (LifecycleController) this.target,
                        (JobHandle) this.argument,
                        source, event);
                return;
            default:
                MenuHostHelper.b(
                        (MenuHostHelper) this.target,
                        (MenuProvider) this.argument,
                        source, event);
                break;
        }
    }
}
