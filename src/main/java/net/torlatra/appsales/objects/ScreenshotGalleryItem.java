/*
 * Holds one screenshot's URL and ratio, converted from ScreenshotData or rebuilt from a Parcel in
 * url-then-ratio order. Sale keeps a list of these and parcels them through writeList.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.ScreenshotData;

public class ScreenshotGalleryItem extends ParcableObject {
    public static final Parcelable.Creator CREATOR = new ScreenshotGalleryItemCreator();
    public String url;
    public double ratio;

    /**
     * Leaves url null and ratio 0.
     */
    public ScreenshotGalleryItem() {}

    public ScreenshotGalleryItem(Parcel source) {
        readFromParcel(source);
    }

    public ScreenshotGalleryItem(ScreenshotData info) {
        url = info.getUrl();
        ratio = info.getRatio();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeDouble(ratio);
    }

    private void readFromParcel(Parcel parcel) {
        url = parcel.readString();
        ratio = parcel.readDouble();
    }
}
