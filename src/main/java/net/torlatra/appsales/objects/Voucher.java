/*
 * Holds a voucher code and its value as two strings, parcelled in code-then-value order both ways.
 * Sale builds these from VoucherData.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Voucher extends ParcableObject {
    public static final Parcelable.Creator CREATOR = new VoucherCreator();
    public String code;
    public String value;

    /**
     * Leaves code and value null.
     */
    public Voucher() {}

    public Voucher(Parcel source) {
        readFromParcel(source);
    }

    public Voucher(String code, String value) {
        this.code = code;
        this.value = value;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(value);
    }

    private void readFromParcel(Parcel parcel) {
        code = parcel.readString();
        value = parcel.readString();
    }
}
