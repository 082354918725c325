package net.torlatra.appsales.tracking;

import android.support.c.b_2;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import net.torlatra.appsales.R;
import net.torlatra.appsales.settings.AppSettings;

public class AnalyticsApplication extends b_2 {

    /* Tracks the application for Google Analytics */
    private Tracker tracker;

    /* The handler for the application settings */
    protected AppSettings appSettings;

    /**
     * Get the GA tracker of the application
     *
     * @return the GA tracker
     */
    synchronized public Tracker getTracker() {
        // Created once on first call; synchronized so concurrent callers share one tracker.
        if (tracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            tracker = ga.newTracker(R.xml.global_tracker);
            tracker.c(true);
            // The opt-out preference defaults to false and is read only when the tracker is
            // created.
            ga.b(getAppSettings().getPreferences().getBoolean("analytics_opt_out",false));
        }
        return tracker;
    }

    /**
     * Get the settings of the app
     *
     * @return the application settings
     */
    synchronized public AppSettings getAppSettings() {
        // Lazily fetched once and then reused.
        if(appSettings == null)
            appSettings = AppSettings.getInstance(this);
        return appSettings;
    }
}
