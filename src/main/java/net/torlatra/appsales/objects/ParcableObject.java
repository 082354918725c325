/*
 * Base for parcelable models: it supplies describeContents and converts booleans to 1 or 0 for
 * Parcel int fields, with any value other than 1 reading back as false.
 */
package net.torlatra.appsales.objects;

import android.os.Parcelable;

public abstract class ParcableObject implements Parcelable {
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    protected boolean intToBool(int n) {
        return n == 1;
    }
    
    protected int boolToInt(boolean b) {
        return b ? 1 : 0;
    }
}
