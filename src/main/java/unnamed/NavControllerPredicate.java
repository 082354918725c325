/*
 * Adapts one of two static checks on NavControllerImpl into a one-argument Kotlin function over a
 * NavDestination, binding the controller up front.
 */
package unnamed;

import androidx.navigation.NavDestination;
import androidx.navigation.internal.NavControllerImpl;

import kotlin.jvm.functions.Function1;

public final class NavControllerPredicate implements Function1 {
    public final int type;
    public final NavControllerImpl controller;

    public NavControllerPredicate(NavControllerImpl controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        // Type 0 calls NavControllerImpl.i and any other value calls NavControllerImpl.c; both get
        // the stored controller and the argument cast to NavDestination, and the boolean result is
        // boxed on return.
        int i = this.type;
        NavControllerImpl controller = this.controller;
        NavDestination destination = (NavDestination) obj;
        boolean result;
        switch (i) {
            case 0:
                result = NavControllerImpl.i(controller, destination);
                break;
            default:
                result = NavControllerImpl.c(controller, destination);
                break;
        }
        return result;
    }
}
