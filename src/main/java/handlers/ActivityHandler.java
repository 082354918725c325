package handlers;

import net.torlatra.appsales.ui.detail.AppDetailOverlayActivity;

/**
 * Injector of AppDetailOverlayActivity; the activity component implements it.
 */
public interface ActivityHandler {
    void injectAppDetailOverlayActivity(AppDetailOverlayActivity appDetailOverlayActivity);
}
