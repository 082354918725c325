/*
 * Turns incoming push messages into status bar notifications for app sales and watchlist price
 * changes. onMessageReceived checks the sender, creates notification channels once, and routes by
 * the "t" field to the sales or watchlist handler. Each handler checks preferences or filters,
 * merges the new items into entries stored in AppRepository, and then posts either a single-item
 * notification or an inbox-style summary. Sales notifications always use id 1 and watchlist
 * notifications id 2, so a later message replaces the earlier notification. Dismissing a
 * notification fires a broadcast that clears the stored entries, so the next message starts a new
 * list.
 */
package net.torlatra.appsales.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.torlatra.appsales.MainActivity;
import net.torlatra.appsales.R;
import net.torlatra.appsales.RedirectActivity;
import net.torlatra.appsales.SaleDetailActivity;
import net.torlatra.appsales.blacklist.Blacklist;
import net.torlatra.appsales.data.AppRepository;
import net.torlatra.appsales.filter.NotificationFilter;
import net.torlatra.appsales.gcm.model.SaleEntry;
import net.torlatra.appsales.gcm.model.SaleItem;
import net.torlatra.appsales.gcm.model.WatchlistEntry;
import net.torlatra.appsales.gcm.model.WatchlistItem;
import net.torlatra.appsales.util.NotificationChannels;
import net.torlatra.appsales.util.PriceFormatter;
import net.torlatra.appsales.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class MyGcmListenerService extends GcmListenerService {
    /**
     * Both fields are set in onCreate, which the service runs before it handles any message, and
     * every handler uses them.
     */
    private NotificationManager notificationManager;
    private AppRepository appRepository;

    /**
     * In the shown calls, type is 1 for sales and 2 for watchlist, the same values
     * NotificationBroadcastReceiver uses to decide which stored list to clear.
     */
    protected PendingIntent createCancelIntent(int type) {
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_cancelled");
        intent.putExtra("type", type);
        // PendingIntent matching ignores extras, so the request code type + 10 (11 or 12) keeps
        // the two delete intents apart. FLAG_CANCEL_CURRENT replaces the older intent of the same
        // type.
        return PendingIntent.getBroadcast(this, type + 10, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.e("MyGcmListenerService", "From: " + from);
        Log.e("MyGcmListenerService", "Message: " + data.toString());

        // Messages from any other sender, or with an empty bundle, are dropped without a
        // notification.
        if (from.equals("YOUR_GCM_SENDER_ID") && !data.isEmpty()) {

            // Register the channel at first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !appRepository.getSharedPrefs().getBoolean("notification_channel_created", false)) {
                // The flag is the same one RegistrationIntentService checks, so whichever runs
                // first creates the channels and the other skips the step.
                NotificationChannels.create(getApplicationContext(), notificationManager);
                appRepository.getSharedPrefs().putBoolean("notification_channel_created", true);
            }

            // "t" holds the message kind as an integer string: 1 goes to the watchlist handler, 0
            // to the sales handler, and any other value is ignored.
            int type = Integer.valueOf(data.getString("t"));

            if (type == 1)
                handleWatchlistMessage(data);
            else if (type == 0) {
                handleSalesMessage(data);
            }
        }
    }

    private void handleSalesMessage(Bundle data) {

        try {
            // "d" holds a JSON array of sale objects. A malformed array or object throws
            // JSONException, which skips the rest of the method, including the save and the post.
            JSONArray array = new JSONArray(data.getString("d"));
            // Holds the entries kept from earlier messages since the last dismissal; passing sales
            // are appended to it and also collected in sales, which holds only this message's
            // sales.
            SaleNotificationData multipleSale = appRepository.getSaleNotificationData();
            List<SaleItem> sales = new ArrayList<>();
            Blacklist blacklist = appRepository.getBlacklist();

            for (int i = 0; i < array.length(); i++) {
                SaleItem sale = new SaleItem(array.getJSONObject(i));

                if (shouldNotifySale(sale, blacklist)) {
                    multipleSale.addSale(sale.id, sale.title, sale.price, sale.oldPrice, sale.currency);
                    sales.add(sale);
                }
            }

            // Stored before posting, so the next message builds on this list even if no
            // notification is shown now.
            appRepository.saveSaleNotificationData(multipleSale.toJson());

            Notification notification = null;

            // The inbox view is used when a new sale passed and more than one sale is stored, counting
            // earlier messages. For example, one stored sale plus one new sale gives 2 entries and the
            // inbox view. The single view is used only if exactly one new sale passed and no more
            // than one is stored. If no new sale passed, nothing is posted and the current
            // notification stays as it is.
            if (!sales.isEmpty() && multipleSale.items.size() > 1)
                notification = createMultipleSalesNotification(multipleSale);
            else if (sales.size() == 1)
                notification = createSaleNotification(sales.get(0));

            // Posting under id 1 replaces any sales notification already shown.
            if (notification != null)
                notificationManager.notify(1, notification);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleWatchlistMessage(Bundle data) {
        WatchlistItem watchlist = new WatchlistItem(data);

        // check watchlist notification preference
        if (isWatchlistNotifyEnabled(watchlist)) {
            WatchlistNotificationData watchlistData = appRepository.getWatchlistNotificationData();
            // Watchlist items pass no filter besides the preference: each one is appended and
            // saved before the view is chosen.
            watchlistData.addItem(watchlist.packageName, watchlist.title, watchlist.price, watchlist.oldPrice, watchlist.currency);
            appRepository.saveWatchlistNotificationData(watchlistData);

            Notification notification;


            // The count includes the item just added, so the first message after a dismissal gives
            // 1 and the single view built from the incoming item.
            if (watchlistData.getCount() > 1)
                notification = createMultipleWatchlistNotification(watchlistData);
            else
                notification = createWatchlistNotification(watchlist);


            // Posting under id 2 replaces any watchlist notification already shown.
            notificationManager.notify(2, notification);
        }

    }

    private boolean isWatchlistNotifyEnabled(WatchlistItem item) {
        // Defaults to true when the notifywl preference was never written.
        return appRepository.getSharedPrefs().getBoolean("notifywl", true);
    }

    private boolean shouldNotifySale(SaleItem item, Blacklist blacklist) {

        // Stays false on every early return, so any failed check means no notification.
        boolean shouldNotify = false;
        if (this.appRepository.getSharedPrefs().getBoolean("notifysales", true)) {
            // Only sales with an id greater than the stored last_id pass. With no stored value the
            // default 0 lets every positive id through.
            int saleId = appRepository.getSharedPrefs().getInt("last_id", 0);

            if (item.id > saleId) {
                NotificationFilter prefs = appRepository.getNotificationFilter(getApplicationContext());

                // Each threshold applies only when the item has data for it: the discount test
                // needs a positive oldPrice, the download test a positive downloads count, and the
                // rating test a positive rating. For example, with minRating 4.0 a sale rated 3.5
                // is dropped, while a sale with rating 0 passes.
                if ((item.oldPrice == null || !(item.oldPrice > 0) || item.getDiscount() >= prefs.minDiscount) &&
                        (item.downloads <= 0 || item.downloads >= prefs.minDownloads) &&
                        (!(item.rating > 0) || !(item.rating < prefs.minRating))) {
                    // Joining the excluded categories with commas and splitting again yields a
                    // String array that can be compared with the category's string form.
                    String[] excluded = TextUtils.join(",", blacklist.getExcludedCategories()).split(",");
                    String category = String.valueOf(item.category);
                    for (String excludedId : excluded) {
                        // An entry equal to the category drops the sale. The entries "303", "304"
                        // and "305" instead drop sales whose saleType is 1, 2 or 3. Because &&
                        // binds tighter than ||, each saleType test pairs only with its own id.
                        if (excludedId.equals(category) || excludedId.equals("303") && item.saleType == 1
                                || excludedId.equals("304") && item.saleType == 2
                                || excludedId.equals("305") && item.saleType == 3) {
                            return shouldNotify;
                        }
                    }
                    // Restricted sales are dropped only when the blacklist's restricted filter
                    // equals 1.
                    if (item.restricted && blacklist.getRestrictedFilter() == 1) {
                        return shouldNotify;
                    }
                    shouldNotify = true;
                }
            }
        }

        return shouldNotify;
    }

    private Notification createWatchlistNotification(WatchlistItem watchlist) {
        // Stays null when there is no icon URL, the platform is older than Jelly Bean, or loading
        // fails, and the notification is then built without a large icon.
        Bitmap bitmap = null;


        if (watchlist.iconUrl != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // getDimension returns pixels as a float and the cast truncates, so 96.75 becomes
                // 96. That size goes to getSizedImageUrl to request an icon of matching size.
                int size = (int) getApplicationContext().getResources().getDimension(R.dimen.notification_icon_size);
                // Picasso's get() loads synchronously on the calling thread and throws IOException
                // on failure, which is only logged.
                bitmap = Picasso.with(getApplicationContext())
                        .load(Utils.getSizedImageUrl(watchlist.iconUrl, size))
                        .get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The watchlist subtext always shows the old price and then the new price, with no
        // fallback for missing prices.
        Spanned subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_watchlist_subtext_single,
                PriceFormatter.format(getApplicationContext(), watchlist.oldPrice, watchlist.currency),
                PriceFormatter.format(getApplicationContext(), watchlist.price, watchlist.currency));

        // On Android O and newer this is posted to the "watchlist" channel. The Play action passes
        // saleId -1 and a title made of the app title plus the package name.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "watchlist")
                .setSmallIcon(R.drawable.ico_notify_watchlist)
                .setContentTitle(watchlist.title)
                .setContentText(subtext)
                .setDeleteIntent(createCancelIntent(2))
                .setLargeIcon(bitmap)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary))
                .setAutoCancel(true)
                .addAction(R.drawable.notification_actions_googleplay,
                        getString(R.string.notification_action_gplay),
                        createRedirectIntent(watchlist.packageName, 0, "watchlist", watchlist.title + " (" + watchlist.packageName + ")", -1))
                .setContentIntent(createWatchlistEntryIntent(watchlist.packageName));

        return builder.build();
    }

    private Notification createSaleNotification(SaleItem sale) {
        Bitmap bitmap = null;

        if (sale.iconUrl != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                int size = (int) getApplicationContext().getResources().getDimension(R.dimen.notification_icon_size);
                bitmap = Picasso.with(getApplicationContext())
                        .load(Utils.getSizedImageUrl(sale.iconUrl, size))
                        .get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Spanned subtext;

        // The subtext uses the fullest form the prices allow: old and new price when oldPrice is
        // positive, else the price alone when it is positive, else an info string. For example, a
        // sale with a null oldPrice and price 0 gets the info string.
        if (sale.oldPrice != null && sale.oldPrice > 0)
            subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_sale_subtext_single,
                    PriceFormatter.format(getApplicationContext(), sale.oldPrice, sale.currency),
                    PriceFormatter.format(getApplicationContext(), sale.price, sale.currency));

        else if (sale.price != null && sale.price > 0)
            subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_sale_subtext_onlyprice,
                    PriceFormatter.format(getApplicationContext(), sale.price, sale.currency));
        else
            subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_sale_subtext_info);

        // Tapping opens the sale detail screen for this id. The delete intent with type 1 clears
        // the stored sales on dismissal.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "featured")
                .setSmallIcon(R.drawable.ico_notify)
                .setContentTitle(sale.title)
                .setContentText(subtext)
                .setDeleteIntent(createCancelIntent(1))
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary))
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setContentIntent(createSaleDetailIntent(sale.id));

        // The Play action is added only when a package name is known. Its title joins the sale
        // title and id, for example "Foo (123)".
        if (sale.packageName != null) {
            String title = sale.title + " (" + sale.id + ")";
            builder.addAction(R.drawable.notification_actions_googleplay,
                    getString(R.string.notification_action_gplay),
                    createRedirectIntent(sale.packageName, 0, "sale", title, sale.id));
        }

        return builder.build();
    }

    private PendingIntent createWatchlistEntryIntent(String uri) {
        Intent intent;
        intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("start_tab", 3);

        // The content PendingIntents here use FLAG_CANCEL_CURRENT. The watchlist ones share request
        // code 30 and differ only in extras, so creating one cancels the watchlist PendingIntent
        // made before it. The sales list intent uses request code 31.
        return PendingIntent.getActivity(getApplicationContext(), 30,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Builds the same intent with the same request code as createWatchlistEntryIntent, so both
     * resolve to one PendingIntent.
     */
    private PendingIntent createWatchlistTabIntent() {
        Intent intent;
        intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("start_tab", 3);

        return PendingIntent.getActivity(getApplicationContext(), 30,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createSaleDetailIntent(long saleId) {
        Intent intent;
        intent = new Intent(getApplicationContext(), SaleDetailActivity.class);
        intent.putExtra("sale_id", saleId);

        // Request code 30 is shared with the watchlist intents, but the target class differs, so
        // PendingIntent matching keeps this one separate. FLAG_CANCEL_CURRENT still replaces the
        // previous sale detail intent, leaving only the newest sale_id valid.
        return PendingIntent.getActivity(getApplicationContext(), 30,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createMainIntent() {
        Intent intent;
        intent = new Intent(getApplicationContext(), MainActivity.class);

        // The summary's tap target opens MainActivity with no extras.
        return PendingIntent.getActivity(getApplicationContext(),
                31, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Notification createMultipleSalesNotification(SaleNotificationData multipleSales) {

        ArrayList<SaleEntry> list = multipleSales.getEntries();
        // The list is reversed from the order getEntries returns. The first element after reversal
        // supplies the collapsed subtext and heads the inbox lines.
        Collections.reverse(list);

        // The title and badge use getCount, while the 25 cutoff below tests the list size.
        int num = multipleSales.getCount();

        String title = getString(R.string.notification_sale_title_multiple, num);

        // Beyond 25 entries the title switches to a fixed string and the number badge is skipped.
        // For example, 30 entries show the too-many title with no number, while 25 still show
        // both.
        if (list.size() > 25)
            title = getString(R.string.notification_sale_title_too_many);


        // The list is not empty, because the caller only builds this view when more than one item
        // is stored.
        SaleEntry sale0 = list.get(0);
        Spanned subtext;

        if (sale0.oldPrice != null && sale0.oldPrice > 0)
            subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_multiple, sale0.title,
                    PriceFormatter.format(getApplicationContext(), sale0.oldPrice, sale0.currency), PriceFormatter.format(getApplicationContext(), sale0.price, sale0.currency));
        else if (sale0.price != null && sale0.price > 0)
            subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_onlyprice, sale0.title,
                    PriceFormatter.format(getApplicationContext(), sale0.price, sale0.currency));
        else
            subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_info, sale0.title);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // Every stored entry becomes one line, using the same three price forms as the subtext.
        for (SaleEntry sale : list) {

            Spanned lineSubtext;
            if (sale.oldPrice != null && sale.oldPrice > 0)
                lineSubtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_multiple, sale.title,
                        PriceFormatter.format(getApplicationContext(), sale.oldPrice, sale.currency), PriceFormatter.format(getApplicationContext(), sale.price, sale.currency));
            else if (sale.price != null && sale.price > 0)
                lineSubtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_onlyprice, sale.title,
                        PriceFormatter.format(getApplicationContext(), sale.price, sale.currency));
            else
                lineSubtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_info, sale.title);

            inboxStyle.addLine(lineSubtext);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "featured")
                .setSmallIcon(R.drawable.ico_notify)
                .setContentText(subtext)
                .setContentTitle(title)
                .setDeleteIntent(createCancelIntent(1))
                .setContentIntent(createMainIntent())
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary))
                .setAutoCancel(true)
                .setStyle(inboxStyle);

        // Uses the same 25 cutoff as the title choice.
        if (list.size() <= 25)
            builder.setNumber(num);

        return builder.build();
    }

    private Notification createMultipleWatchlistNotification(WatchlistNotificationData data) {
        ArrayList<WatchlistEntry> list = data.getEntries();
        // The list is reversed as for sales, and the caller only builds this view when the count
        // is above 1, so get(0) exists.
        Collections.reverse(list);

        int num = data.getCount();

        String title = getString(R.string.notification_watchlist_title_multiple, num);

        WatchlistEntry entry0 = list.get(0);
        // Unlike the sales lines, watchlist lines always use the old-and-new price format, and the
        // count has no 25 cap.
        Spanned subtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_multiple, entry0.title,
                PriceFormatter.format(getApplicationContext(), entry0.oldPrice, entry0.currency), PriceFormatter.format(getApplicationContext(), entry0.price, entry0.currency));

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        for (WatchlistEntry entry : list) {

            Spanned lineSubtext = Utils.getHtmlString(getApplicationContext(), R.string.notification_subtext_multiple, entry.title,
                    PriceFormatter.format(getApplicationContext(), entry.oldPrice, entry.currency), PriceFormatter.format(getApplicationContext(), entry.price, entry.currency));


            inboxStyle.addLine(lineSubtext);
        }

        // Tapping opens MainActivity with start_tab 3 through the shared request-code-30 intent.
        return new NotificationCompat.Builder(this, "watchlist")
                .setSmallIcon(R.drawable.ico_notify_watchlist)
                .setContentText(subtext)
                .setNumber(num)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary))
                .setDeleteIntent(createCancelIntent(2))
                .setContentIntent(createWatchlistTabIntent())
                .setStyle(inboxStyle)
                .build();
    }

    /**
     * The "id" extra carries the display title, not a numeric id. Watchlist items pass -1 as
     * saleId. Request code 20 for sales and 21 for watchlist, with FLAG_CANCEL_CURRENT, leaves only
     * the most recently created redirect intent of each kind valid.
     */
    private PendingIntent createRedirectIntent(String uri, int type, String sourcePage, String title, long saleId) {
        // Store URL built from the package name and the source page, which is "sale" or
        // "watchlist" in the shown calls.
        String url = Utils.buildStoreUrl(getApplicationContext(), uri, sourcePage);
        Intent intent = new Intent(getApplicationContext(), RedirectActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notification_type", type);
        intent.putExtra("id", title);
        intent.putExtra("sale_id", saleId);

        return PendingIntent.getActivity(getApplicationContext(), "watchlist".equals(sourcePage) ? 21 : 20,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager and the repository singleton are fetched once per service instance and
        // reused for every message.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        appRepository = AppRepository.getInstance(getApplicationContext());
    }
}
