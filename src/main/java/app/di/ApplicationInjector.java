/*
 * Injection hook for the application, called once from AppSalesApplicationBase.onCreate.
 */
package app.di;

import net.torlatra.appsales.AppSalesApplication;

public interface ApplicationInjector {
    void inject(AppSalesApplication appSalesApplication);
}
