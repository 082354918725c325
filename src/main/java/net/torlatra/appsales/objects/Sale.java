/*
 * Models one sale record from the server's SaleData, together with its similar apps, collection
 * apps, screenshots, price history and vouchers, each converted into its own parcelable model. The
 * SaleData constructor copies the scalar fields, converts each non-null nested list and finally
 * derives daysSinceSale, which needs saleTime to be set already. writeToParcel and readFromParcel
 * keep one fixed field order. The nested lists are written with writeList and read back with
 * readArrayList, using each element class's loader.
 */
package net.torlatra.appsales.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.api.client.model.SaleCollectionAppData;
import com.server.api.client.model.SaleData;
import com.server.api.client.model.SalePriceEntry;
import com.server.api.client.model.ScreenshotData;
import com.server.api.client.model.SimilarAppData;
import com.server.api.client.model.VoucherData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Sale extends ParcableObject {
    public static final Parcelable.Creator CREATOR = new SaleCreator();
    public long saleId;
    public String currency;
    public double finalPrice;
    public double originalPrice;
    public long saleTime;
    public String developerName;
    public String appPackage;
    public long updateTime;
    public double rating;
    public String storeUrl;
    public boolean refunded;
    public int quantity;
    public String countryCode;
    public String countryName;
    public boolean paid;
    public String appName;
    public String iconUrl;
    /**
     * A boxed Long, unlike the other numeric fields. The Sale(long) constructor sets it to -1, and
     * readFromParcel always restores a non-null value.
     */
    public Long appId;
    public String status;
    public String reviewer;
    public String reviewText;
    public int rank;
    public boolean isFree;
    public boolean isUpdate;
    public boolean isPromo;
    public String deviceName;
    public String locale;
    /**
     * The nested lists start empty so the SaleData constructor can add to them. A null list from
     * the server leaves them empty rather than null.
     */
    public List<SimilarApp> similarApps = new ArrayList<SimilarApp>();
    /**
     * Whole days from saleTime to the latest full report date. The SaleData constructor computes
     * it, and parceling carries it over.
     */
    public long daysSinceSale;
    public ArrayList<ScreenshotGalleryItem> screenshots = new ArrayList<ScreenshotGalleryItem>();
    public ArrayList<Voucher> vouchers = new ArrayList<Voucher>();
    public ArrayList<PriceHistoryEntry> priceHistory = new ArrayList<PriceHistoryEntry>();
    public ArrayList<SaleCollectionApp> collectionApps = new ArrayList<SaleCollectionApp>();

    /**
     * Returns the negative whole percent off. For example, finalPrice 0.99 against originalPrice
     * 2.99 gives 100/2.99 * 2.00 = 66.89, which rounds to 67 and is returned as -67. A zero or
     * negative originalPrice returns 0 before any division.
     */
    public int discountPercent() {
        if (originalPrice <= 0) return 0;
        else {
            double discount = 100.0/originalPrice * (originalPrice - finalPrice);
            return (-1) * (int) (double) Math.round(discount);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(saleId);
        parcel.writeString(currency);
        parcel.writeDouble(finalPrice);
        parcel.writeDouble(originalPrice);
        parcel.writeLong(saleTime);
        parcel.writeString(developerName);
        parcel.writeString(appPackage);
        parcel.writeLong(updateTime);
        parcel.writeDouble(rating);
        parcel.writeString(storeUrl);
        parcel.writeInt(boolToInt(refunded));
        parcel.writeInt(quantity);
        parcel.writeString(countryCode);
        parcel.writeString(countryName);
        parcel.writeInt(boolToInt(paid));
        parcel.writeString(appName);
        parcel.writeString(iconUrl);
        // reviewText is written before reviewer and status, and readFromParcel reads them in that
        // same order. Swapping two fields of the same type would not fail; it would silently
        // exchange their values.
        parcel.writeString(reviewText);
        parcel.writeString(reviewer);
        parcel.writeString(status);
        parcel.writeLong(appId);
        parcel.writeInt(rank);
        parcel.writeInt(boolToInt(isFree));
        parcel.writeInt(boolToInt(isUpdate));
        parcel.writeInt(boolToInt(isPromo));
        parcel.writeString(deviceName);
        parcel.writeString(locale);
        parcel.writeLong(daysSinceSale);
        // writeList stores each Parcelable element together with its class name, so readArrayList
        // needs a class loader that can find the element class.
        parcel.writeList(similarApps);
        parcel.writeList(priceHistory);
        parcel.writeList(screenshots);
        parcel.writeList(vouchers);
        parcel.writeList(collectionApps);
    }
    
    private void readFromParcel(Parcel parcel) {
        saleId = parcel.readLong();
        currency = parcel.readString();
        finalPrice = parcel.readDouble();
        originalPrice = parcel.readDouble();
        saleTime = parcel.readLong();
        developerName = parcel.readString();
        appPackage = parcel.readString();
        updateTime = parcel.readLong();
        rating = parcel.readDouble();
        storeUrl = parcel.readString();
        refunded = intToBool(parcel.readInt());
        quantity = parcel.readInt();
        countryCode = parcel.readString();
        countryName = parcel.readString();
        paid = intToBool(parcel.readInt());
        appName = parcel.readString();
        iconUrl = parcel.readString();
        reviewText = parcel.readString();
        reviewer = parcel.readString();
        status = parcel.readString();
        appId = parcel.readLong();
        rank = parcel.readInt();
        isFree = intToBool(parcel.readInt());
        isUpdate = intToBool(parcel.readInt());
        isPromo = intToBool(parcel.readInt());
        deviceName = parcel.readString();
        locale = parcel.readString();
        daysSinceSale = parcel.readLong();
        // readArrayList replaces the initialised empty lists with new ones built from the Parcel.
        similarApps = parcel.readArrayList(SimilarApp.class.getClassLoader());
        priceHistory = parcel.readArrayList(PriceHistoryEntry.class.getClassLoader());
        screenshots = parcel.readArrayList(ScreenshotGalleryItem.class.getClassLoader());
        vouchers = parcel.readArrayList(Voucher.class.getClassLoader());
        collectionApps = parcel.readArrayList(SaleCollectionApp.class.getClassLoader());
    }
    
    public Sale(Parcel source) {
        readFromParcel(source);
    }
    
    /**
     * Creates a placeholder that carries only the sale id, with appId set to -1 and all other
     * fields left at their defaults.
     */
    public Sale(long id) {
        this.saleId = id;
        appId = -1L;
    }
    
    public Sale(SaleData info, Date latestFullReportDate) {
        saleId = info.getSaleId();
        currency = info.getCurrency();
        finalPrice = info.getFinalPrice();
        originalPrice = info.getOriginalPrice();
        updateTime = info.getUpdateTime();
        rating = info.getRating();
        appId = info.getAppId();
        appName = info.getAppName();
        developerName = info.getDeveloperName();
        appPackage = info.getAppPackage();
        iconUrl = info.getIconUrl();
        storeUrl = info.getStoreUrl();
        refunded = info.getRefunded();
        quantity = info.getQuantity();
        countryCode = info.getCountryCode();
        countryName = info.getCountryName();
        paid = info.getPaid();
        reviewText = info.getReviewText();
        reviewer = info.getReviewer();
        status = info.getStatus();
        rank = info.getRank();
        isFree = info.getIsFree();
        isUpdate = info.getIsUpdate();
        isPromo = info.getIsPromo();
        deviceName = info.getDeviceName();
        saleTime = info.getSaleTime();
        locale = info.getLocale();
        // Each nested list from the server may be null. A null list is skipped, and the matching
        // field stays an empty list.
        if (info.getSimilarApps() != null) {
            for (SimilarAppData app : info.getSimilarApps()) {
                similarApps.add(new SimilarApp(app));
            }
        }
        if (info.getCollectionApps() != null) {
            for (SaleCollectionAppData app : info.getCollectionApps()) {
                collectionApps.add(new SaleCollectionApp(app));
            }
        }
        if (info.getScreenshots() != null) {
            for (ScreenshotData item : info.getScreenshots()) {
                screenshots.add(new ScreenshotGalleryItem(item));
            }
        }
        if (info.getPriceHistory() != null) {
            for (SalePriceEntry entry : info.getPriceHistory()) {
                priceHistory.add(new PriceHistoryEntry(entry.getTimestamp(), entry.getPrice()));
            }
        }
        if (info.getVouchers() != null) {
            for (VoucherData voucher : info.getVouchers()) {
                vouchers.add(new Voucher(voucher.getCode(), voucher.getValue()));
            }
        }

        // Computed last because daysBetween reads saleTime, which is assigned above.
        daysSinceSale = daysBetween(latestFullReportDate);
    }

    /**
     * Counts calendar days between saleTime and the report date. Both are formatted as
     * day-month-year strings and parsed back, which drops the time of day in the default time
     * zone. For example, a sale on 01.03 at 23:00 and a report date of 02.03 at 01:00 both become
     * midnight of their day and give 1, although only two hours passed. A report date before the
     * sale date comes out negative, and a ParseException returns 0.
     */
    private long daysBetween(Date latestFullReportDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        Date calendar = new Date();
        // saleTime is treated as epoch milliseconds, as Date.setTime expects.
        calendar.setTime(saleTime);
        String date1 = format.format(calendar);
        String date2 = format.format(latestFullReportDate);

        //Get the Date object representing it
        Date d1, d2;
        try {
            d1 = (Date) format.parseObject(date1);
            d2 = (Date) format.parseObject(date2);

            // rounded so that a daylight saving shift does not drop a day
            return Math.round((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
