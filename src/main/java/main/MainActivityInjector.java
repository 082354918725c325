package main;

import net.torlatra.appsales.ui.main.MainActivity;

/**
 * Implemented by the activity component, which the generated activity base casts to this type.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
