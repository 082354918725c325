/*
 * Holds an app sale entry with a current price, an original price and a count, filled from
 * PendingSaleData or from a Parcel. Unlike most of the other models it implements Parcelable
 * directly instead of extending ParcableObject, so it declares describeContents itself. It has no
 * boolean fields to convert.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.PendingSaleData;

public class PendingSale implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PendingSaleCreator();
    public String name;
    public double price;
    public double originalPrice;
    public String category;
    public int installs;
    public long timestamp;
    public int rank;
    public int count;
    public String developer;
    public String iconUrl;
    
    /**
     * Sets only the name; all other fields keep their defaults of null or 0.
     */
    public PendingSale(String name) {
        this.name = name;
    }
    
    public PendingSale(Parcel source) {
        readFromParcel(source);
    }
    
    public PendingSale(PendingSaleData info) {
        name = info.getName();
        timestamp = info.getTimestamp();
        rank = info.getRank();
        developer = info.getDeveloper();
        category = info.getCategory();
        price = info.getPrice();
        originalPrice = info.getOriginalPrice();
        installs = info.getInstalls();
        count = info.getCount();
        iconUrl = info.getIconUrl();
    }
    
    /**
     * Returns the discount as a negative whole percent. For example, originalPrice 4.00 and price
     * 3.00 give 100/4 * 1 = 25, which is rounded and negated to -25. A zero or negative
     * originalPrice returns 0 before any division.
     */
    public int discountPercent() {
        if (originalPrice <= 0) return 0;
        else {
            double discount = 100.0/originalPrice * (originalPrice - price);
            return (-1) * (int) (double) Math.round(discount);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Field order here must match readFromParcel exactly, since the Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeLong(timestamp);
        parcel.writeInt(rank);
        parcel.writeString(developer);
        parcel.writeString(category);
        parcel.writeDouble(price);
        parcel.writeDouble(originalPrice);
        parcel.writeInt(installs);
        parcel.writeInt(count);
        parcel.writeString(iconUrl);
    }
    
    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        timestamp = parcel.readLong();
        rank = parcel.readInt();
        developer = parcel.readString();
        category = parcel.readString();
        price = parcel.readDouble();
        originalPrice = parcel.readDouble();
        installs = parcel.readInt();
        count = parcel.readInt();
        iconUrl = parcel.readString();
    }
}
