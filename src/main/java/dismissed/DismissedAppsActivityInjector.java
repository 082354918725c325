package dismissed;

import net.torlatra.appsales.ui.dismissed.RenreNiaActivity;

/**
 * Implemented by the activity component, which the generated activity base casts to this type.
 */
public interface DismissedAppsActivityInjector {
    void injectRenreNiaActivity(RenreNiaActivity renreNiaActivity);
}
