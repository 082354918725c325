/*
 * Rebuilds PriceHistoryEntry objects from a Parcel through the entry's Parcel constructor, and
 * makes typed arrays for them.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of {@link PriceHistoryEntry}.
 */
public class PriceHistoryEntryCreator implements Parcelable.Creator<PriceHistoryEntry> {

    @Override
    public PriceHistoryEntry createFromParcel(Parcel source) {
        return new PriceHistoryEntry(source);
    }

    @Override
    public PriceHistoryEntry[] newArray(int size) {
        // Every element starts as null.
        return new PriceHistoryEntry[size];
    }
}
