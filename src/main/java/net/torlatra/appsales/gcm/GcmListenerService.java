/*
 * Turns push messages received through Google Cloud Messaging into system notifications for sales
 * and watchlist price changes. onHandleIntent reads the numeric "t" extra and dispatches to a sale
 * or watchlist handler. Each handler filters by preferences held in AppDataManager, merges
 * accepted items into a summary persisted there, then picks either a single-item notification or
 * an inbox-style summary. Sale notifications are always posted under id 1 and watchlist ones under
 * id 2, so each new post replaces the previous one of its kind. Each carries a delete intent from
 * createCancelIntent with that same type number, broadcast to NotificationBroadcastReceiver when
 * the user dismisses it.
 */
package net.torlatra.appsales.gcm;

import android.app.IntentService;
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

import com.b.a.u;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatra.appsales.MainActivity;
import net.torlatra.appsales.R;
import net.torlatra.appsales.RedirectActivity;
import net.torlatra.appsales.SaleDetailActivity;
import net.torlatra.appsales.data.AppDataManager;
import net.torlatra.appsales.filter.SaleFilter;
import net.torlatra.appsales.gcm.model.SaleItem;
import net.torlatra.appsales.gcm.model.SaleMessage;
import net.torlatra.appsales.gcm.model.WatchlistItem;
import net.torlatra.appsales.gcm.model.WatchlistMessage;
import net.torlatra.appsales.settings.SaleThresholds;
import net.torlatra.appsales.util.PriceFormatter;
import net.torlatra.appsales.util.TextFormatter;

import org.json.JSONArray;
import org.json.JSONException;

public class GcmListenerService extends IntentService {
	/**
	 * Both fields are set in onCreate, which the service runs before onHandleIntent, so the
	 * handlers use them without null checks.
	 */
	private NotificationManager	notificationManager;
	private AppDataManager		dataManager;

	public GcmListenerService() {
		super("GcmListenerService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		dataManager = AppDataManager.getInstance(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// getMessageType separates ordinary payloads from the other GCM message types; only
		// MESSAGE_TYPE_MESSAGE is processed below.
		String messageType = gcm.getMessageType(intent);

		if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Logger.getLogger("GCM_RECEIVED").log(Level.INFO, extras.toString());

				// The "t" extra selects the handler: 1 for watchlist, 0 for sale; any other number
				// is ignored, though the wakeful intent is still completed below.
				int type = Integer.valueOf(extras.getString("t"));

				if (type == 1)
					handleWatchlistMessage(extras);
				else if (type == 0)
					handleSaleMessage(extras);
			}
		}
		// Reached after a handled message and also when extras are empty or the type is not a
		// plain message, so the wakeful start made by GcmBroadcastReceiver is finished on each of
		// those paths.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Only the "notifywl" preference decides this, defaulting to true when unset.
	 */
	private boolean shouldNotifyWatchlist(WatchlistMessage msg) {
		return dataManager.getPreferences().getBoolean("notifywl", true);
	}

	/**
	 * Accepts a sale only when every gate passes in order: the "notifysales" preference (default
	 * true), an id strictly above the stored "last_id", the discount and score thresholds, the
	 * excluded-category list and the flagged mode. "last_id" is read here but not written.
	 */
	private boolean shouldNotifySale(SaleMessage msg, SaleFilter filter) {
		if (dataManager.getPreferences().getBoolean("notifysales", true)) {
			int last_id = dataManager.getPreferences().getInt("last_id", 0);
			// Example: with last_id 100, a message with id 100 is dropped and one with id 101
			// continues; when "last_id" was never saved it reads 0, so any positive id passes.
			if (msg.id > last_id) {
				SaleThresholds thresholds = dataManager.getSaleThresholds();
				// The discount check is skipped when oldPrice is null or not above zero, and the
				// score check when score is zero or below. With minDiscount 50, a message whose
				// getDiscount() returns 30 and whose oldPrice is positive is rejected, while one
				// with oldPrice 0 and score 0 passes both checks.
				if ((msg.oldPrice == null || !(msg.oldPrice > 0) || msg.getDiscount() >= thresholds.minDiscount) && (msg.score <= 0 || msg.score >= thresholds.minScore)) {
					// filter
					String[] packagenames = TextUtils.join(",", filter.getExcludedCategories()).split(",");

					String id = String.valueOf(msg.categoryId);
					for (int i = 0; i < packagenames.length; i++) {
						String f = packagenames[i];
						// An entry equal to the category id excludes the sale directly; entries
						// "303", "304" and "305" instead exclude sales whose type is 1, 2 or 3,
						// whatever their category.
						if (f.equals(id))
							return false;
						else if (f.equals("303") && msg.type == 1)
							return false;
						else if (f.equals("304") && msg.type == 2)
							return false;
						else if (f.equals("305") && msg.type == 3)
							return false;
					}
					// Flagged sales are dropped only when the flagged mode is 1; any other mode
					// lets them through.
					if (msg.flagged && filter.getFlaggedMode() == 1)
						return false;

					return true;
				}
			}
		}
		return false;
	}

	private void handleSaleMessage(Bundle extras) {
		try {
			// The "d" extra holds a JSON array of sale objects; a JSONException while parsing
			// skips the save and notify steps below.
			JSONArray data = new JSONArray(extras.getString("d"));

			SaleSummary summary = dataManager.getSaleSummary();
			ArrayList<SaleMessage> msgs = new ArrayList<SaleMessage>();
			SaleFilter sf = dataManager.getSaleFilter();
			for (int i = 0; i < data.length(); i++) {
				SaleMessage msg = new SaleMessage(data.getJSONObject(i));
				if (shouldNotifySale(msg, sf)) {
					summary.add(msg.id, msg.title, msg.price, msg.oldPrice, msg.currency);
					msgs.add(msg);
				}
			}
			// The summary is saved even when no sale in this delivery was accepted.
			dataManager.saveSaleSummary(summary.serialize());
			Notification n = null;
			// The summary style needs at least one sale accepted now and more than one stored
			// item, e.g. one new sale added to a summary already holding one item. The single
			// style needs exactly one accepted sale and at most one stored item. With no accepted
			// sale n stays null and nothing is posted, leaving any earlier notification as it was.
			if (!msgs.isEmpty() && summary.items.size() > 1)
				n = buildSaleSummaryNotification(summary);
			else if (msgs.size() == 1)
				n = buildSaleNotification(msgs.get(0));
			if (n != null)
				notificationManager.notify(1, n);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleWatchlistMessage(Bundle b) {
		// Watchlist data is read straight from the bundle extras rather than from JSON, one item
		// per delivery.
		final WatchlistMessage msg = new WatchlistMessage(b);
		if (shouldNotifyWatchlist(msg)) {
			WatchlistSummary summary = dataManager.getWatchlistSummary();
			summary.add(msg.storeUrl, msg.title, msg.price, msg.oldPrice, msg.currency);
			dataManager.saveWatchlistSummary(summary);
			// The summary is saved before the count is read; more than one stored item selects the
			// inbox style, otherwise only this message is shown.
			Notification n = summary.getCount() > 1 ? buildWatchlistSummaryNotification(summary) : buildWatchlistNotification(msg);
			notificationManager.notify(2, n);
		}
	}

	/**
	 * Request code 30 is shared by the tab, main and sale-detail intents, and the home intent uses 31.
	 * FLAG_CANCEL_CURRENT ignores extras when matching, so a newer MainActivity intent with the same
	 * request code cancels the one held by an older notification.
	 */
	private PendingIntent createHomeIntent() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		return PendingIntent.getActivity(getApplicationContext(), 31, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Builds the same target, extra and request code as createMainIntent, so either one replaces
	 * the other's pending intent.
	 */
	private PendingIntent createTabIntent(String tab) {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("start_tab", 3);
		return PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private PendingIntent createRedirectIntent(String url, int nType, String urlParam, String id, long saleId) {
		// The store URL is rewritten by TextFormatter.getStoreUrl with urlParam before it goes
		// into the extras.
		url = TextFormatter.getStoreUrl(getApplicationContext(), url, urlParam);
		Intent intent = new Intent(getApplicationContext(), RedirectActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("notification_type", nType);
		intent.putExtra("id", id);
		intent.putExtra("sale_id", saleId);
		// Request code 21 for "watchlist" and 20 otherwise keeps the sale and watchlist store
		// actions apart, so posting one does not cancel the other's pending intent.
		return PendingIntent.getActivity(getApplicationContext(), "watchlist".equals(urlParam) ? 21 : 20, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private PendingIntent createSaleDetailIntent(long saleId) {
		// The target class differs from MainActivity, so this pending intent is matched separately
		// despite the shared request code; its sale_id extra is replaced by each new single-sale
		// notification.
		Intent intent = new Intent(getApplicationContext(), SaleDetailActivity.class);
		intent.putExtra("sale_id", saleId);
		return PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private PendingIntent createMainIntent() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("start_tab", 3);
		return PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private Notification buildWatchlistSummaryNotification(WatchlistSummary summary) {
		ArrayList<WatchlistItem> items = summary.getItems();
		// Reversing the list puts the element getItems returned last at index 0, so it becomes
		// both the content text and the first inbox line.
		Collections.reverse(items);
		int numItems = summary.getCount();

		final String title = getString(R.string.notification_watchlist_title_multiple, numItems);
		WatchlistItem first = items.get(0);

		final Spanned text = TextFormatter.getSpanned(getApplicationContext(), R.string.notification_subtext_multiple, first.title,
				PriceFormatter.format(getApplicationContext(), first.oldPrice, first.currency), PriceFormatter.format(getApplicationContext(), first.price, first.currency));

		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
		for (WatchlistItem i : items) {
			final Spanned lbl = TextFormatter.getSpanned(getApplicationContext(), R.string.notification_subtext_multiple, i.title, PriceFormatter.format(getApplicationContext(), i.oldPrice, i.currency),
					PriceFormatter.format(getApplicationContext(), i.price, i.currency));
			style.addLine(lbl);
		}
		NotificationCompat.Builder b = new NotificationCompat.Builder(this);
		// Unlike the sale summary, the count badge is always set and tapping opens MainActivity on
		// start_tab 3.
		b.setSmallIcon(R.drawable.ico_notify_watchlist).setContentText(text).setNumber(numItems).setContentTitle(title).setAutoCancel(true).setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary)).setDeleteIntent(createCancelIntent(2))
				.setContentIntent(createMainIntent()).setStyle(style);

		return b.build();
	}

	private Notification buildSaleSummaryNotification(SaleSummary summary) {
		ArrayList<SaleItem> items = summary.getItems();
		Collections.reverse(items);
		int numItems = summary.getCount();

		String title = getString(R.string.notification_sale_title_multiple, numItems);
		// Above 25 items the title switches to a text without the count, and setNumber below is
		// skipped; e.g. 30 items give that title and no badge, while 25 show both.
		if (items.size() > 25)
			title = getString(R.string.notification_sale_title_too_many);

		SaleItem first = items.get(0);

		// The text is chosen three ways: an oldPrice above zero shows old and new price, otherwise
		// a price above zero shows only that price, otherwise only the title goes into the info
		// string.
		final Spanned text = first.oldPrice != null && first.oldPrice > 0.0 ? TextFormatter.getSpanned(getApplicationContext(), R.string.notification_subtext_multiple, first.title,
				PriceFormatter.format(getApplicationContext(), first.oldPrice, first.currency), PriceFormatter.format(getApplicationContext(), first.price, first.currency)) : first.price != null && first.price > 0.0 ? TextFormatter
				.getSpanned(getApplicationContext(), R.string.notification_subtext_onlyprice, new Object[] { first.title, PriceFormatter.format(getApplicationContext(), first.price, first.currency) })
				: TextFormatter.getSpanned(getApplicationContext(), R.string.notification_subtext_info, first.title);

		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
		for (SaleItem i : items) {
			final Spanned lbl = i.oldPrice != null && i.oldPrice > 0.0 ? TextFormatter.getSpanned(getApplicationContext(), R.string.notification_subtext_multiple, i.title,
					PriceFormatter.format(getApplicationContext(), i.oldPrice, i.currency), PriceFormatter.format(getApplicationContext(), i.price, i.currency)) : i.price != null && i.price > 0.0 ? TextFormatter.getSpanned(
					getApplicationContext(), R.string.notification_subtext_onlyprice, i.title, PriceFormatter.format(getApplicationContext(), i.price, i.currency)) : TextFormatter.getSpanned(getApplicationContext(),
					R.string.notification_subtext_info, i.title);
			style.addLine(lbl);
		}
		NotificationCompat.Builder b = new NotificationCompat.Builder(this);
		b.setSmallIcon(R.drawable.ico_notify).setContentText(text).setContentTitle(title).setDeleteIntent(createCancelIntent(1)).setContentIntent(createHomeIntent()).setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary)).setAutoCancel(true).setStyle(style);

		if (items.size() <= 25)
			b.setNumber(numItems);

		return b.build();
	}

	private Notification buildSaleNotification(SaleMessage msg) {
		Bitmap icon = null;
		// The large icon is fetched only when an icon URL exists and the SDK is 16 or newer, at
		// the size of the notification_icon_size dimension; on IOException it stays null and the
		// notification is built without one.
		if (msg.iconUrl != null && Build.VERSION.SDK_INT >= 16) {
			try {
				icon = u.a(getApplicationContext()).a(TextFormatter.getIconUrl(msg.iconUrl, (int) getApplicationContext().getResources().getDimension(R.dimen.notification_icon_size))).c();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Uses the same three-way price choice as the summary but with single-item strings that
		// omit the title, since the title is already the content title.
		final Spanned text = msg.oldPrice != null && msg.oldPrice > 0.0 ? TextFormatter.getSpanned(getApplicationContext(), R.string.notification_sale_subtext_single, PriceFormatter.format(getApplicationContext(), msg.oldPrice, msg.currency),
				PriceFormatter.format(getApplicationContext(), msg.price, msg.currency)) : msg.price != null && msg.price > 0.0 ? TextFormatter.getSpanned(getApplicationContext(), R.string.notification_sale_subtext_onlyprice,
				PriceFormatter.format(getApplicationContext(), msg.price, msg.currency)) : TextFormatter.getSpanned(getApplicationContext(), R.string.notification_sale_subtext_info);

		NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());
		b.setSmallIcon(R.drawable.ico_notify).setContentTitle(msg.title).setContentText(text).setDeleteIntent(createCancelIntent(1)).setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary)).setLargeIcon(icon).setAutoCancel(true)
				.setContentIntent(createSaleDetailIntent(msg.id));
		// The store action is added only with a store URL; its id label joins title and sale id,
		// e.g. "Foo (42)".
		if (msg.storeUrl != null) {
			String id = msg.title + " (" + msg.id + ")";
			b.addAction(R.drawable.notification_actions_googleplay, getString(R.string.notification_action_gplay), createRedirectIntent(msg.storeUrl, 0, "sale", id, msg.id));
		}

		return b.build();
	}

	private Notification buildWatchlistNotification(WatchlistMessage msg) {
		Bitmap icon = null;
		if (msg.iconUrl != null && Build.VERSION.SDK_INT >= 16) {
			try {
				icon = u.a(getApplicationContext()).a(TextFormatter.getIconUrl(msg.iconUrl, (int) getApplicationContext().getResources().getDimension(R.dimen.notification_icon_size))).c();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Watchlist text always formats both oldPrice and price.
		final Spanned text = TextFormatter.getSpanned(getApplicationContext(), R.string.notification_watchlist_subtext_single, PriceFormatter.format(getApplicationContext(), msg.oldPrice, msg.currency),
				PriceFormatter.format(getApplicationContext(), msg.price, msg.currency));
		NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());
		// Here the store action is always added, with saleId -1, and tapping opens MainActivity
		// through createTabIntent.
		b.setSmallIcon(R.drawable.ico_notify_watchlist).setContentTitle(msg.title).setContentText(text).setDeleteIntent(createCancelIntent(2)).setLargeIcon(icon).setColor(ContextCompat.getColor(getApplicationContext(), R.color.appSalesPrimary)).setAutoCancel(true)
				.addAction(R.drawable.notification_actions_googleplay, getString(R.string.notification_action_gplay), createRedirectIntent(msg.storeUrl, 0, "watchlist", msg.title + " (" + msg.storeUrl + ")", -1))
				.setContentIntent(createTabIntent(msg.storeUrl));

		return b.build();
	}

	protected PendingIntent createCancelIntent(int type) {
		Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
		intent.setAction("notification_cancelled");
		intent.putExtra("type", type);
		// Request code 10 plus type gives 11 for sales and 12 for watchlist, so the two delete
		// intents, which differ only in extras, never replace each other; FLAG_CANCEL_CURRENT
		// swaps in a fresh one each time the same kind is posted.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 10 + type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pIntent;
	}

}
