/*
 * Holds one app entry from the Paid2Free list, built either from the server model Paid2FreeAppData
 * or from a Parcel. writeToParcel and readFromParcel move the same eleven fields in the same
 * order. A field added to one must be added to the other at the same position, or every later
 * value is read wrongly.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.Paid2FreeAppData;

public class Paid2FreeApp extends ParcableObject {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Paid2FreeAppCreator();
    
    public double price;
    public String name;
    public long timestamp;
    public int rank;
    public String developer;
    public String category;
    public int installs;
    public long firstSeen;
    public double rating;
    public boolean free;
    public String iconUrl;
    
    /**
     * Used when rebuilding from a Parcel; it fills every field by reading in writeToParcel's
     * order.
     */
    public Paid2FreeApp(Parcel source) {
        readFromParcel(source);
    }
    
    public Paid2FreeApp(Paid2FreeAppData info) {
        name = info.getName();
        timestamp = info.getTimestamp();
        rank = info.getRank();
        developer = info.getDeveloper();
        category = info.getCategory();
        price = info.getPrice();
        installs = info.getInstalls();
        firstSeen = info.getFirstSeen();
        rating = info.getRating();
        free = info.getFree();
        iconUrl = info.getIconUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeLong(timestamp);
        parcel.writeInt(rank);
        parcel.writeString(developer);
        parcel.writeString(category);
        parcel.writeDouble(price);
        parcel.writeInt(installs);
        parcel.writeLong(firstSeen);
        parcel.writeDouble(rating);
        // Booleans travel as ints through the ParcableObject helpers: true becomes 1, and only 1
        // reads back as true.
        parcel.writeInt(boolToInt(free));
        parcel.writeString(iconUrl);
    }
    
    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        timestamp = parcel.readLong();
        rank = parcel.readInt();
        developer = parcel.readString();
        category = parcel.readString();
        price = parcel.readDouble();
        installs = parcel.readInt();
        firstSeen = parcel.readLong();
        rating = parcel.readDouble();
        free = intToBool(parcel.readInt());
        iconUrl = parcel.readString();
    }
}
