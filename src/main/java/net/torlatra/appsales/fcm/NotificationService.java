/*
 * Turns incoming push messages into local notifications. onMessageReceived reads the type key "t".
 * Sale payloads, a JSON array under "d", pass through shouldShowSale into a stored SaleBatch, and
 * watchlist payloads go into a stored WatchlistBatch. Each handler then posts one notification
 * under its own fixed id, with a single-item layout for one entry or a list layout for several,
 * and attaches PendingIntents from the helper methods. One of these is a broadcast to
 * NotificationBroadcastReceiver that clears the batch of the same type. onNewToken sets the
 * fcm_tokenrefresh_required flag and creates notification channels once on Android O and later.
 */
package net.torlatra.appsales.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ab;
import android.text.Spanned;
import android.text.TextUtils;

import com.b.a.u;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.torlatra.appsales.MainActivity;
import net.torlatra.appsales.R;
import net.torlatra.appsales.RedirectActivity;
import net.torlatra.appsales.SaleDetailActivity;
import net.torlatra.appsales.analytics.AnalyticsLogger;
import net.torlatra.appsales.categories.CategorySettings;
import net.torlatra.appsales.db.AppDatabase;
import net.torlatra.appsales.db.entities.DeveloperBlacklistEntity;
import net.torlatra.appsales.fcm.model.SaleBatchItem;
import net.torlatra.appsales.fcm.model.SaleMessage;
import net.torlatra.appsales.fcm.model.WatchlistBatchItem;
import net.torlatra.appsales.fcm.model.WatchlistMessage;
import net.torlatra.appsales.filter.FilterSettings;
import net.torlatra.appsales.settings.NotificationSettings;
import net.torlatra.appsales.utils.AppUtils;
import net.torlatra.appsales.utils.NotificationChannels;
import net.torlatra.appsales.utils.PriceFormatter;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationService extends FirebaseMessagingService {

    /**
     * All three are set in onCreate, which the service lifecycle runs before any message reaches
     * onMessageReceived.
     */
    private FirebaseAnalytics analytics;
    private NotificationManager notificationManager;
    private NotificationSettings settings;

    private Notification buildSaleNotification(SaleMessage m) {

        // The notification icon dimension is truncated to whole pixels and passed to
        // AppUtils.getIconUrl, so the requested image size matches it.
        int iconSize = (int) getApplicationContext().getResources().getDimension(R.dimen.notification_icon_size);
        Bitmap previewIcon = null;

        if (m.iconUrl != null) {
            // A failed load only prints the stack trace. previewIcon stays null and the
            // notification is still built, with null passed where the icon goes.
            try {
                previewIcon = u.a(this.getApplicationContext()).a(AppUtils.getIconUrl(m.iconUrl,iconSize)).c();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Spanned subtext;

        // Picks the subtext by how much price data there is: an old price above 0 shows the old
        // and new price, otherwise a positive price alone, otherwise a plain info text. Example:
        // oldPrice 2.99 and price 0.99 give the first form, while oldPrice null and price 0 give
        // the info text.
        if (m.oldPrice != null && m.oldPrice > 0) {
            subtext = AppUtils.getFormattedText(getApplicationContext(),
                    R.string.notification_sale_subtext_single,
                    PriceFormatter.format(getApplicationContext(), m.oldPrice, m.currency),
                    PriceFormatter.format(getApplicationContext(), m.price, m.currency)
            );
        } else if (m.price != null && m.price > 0) {
            subtext = AppUtils.getFormattedText(getApplicationContext(),
                    R.string.notification_sale_subtext_onlyprice,
                    PriceFormatter.format(getApplicationContext(), m.price, m.currency));
        } else {
            subtext = AppUtils.getFormattedText(getApplicationContext(),
                    R.string.notification_sale_subtext_info);
        }

        // Channel "featured" and cancelIntent(1) tie this notification to sales; type 1 makes the
        // receiver clear the sale batch.
        ab.c_2 mnBuilder = new ab.c_2(getApplicationContext(),"featured")
                .a(R.drawable.ico_notify)
                .a((CharSequence) m.name)
                .b(subtext)
                .b(cancelIntent(1))
                .d(android.support.v4.a.b_2.c(getApplicationContext(), R.color.colorPrimary))
                .a(previewIcon)
                .a(true)
                .a(saleDetailIntent(m.id));

        // The store action is added only when the sale came with a package name. It passes
        // notification type 0 and the sale id to redirectIntent as extras.
        if (m.packageName != null) {
            mnBuilder.a(R.drawable.notification_actions_googleplay,
                    getString(R.string.notification_action_gplay),
                    redirectIntent(m.packageName,0,"sale", m.name, m.id)
            );
        }

        return mnBuilder.b();
    }

    private Notification buildWatchlistNotification(WatchlistMessage m) {

        int iconSize = (int) getApplicationContext().getResources().getDimension(R.dimen.notification_icon_size);
        Bitmap previewIcon = null;

        if (m.iconUrl != null) {
            try {
                previewIcon = u.a(this.getApplicationContext()).a(AppUtils.getIconUrl(m.iconUrl,iconSize)).c();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Watchlist notifications always use the old-and-new price text, with no price-only or
        // info fallback as in the sale case.
        Spanned subtext = AppUtils.getFormattedText(getApplicationContext(),
                R.string.notification_watchlist_subtext_single,
                PriceFormatter.format(getApplicationContext(), m.oldPrice, m.currency),
                PriceFormatter.format(getApplicationContext(), m.price, m.currency)
        );

        // Uses channel "watchlist" and cancelIntent(2), so the receiver clears the watchlist
        // batch. The store action is always added, with notification type 1 and -1 as the sale id.
        ab.c_2 mnBuilder = new ab.c_2(getApplicationContext(),"watchlist")
                .a(R.drawable.ico_notify_watchlist)
                .a((CharSequence) m.name)
                .b(subtext)
                .b(cancelIntent(2))
                .a(previewIcon)
                .d(android.support.v4.a.b_2.c(getApplicationContext(), R.color.colorPrimary))
                .a(true)
                .a(R.drawable.notification_actions_googleplay,
                        getString(R.string.notification_action_gplay),
                        redirectIntent(m.packageName,1,"watchlist", m.name, -1))
                .a(mainTabIntent(m.packageName));

        return mnBuilder.b();
    }

    private Notification buildSaleBatchNotification(SaleBatch sb) {

        // Reversed so that the item at the end of getItems comes first: it supplies the subtext
        // and heads the list style.
        ArrayList<SaleBatchItem> list = sb.getItems();
        Collections.reverse(list);

        // Above 25 listed items the title switches to the too-many text, and totalCount is not
        // passed to b further down. With 25 or fewer, for example 3 items with a count of 3, the
        // title is formatted with 3 and 3 is passed to b.
        int totalCount = sb.getCount();

        String title = getString(R.string.notification_sale_title_multiple, totalCount);

        if (list.size() > 25) {
            title = getString(R.string.notification_sale_title_too_many);
        }

        // list.get(0) needs a non-empty batch; handleSaleMessage only calls this method when the
        // batch holds more than one item.
        SaleBatchItem tacItem = list.get(0);

        Spanned subtext;
        if (tacItem.oldPrice != null && tacItem.oldPrice > 0) {
            subtext = AppUtils.getFormattedText(getApplicationContext(), R.string.notification_subtext_multiple,
                    tacItem.name, PriceFormatter.format(getApplicationContext(), tacItem.oldPrice, tacItem.currency),
                    PriceFormatter.format(getApplicationContext(), tacItem.price, tacItem.currency));
        } else if (tacItem.price != null && tacItem.price > 0) {
            subtext = AppUtils.getFormattedText(getApplicationContext(),
                    R.string.notification_subtext_onlyprice,
                    tacItem.name, PriceFormatter.format(getApplicationContext(), tacItem.price, tacItem.currency));
        } else {
            subtext = AppUtils.getFormattedText(getApplicationContext(), R.string.notification_subtext_info, tacItem.name);
        }

        Spanned preview;

        ab.d mnStyle = new ab.d();

        // Each item is added to mnStyle using the same three-way choice of text as the subtext
        // above.
        for (SaleBatchItem batchItem : list) {
            if (batchItem.oldPrice != null && batchItem.oldPrice > 0) {
                preview = AppUtils.getFormattedText(getApplicationContext(), R.string.notification_subtext_multiple,
                        batchItem.name, PriceFormatter.format(getApplicationContext(), batchItem.oldPrice, batchItem.currency),
                        PriceFormatter.format(getApplicationContext(), batchItem.price, batchItem.currency));
            } else if (batchItem.price != null && batchItem.price > 0) {
                preview = AppUtils.getFormattedText(getApplicationContext(), R.string.notification_subtext_onlyprice,
                        batchItem.name, PriceFormatter.format(getApplicationContext(), batchItem.price, batchItem.currency));
            } else {
                preview = AppUtils.getFormattedText(getApplicationContext(), R.string.notification_subtext_info, batchItem.name);
            }

            mnStyle.a(preview);
        }

        ab.c_2 mnBuilder = new ab.c_2(this, "featured")
                .a(R.drawable.ico_notify)
                .b(subtext)
                .a((CharSequence) title)
                .b(cancelIntent(1))
                .a(mainIntent())
                .d(android.support.v4.a.b_2.c(getApplicationContext(), R.color.colorPrimary))
                .a(true)
                .a(mnStyle);

        if (list.size() <= 25) {
            mnBuilder.b(totalCount);
        }

        return mnBuilder.b();

    }

    private Notification buildWatchlistBatchNotification(WatchlistBatch wb) {

        // Same reversal as for sales. tacItem needs at least one item, and handleWatchlistMessage
        // calls this method only when getCount() is above 1.
        ArrayList<WatchlistBatchItem> list = wb.getItems();
        Collections.reverse(list);

        int totalCount = wb.getCount();

        // There is no 25-item cutoff here; the title and the value passed to b always use
        // totalCount.
        String title = getString(R.string.notification_watchlist_title_multiple, totalCount);

        WatchlistBatchItem tacItem = list.get(0);

        Spanned subtext = AppUtils.getFormattedText(getApplicationContext(),
                R.string.notification_subtext_multiple,
                tacItem.name, PriceFormatter.format(getApplicationContext(), tacItem.oldPrice, tacItem.currency),
                PriceFormatter.format(getApplicationContext(), tacItem.price, tacItem.currency));
        Spanned preview;

        ab.d mnStyle = new ab.d();

        for (WatchlistBatchItem batchItem : list) {
            preview = AppUtils.getFormattedText(getApplicationContext(), R.string.notification_subtext_multiple,
                    batchItem.name, PriceFormatter.format(getApplicationContext(), batchItem.oldPrice, batchItem.currency),
                    PriceFormatter.format(getApplicationContext(), batchItem.price, batchItem.currency));

            mnStyle.a(preview);
        }

        ab.c_2 mnBuilder = new ab.c_2(this, "watchlist")
                .a(R.drawable.ico_notify_watchlist)
                .b(subtext)
                .b(totalCount)
                .a((CharSequence) title)
                .a(true)
                .d(android.support.v4.a.b_2.c(getApplicationContext(), R.color.colorPrimary))
                .b(cancelIntent(2))
                .a(mainActivityIntent())
                .a(mnStyle);

        return mnBuilder.b();

    }

    /**
     * Request codes 11 and 12 keep the sale and watchlist cancel broadcasts apart.
     * FLAG_CANCEL_CURRENT replaces an older one of the same type, so the newest notification
     * carries a fresh intent with its type extra.
     */
    protected PendingIntent cancelIntent(int type) {
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_cancelled");
        intent.putExtra("type",type);
        return PendingIntent.getBroadcast(this,10+type,intent,PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        settings = NotificationSettings.getInstance(getApplicationContext());
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // ignore messages from any other sender
        if (!"YOUR_FCM_SENDER_ID".equals(remoteMessage.a())) {
            return;
        }

        Map<String,String> data = remoteMessage.b();

        // "t" selects the handler: 1 for watchlist and 0 for sales. Any other number is ignored
        // without logging, and Integer.valueOf throws NumberFormatException on a missing or
        // non-numeric value.
        int type = Integer.valueOf(data.get("t"));

        if (type == 1) {
            handleWatchlistMessage(data);
            // The received event is logged after the handler returns, whether or not it posted
            // anything; the displayed event is logged inside the handlers.
            AnalyticsLogger.logEvent(analytics, "push_wl_msg_received");
        } else if (type == 0) {
            handleSaleMessage(data);
            AnalyticsLogger.logEvent(analytics, "push_sale_msg_received");
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        NotificationSettings nSettings = NotificationSettings.getInstance(getApplicationContext());

        // The token itself is neither stored nor sent here; only the flag records that it changed.
        nSettings.getPreferences().putBoolean("fcm_tokenrefresh_required",true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The notification_channel_created flag makes channel creation run once. Channels
            // exist only from Android O (API 26), hence the version check around this.
            if (!nSettings.getPreferences().getBoolean("notification_channel_created",false)) {
                NotificationChannels.createChannels(this.getApplicationContext(), (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
                nSettings.getPreferences().putBoolean("notification_channel_created",true);
            }

        }
    }

    /**
     * url is the package name; the store link is derived from it and both are passed on. The
     * request code is 20 + notificationType, so a new redirect intent cancels only the previous
     * one of the same notification type.
     */
    private PendingIntent redirectIntent(String url, int notificationType, String type, String name, long saleId) {

        String _url = AppUtils.getStoreUrl(getApplicationContext(), url, type);

        Intent intent = new Intent(getApplicationContext(), RedirectActivity.class);
        intent.putExtra("url", _url);
        intent.putExtra("packagename", url);
        intent.putExtra("notification_type",notificationType); // 0 = sale | 1 = wl
        intent.putExtra("name", name);
        intent.putExtra("sale_id", saleId);

        return PendingIntent.getActivity(getApplicationContext(), 20 + notificationType, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Request code 30 is shared with the watchlist MainActivity intents, but the different target activity
     * keeps this one distinct.
     */
    private PendingIntent saleDetailIntent(long saleId) {
        Intent intent = new Intent(getApplicationContext(), SaleDetailActivity.class);
        intent.putExtra("sale_id",saleId);

        return PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Extras are not compared when matching PendingIntents. This intent and mainTabIntent
     * therefore count as one under code 30, and building either of them cancels the previous
     * one and installs its own extras. mainIntent uses code 31.
     */
    private PendingIntent mainActivityIntent() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("start_tab", 3);

        return PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent mainIntent() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        return PendingIntent.getActivity(getApplicationContext(), 31, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent mainTabIntent(String packageName) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("start_tab", 3);

        return PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void handleSaleMessage(Map<String,String> data) {

        try {

            // "d" must hold a JSON array of sale objects. A JSONException here or while reading
            // any element jumps to the catch, so neither the batch nor last_id is saved and
            // nothing is shown for the whole message.
            JSONArray jsonArray = new JSONArray(data.get("d"));

            // Starts from the stored batch, so sales from earlier messages that have not been
            // cleared yet stay in the list.
            SaleBatch saleBatch = settings.getSaleBatch();

            List<SaleMessage> messages = new ArrayList<>();

            CategorySettings categorySettings = settings.getCategorySettings();

            String[] subStrings = settings.getExcludedKeywords();

            // Sale ids at or below last_id count as already handled and are dropped in
            // shouldShowSale; the default of 0 lets every positive id through.
            int lastSeenId = settings.getPreferences().getInt("last_id", 0);

            FilterSettings filterSettings = settings.getFilterSettings(getApplicationContext());
            List<DeveloperBlacklistEntity> devBlacklistEntities =
                    AppDatabase.getInstance(getApplicationContext()).getDevBlacklistDao().getAll().a();
            // Developer names go into a HashSet so that each sale is checked with one lookup
            // instead of a scan of the entity list.
            HashSet<String> devBlacklist = new HashSet<>();

            for (DeveloperBlacklistEntity e : devBlacklistEntities) {
                devBlacklist.add(e.devName);
            }

            // maxSaleId is taken over every sale in the array, shown or filtered, so filtered
            // sales are not reconsidered if a later message repeats them. Example: with last_id
            // 100 and ids 101, 99 and 105, sale 99 is dropped and last_id becomes 105.
            long maxSaleId = -1;

            for (int i = 0; i < jsonArray.length(); i++) {
                SaleMessage m = new SaleMessage(jsonArray.getJSONObject(i));

                if (shouldShowSale(m, categorySettings, subStrings, lastSeenId, filterSettings, devBlacklist)) {
                    saleBatch.add(m.id, m.name, m.price, m.oldPrice, m.currency);
                    messages.add(m);
                }

                if (m.id > maxSaleId) {
                    maxSaleId = m.id;
                }
            }

            settings.saveSaleBatch(saleBatch.serialize());

            if (maxSaleId > lastSeenId) {
                // Only a larger id is written, so last_id never moves backwards.
                settings.getPreferences().putInt("last_id", (int) maxSaleId);
            }

            if (messages.size() > 0) {
                Notification notification = null;

                // When the batch, including older entries, holds more than one item, the list
                // layout is used even if this message added just one sale. With a batch of 0 or 1
                // items and exactly one new sale, the single layout is used. In any other case
                // notification stays null and nothing is posted.
                if (saleBatch.items.size() > 1) {
                    notification = buildSaleBatchNotification(saleBatch);
                } else if (messages.size() == 1) {
                    notification = buildSaleNotification(messages.get(0));
                }

                if (notification != null) {
                    // Both sale layouts share id 1, so each post replaces the previous sale
                    // notification instead of adding another.
                    notificationManager.notify(1, notification);
                    AnalyticsLogger.logEvent(analytics, "push_sale_msg_displayed");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void handleWatchlistMessage(Map<String,String> data) {

        // Unlike sales, a watchlist message is one flat data map, with no JSON array, no last-id
        // check and no filters beyond the notifywl preference.
        WatchlistMessage m = new WatchlistMessage(data);

        if (isWatchlistEnabled(m)) {
            WatchlistBatch wb = settings.getWatchlistBatch();
            wb.add(m.packageName, m.name, m.price, m.oldPrice, m.currency);

            // The updated batch is saved before the layout is chosen. A count of 1 means this
            // entry alone, which gets the single layout built from m.
            settings.saveWatchlistBatch(wb);

            Notification notification;

            if (wb.getCount() > 1) {
                notification = buildWatchlistBatchNotification(wb);
            } else {
                notification = buildWatchlistNotification(m);
            }

            // Id 2 keeps the watchlist notification separate from the sale one (id 1) and replaces
            // the previous watchlist post.
            notificationManager.notify(2, notification);
            AnalyticsLogger.logEvent(analytics, "push_wl_msg_displayed");
        }

    }

    private boolean shouldShowSale(SaleMessage m, CategorySettings categorySettings, String[] subStrings,
                                   int lastSeenId, FilterSettings filterSettings, HashSet<String> devBlacklist) {

        // Any failed rule returns false at once; notifysales counts as on when it is unset.
        if (!settings.getPreferences().getBoolean("notifysales", true)) return false;
        if (m.id <= lastSeenId) return false;

        // A zero or missing value switches a rule off rather than failing it: a sale without an
        // old price skips the discount check, and downloads or a rating of 0 or below pass.
        // Example: minRating 4 drops a sale rated 3.5 but keeps one rated 0.
        if (m.oldPrice != null && m.oldPrice > 0 && (m.getDiscountPercent() < filterSettings.minDiscount)) return false;
        if (m.downloads > 0 && (m.downloads < filterSettings.minDownloads)) return false;
        if (m.rating > 0 && (m.rating < filterSettings.minRating)) return false;
        if (m.hasAds && (filterSettings.hideAds)) return false;
        if (m.hasInAppPurchases && (filterSettings.hideInAppPurchases)) return false;

        // The excluded categories are joined and split again to get strings that can be compared
        // with the sale's category id as text.
        String cats = TextUtils.join(",",categorySettings.getExcludedCategories());

        String[] ar = cats.split(",");
        String c = String.valueOf(m.categoryId);

        // the ids 303, 304 and 305 exclude sales of type 1, 2 and 3
        for (String s : ar) {
            if (s.equals(c)) {
                return false;
            } else if (s.equals("303") && m.type == 1) {
                return false;
            } else if (s.equals("304") && m.type == 2) {
                return false;
            } else if (s.equals("305") && m.type == 3) {
                return false;
            }
        }

        // The name is upper-cased with Locale.ENGLISH, so the device locale cannot change the
        // result of the comparison.
        for (String ss : subStrings) {
            if (m.name.toUpperCase(Locale.ENGLISH).contains(ss)) {
                return false;
            }
        }

        // The blacklist matches a developer by exact name, case included.
        if (devBlacklist.contains(m.developerName)) {
            return false;
        }

        // Flagged sales are kept only when the flagged mode is 0.
        if (m.flagged && categorySettings.getFlaggedMode() != 0) return false;

        return true;
    }

    private boolean isWatchlistEnabled(WatchlistMessage m) {
        // Decided by the notifywl preference alone, which counts as on when it is unset.
        return settings.getPreferences().getBoolean("notifywl", true);
    }
}
