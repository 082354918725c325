/*
 * Lazily supplies a value from the wrapped activity. Kind zero yields its view-model store and any
 * other kind its default view-model creation extras, read fresh on each invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import net.torlatra.appsales.ui.dismissed.RenreNiaActivity;

public final class ActivityStateGetter implements Function0 {
    public final RenreNiaActivity activity;
    public final int kind;

    public ActivityStateGetter(RenreNiaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return this.kind != 0 ? this.activity.getDefaultViewModelCreationExtras() : this.activity.getViewModelStore();
    }
}
