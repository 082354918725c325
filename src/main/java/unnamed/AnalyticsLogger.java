/*
 * Static helpers that send app data to Firebase Analytics. The three value helpers store a value,
 * turned into a string, as a user property, while the other methods log named events whose
 * parameters go in a Bundle. Error messages are normalised first, so that common SSL and
 * connection failures report one fixed text and long messages are cut short.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;


public abstract class AnalyticsLogger {

    public static void logBooleanEvent(FirebaseAnalytics analytics, String key, boolean value) {
        logEvent(analytics, key, String.valueOf(value));
    }

    public static void logIntEvent(FirebaseAnalytics analytics, String key, int value) {
        logEvent(analytics, key, String.valueOf(value));
    }

    /**
     * Only this method checks for a null analytics instance; the event methods below require a
     * non-null one.
     */
    public static void logEvent(FirebaseAnalytics analytics, String key, String message) {
        if (analytics != null) {
            analytics.setUserProperty(key, message);
        }
    }

    public static void logAppError(FirebaseAnalytics analytics, String errorType, String errorMessage) {
        // The checks run in order, and a later match overwrites an earlier one: a message holding
        // both "SSL handshake aborted" and "failed to connect to" ends as "Failed to connect". The
        // last match is case-sensitive on lowercase "failed".
        if (errorMessage != null) {
            CharSequence charSequence = "SSL handshake aborted";
            if (errorMessage.contains(charSequence)) {
                errorMessage = "SSL handshake aborted";
            }
            CharSequence charSequence2 = "Read error: ssl";
            if (errorMessage.contains(charSequence2)) {
                errorMessage = "Read error: ssl";
            }
            CharSequence charSequence3 = "failed to connect to";
            if (errorMessage.contains(charSequence3)) {
                errorMessage = "Failed to connect";
            }
            // A message over 100 characters keeps its first 95 and gains "...", so a 140-character
            // message is logged as 98 characters.
            if (errorMessage.length() > 100) {
                String substring = errorMessage.substring(0, 95);
                errorMessage = substring + "...";
            }
        }
        ParametersBuilder parametersBuilder = new ParametersBuilder();
        Bundle bundle = parametersBuilder.getBundle();
        bundle.putString("source", errorType);
        // A null message is sent as an empty string, so the parameter is always present.
        bundle.putString("message", errorMessage != null ? errorMessage : "");
        analytics.logEvent("app_error", bundle);
    }

    public static void logHotSaleBlocked(FirebaseAnalytics analytics, long saleCountryId, long saleId) {
        ParametersBuilder newParametersBuilder = new ParametersBuilder();
        newParametersBuilder.getBundle().putLong("sale_country_id", saleCountryId);
        newParametersBuilder.getBundle().putLong("sale_id", saleId);
        analytics.logEvent("hot_sale_notification_blocked", newParametersBuilder.getBundle());
    }

    public static void logCategorySaleBlocked(FirebaseAnalytics analytics, long saleCountryId, long saleId, int categoryId) {
        ParametersBuilder newParametersBuilder = new ParametersBuilder();
        newParametersBuilder.getBundle().putLong("sale_country_id", saleCountryId);
        newParametersBuilder.getBundle().putLong("sale_id", saleId);
        newParametersBuilder.getBundle().putLong("category_id", (long) categoryId);
        analytics.logEvent("category_sale_notification_blocked", newParametersBuilder.getBundle());
    }
}
