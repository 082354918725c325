/*
 * Rebuilds a Voucher from a Parcel through Voucher's Parcel constructor, and allocates Voucher
 * arrays of a requested size for Android unmarshalling.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of {@link Voucher}.
 */
public class VoucherCreator implements Parcelable.Creator<Voucher> {

    @Override
    public Voucher createFromParcel(Parcel source) {
        return new Voucher(source);
    }

    @Override
    public Voucher[] newArray(int size) {
        return new Voucher[size];
    }
}
