/*
 * Models a watched app and its price history, built from the list model WatchListAppData, from the
 * details model WatchListAppDetailsData, or from a Parcel. Both server constructors copy the
 * fields and convert the price history. They then derive currentPrice from the last entry, and
 * originalPrice from the entry before it when the latest change is recent. discountPercent
 * compares these two derived prices, and the Parcel carries them as stored values rather than
 * recomputing them.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.WatchListAppData;
import com.server.api.client.model.WatchListAppDetailsData;
import com.server.api.client.model.WatchListPriceEntry;

import java.util.ArrayList;

public class WatchListApp implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WatchListAppCreator();
    public String name;
    public String packageName;
    public String category;
    public String iconUrl;
    public int installs;
    /**
     * A whole-number rating. Only the details constructor and readFromParcel set it, so an
     * instance built from WatchListAppData keeps 0.
     */
    public int rating;
    public long timestamp;
    public double currentPrice;
    public ArrayList<PriceHistoryEntry> priceHistory = new ArrayList<PriceHistoryEntry>();

    /**
     * Set to -1 when there is no recent earlier price, which makes discountPercent return 0.
     */
    public double originalPrice;

    public WatchListApp(Parcel source) {
        readFromParcel(source);
    }

    public WatchListApp(WatchListAppData info) {
        name = info.getName();
        packageName = info.getPackageName();
        iconUrl = info.getIconUrl();
        category = info.getCategory();
        installs = info.getInstalls();
        timestamp = info.getTimestamp();

        if (info.getPriceHistory() != null) {
            for (WatchListPriceEntry item : info.getPriceHistory()) {
                priceHistory.add(new PriceHistoryEntry(item.getTimestamp(), item.getPrice()));
            }
        }

        // Must run after priceHistory is filled, since both helpers read its last entries.
        currentPrice = latestPrice();
        originalPrice = previousPriceIfRecent();
    }

    public WatchListApp(WatchListAppDetailsData info) {
        name = info.getName();
        packageName = info.getPackageName();
        iconUrl = info.getIconUrl();
        category = info.getCategory();
        installs = info.getInstalls();
        timestamp = info.getTimestamp();
        rating = info.getRating();

        if (info.getPriceHistory() != null) {
            for (WatchListPriceEntry item : info.getPriceHistory()) {
                priceHistory.add(new PriceHistoryEntry(item.getTimestamp(), item.getPrice()));
            }
        }

        currentPrice = latestPrice();
        originalPrice = previousPriceIfRecent();
    }

    /**
     * Treats the last history entry as the newest, so the server list is expected oldest first. An
     * empty history gives -1.
     */
    private double latestPrice() {
        if (priceHistory.size() >= 1)
            return priceHistory.get(priceHistory.size() - 1).price;
        else
            return -1;
    }

    /**
     * Returns the second-last price only when the app's timestamp is less than two days after the
     * latest entry; otherwise it returns -1. For example, a timestamp of 200,000,000 and a latest
     * entry at 100,000,000 give a difference of 100,000,000, which is below 172,800,000, so the
     * earlier price is returned. Fewer than two entries also give -1.
     */
    private double previousPriceIfRecent() {
        if (priceHistory.size() >= 2) {
            PriceHistoryEntry current = priceHistory.get(priceHistory.size() - 1);
            PriceHistoryEntry previous = priceHistory.get(priceHistory.size() - 2);
            long difference = timestamp - current.timestamp;
            // 1000 * 60 * 60 * 24 * 2 is 172,800,000, which stays within int range before it
            // widens to long.
            long twoDaysInMillis = 1000 * 60 * 60 * 24 * 2;
            if (difference < twoDaysInMillis) {
                return previous.price;
            }
        }

        return -1;
    }

    public int discountPercent() {
        if (originalPrice <= 0) return 0;
        else {
            double discount = 100.0/originalPrice * (originalPrice - currentPrice);
            return (-1) * (int) (double) Math.round(discount);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(packageName);
        parcel.writeString(iconUrl);
        parcel.writeString(category);
        parcel.writeInt(installs);
        parcel.writeLong(timestamp);
        parcel.writeInt(rating);
        parcel.writeDouble(currentPrice);
        parcel.writeDouble(originalPrice);
        parcel.writeList(priceHistory);
    }

    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        packageName = parcel.readString();
        iconUrl = parcel.readString();
        category = parcel.readString();
        installs = parcel.readInt();
        timestamp = parcel.readLong();
        rating = parcel.readInt();
        currentPrice = parcel.readDouble();
        originalPrice = parcel.readDouble();
        priceHistory = parcel.readArrayList(PriceHistoryEntry.class.getClassLoader());
    }
}
