/*
 * Models an app listed as similar to a sale, copied from SimilarAppData or read back from a Parcel
 * in the same seven-field order in which it is written. discountPercent compares price with
 * originalPrice to give a negative whole percent.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.SimilarAppData;

public class SimilarApp extends ParcableObject {
    public static final Parcelable.Creator CREATOR = new SimilarAppCreator();
    public String name;
    public String packageName;
    public double price;
    public double originalPrice;
    public long timestamp;
    public double rating;
    public String iconUrl;

    /**
     * The no-argument form leaves every field null or 0.
     */
    public SimilarApp() {}

    public SimilarApp(Parcel source) {
        readFromParcel(source);
    }

    public SimilarApp(SimilarAppData info) {
        name = info.getName();
        packageName = info.getPackageName();
        price = info.getPrice();
        originalPrice = info.getOriginalPrice();
        timestamp = info.getTimestamp();
        rating = info.getRating();
        iconUrl = info.getIconUrl();
    }

    /**
     * Guards only against an originalPrice of exactly 0. For example, price 0 against 2.00 gives
     * 100/2 * 2 = 100, returned as -100.
     */
    public int discountPercent() {
        if (originalPrice == 0) return 0;
        else {
            double discount = 100.0/originalPrice * (originalPrice - price);
            return (-1) * (int) (double) Math.round(discount);
        }
    }

    /**
     * Write order mirrors readFromParcel: packageName follows name here, and iconUrl comes last.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(packageName);
        parcel.writeDouble(price);
        parcel.writeDouble(originalPrice);
        parcel.writeLong(timestamp);
        parcel.writeDouble(rating);
        parcel.writeString(iconUrl);
    }

    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        packageName = parcel.readString();
        price = parcel.readDouble();
        originalPrice = parcel.readDouble();
        timestamp = parcel.readLong();
        rating = parcel.readDouble();
        iconUrl = parcel.readString();
    }
}
