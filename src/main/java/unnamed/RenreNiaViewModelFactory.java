/*
 * Returns the activity's default ViewModelProvider factory on each invoke, so code that expects a
 * no-argument function can get it lazily.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import net.torlatra.appsales.ui.dismissed.RenreNiaActivity;

public final class RenreNiaViewModelFactory implements Function0 {

    public final RenreNiaActivity activity;

    public RenreNiaViewModelFactory(RenreNiaActivity renreNiaActivity) {
        this.activity = renreNiaActivity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
