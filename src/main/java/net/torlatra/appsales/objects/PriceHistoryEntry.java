/*
 * Pairs a timestamp with a price as one point of a price history, parcelled as a long then a
 * double, in the same order both ways.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceHistoryEntry implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PriceHistoryEntryCreator();
    public long timestamp;
    public double price;
    
    /**
     * The no-argument form leaves timestamp and price at 0. Sale and WatchListApp build entries
     * through the two-argument constructor from server price entries.
     */
    public PriceHistoryEntry() {}
    
    public PriceHistoryEntry(long timestamp, double price) {
        this.timestamp = timestamp;
        this.price = price;
    }
    
    public PriceHistoryEntry(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(timestamp);
        parcel.writeDouble(price);
    }
    
    private void readFromParcel(Parcel parcel) {
        timestamp = parcel.readLong();
        price = parcel.readDouble();
    }
}
