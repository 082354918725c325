package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;

import kotlin.text.StringsKt;

public abstract class AnalyticsLogger {

    /**
     * The value is sent as its string form, e.g. "true" or "42".
     */
    public static void logBooleanEvent(FirebaseAnalytics analytics, String key, boolean value) {
        logEvent(analytics, key, String.valueOf(value));
    }

    public static void logIntEvent(FirebaseAnalytics analytics, String key, int value) {
        logEvent(analytics, key, String.valueOf(value));
    }

    /**
     * A null analytics instance makes this a no-op.
     */
    public static void logEvent(FirebaseAnalytics analytics, String key, String message) {
        if (analytics != null) {
            analytics.a.l(null, key, message, false);
        }
    }

    public static void logAppError(FirebaseAnalytics analytics, String errorType, String errorMessage) {
        // Checks run in order on the possibly replaced message, so after one replacement later
        // checks test only that fixed text.
        if (errorMessage != null) {
            CharSequence charSequence = "SSL handshake aborted";
            if (StringsKt.M(errorMessage, charSequence)) {
                errorMessage = "SSL handshake aborted";
            }
            CharSequence charSequence2 = "Read error: ssl";
            if (StringsKt.M(errorMessage, charSequence2)) {
                errorMessage = "Read error: ssl";
            }
            CharSequence charSequence3 = "failed to connect to";
            if (StringsKt.M(errorMessage, charSequence3)) {
                errorMessage = "Failed to connect";
            }
            // Messages over 100 chars keep the first 95 plus "...", 98 in all.
            if (errorMessage.length() > 100) {
                String substring = errorMessage.substring(0, 95);
                errorMessage = substring + "...";
            }
        }
        ParametersBuilder parametersBuilder = new ParametersBuilder();
        Bundle bundle = parametersBuilder.a;
        bundle.putString("source", errorType);
        // A null message is sent as an empty string.
        bundle.putString("message", errorMessage != null ? errorMessage : "");
        analytics.a(bundle, "app_error");
    }

    public static void logHotSaleBlocked(FirebaseAnalytics analytics, long saleCountryId, long saleId) {
        ParametersBuilder newParametersBuilder = CommonUtils2.newParametersBuilder(analytics);
        newParametersBuilder.a.putLong("sale_country_id", saleCountryId);
        newParametersBuilder.a.putLong("sale_id", saleId);
        analytics.a(newParametersBuilder.a, "hot_sale_notification_blocked");
    }

    public static void logCategorySaleBlocked(FirebaseAnalytics analytics, long saleCountryId, long saleId, int categoryId) {
        ParametersBuilder newParametersBuilder = CommonUtils2.newParametersBuilder(analytics);
        newParametersBuilder.a.putLong("sale_country_id", saleCountryId);
        newParametersBuilder.a.putLong("sale_id", saleId);
        newParametersBuilder.a.putLong("category_id", (long) categoryId);
        analytics.a(newParametersBuilder.a, "category_sale_notification_blocked");
    }
}
