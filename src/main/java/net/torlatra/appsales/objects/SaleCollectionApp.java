/*
 * Models one app of a sale collection, built from SaleCollectionAppData or from a Parcel, with a
 * discountPercent helper. Its nine fields are written and read in the same order. Sale carries a
 * list of these inside its own Parcel.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.SaleCollectionAppData;

public class SaleCollectionApp extends ParcableObject {
    public static final Parcelable.Creator CREATOR = new SaleCollectionAppCreator();
    public String name;
    public String packageName;
    public String iconUrl;
    public double price;
    public double originalPrice;
    public long timestamp;
    public double rating;
    public String category;
    public int installs;

    /**
     * The no-argument form leaves every field null or 0, which discountPercent turns into 0.
     */
    public SaleCollectionApp() {}

    public SaleCollectionApp(Parcel source) {
        readFromParcel(source);
    }

    public SaleCollectionApp(SaleCollectionAppData info) {
        name = info.getName();
        packageName = info.getPackageName();
        iconUrl = info.getIconUrl();
        price = info.getPrice();
        originalPrice = info.getOriginalPrice();
        timestamp = info.getTimestamp();
        rating = info.getRating();
        category = info.getCategory();
        installs = info.getInstalls();
    }

    /**
     * Only an originalPrice of exactly 0 returns 0 early, which avoids a division by zero.
     * Otherwise, price 1.50 against 5.00 gives 100/5 * 3.50 = 70, returned as -70.
     */
    public int discountPercent() {
        if (originalPrice == 0) return 0;
        else {
            double discount = 100.0/originalPrice * (originalPrice - price);
            return (-1) * (int) (double) Math.round(discount);
        }
    }

    /**
     * Order must stay in step with readFromParcel, since values are read back by position only.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(packageName);
        parcel.writeString(iconUrl);
        parcel.writeDouble(price);
        parcel.writeDouble(originalPrice);
        parcel.writeLong(timestamp);
        parcel.writeDouble(rating);
        parcel.writeString(category);
        parcel.writeInt(installs);
    }

    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        packageName = parcel.readString();
        iconUrl = parcel.readString();
        price = parcel.readDouble();
        originalPrice = parcel.readDouble();
        timestamp = parcel.readLong();
        rating = parcel.readDouble();
        category = parcel.readString();
        installs = parcel.readInt();
    }
}
