package settings;

import net.torlatra.appsales.ui.settings.SettingsActivity;

/**
 * Implemented by the activity component, which the generated activity base casts to this type.
 */
public interface SettingsInjector {
    void injectSettingsActivity(SettingsActivity settingsActivity);
}
