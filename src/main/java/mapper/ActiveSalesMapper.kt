/*
 * Turns one page of the active-sales API response into a GetActiveSalesResult. A failed response
 * becomes an exception. Otherwise each sale record becomes an ActiveSale with a completed icon
 * URL, an age text measured against the server's clock, and a type read from the name and tags.
 * The page's end flag and the last sale's id go into the result beside the list.
 */
package mapper

import android.content.Context
import android.text.format.DateUtils

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse
import app.watchlist.model.ActiveSale
import api.results.GetActiveSalesResult

/** Maps a go API page to a GetActiveSalesResult. */
object ActiveSalesMapper {

    @JvmStatic
    @Throws(AppSalesApiClientException::class)
    fun toSalesPage(
        context: Context,
        salesResponse: GetActiveSalesResponse
    ): GetActiveSalesResult {
        if (!salesResponse.success) {
            // Thrown with the response's error code before any sale is read, so a failed call
            // never yields a partial page.
            throw AppSalesApiClientException(salesResponse.errorCode)
        }


        val activeSalesList = salesResponse.activeSales?.map { dto ->
            val id = dto.id
            val activeSaleId = dto.activeSaleId
            val packageName = dto.packageName
            val name = dto.name
            val developerName: String = dto.developerName.orEmpty()
            // icon urls without a scheme get the prefix added
            val expIcon: String? = dto.iconUrl

            // A null or blank URL passes through unchanged, as does one that already starts with
            // http. A bare value such as abc gets the prefix and becomes a full image URL.
            val iconUrl = if (expIcon.isNullOrBlank() || expIcon.startsWith("http"))
                expIcon
            else
                "https://lh3.googleusercontent.com/$expIcon"

            val timeStamp = dto.timeStamp
            val downloads = dto.downloads
            val rating = dto.rating
            val hasInAppPurchases = dto.hasInAppPurchases
            val hasAds = dto.hasAds
            val watchCount = dto.watchCount
            val price = dto.price
            val regularPrice = dto.regularPrice
            val currency = dto.currency
            val tags = dto.tags
            val categoryId = dto.categoryId
            val tagIcon = dto.tagIcon

            // The age is taken against the server's timestamp, not the device clock. Minutes are
            // truncated: 59 seconds gives 0 and the just-now text, while 90 seconds gives 1 and a
            // relative span such as 1 minute ago. A sale timestamp later than the server's also
            // counts as just now.
            val currentTimestamp = salesResponse.serverTimestamp
            val deltaMinutes =
                TimeUnit.MILLISECONDS.toMinutes(currentTimestamp - timeStamp)
            val now: String
            if (deltaMinutes <= 0) {
                now = context.getString(R.string.item_age_just_now)
            } else {
                now = DateUtils.getRelativeTimeSpanString(
                    timeStamp,
                    currentTimestamp,
                    DateUtils.MINUTE_IN_MILLIS
                ).toString()
            }
            // Uppercased with Locale.US so the name matches the uppercase markers whatever the
            // device locale.
            val name_l = dto.name?.uppercase(Locale.US)
            val matchTags = dto.tags ?: ""

            val iconPack = name_l?.contains("ICON PACK") == true || matchTags.contains("ICON PACK")
            val wallpaper = name_l?.contains("WALLPAPER") == true || matchTags.contains("WALLPAPER")
            val root = name_l?.contains("ROOT") == true || matchTags.contains("ROOT")
            val theme = name_l?.contains("THEME") == true || matchTags.contains("THEME")
            val watchface =
                name_l?.contains("WATCHFACE") == true || matchTags.contains("WATCHFACE")

            // type derived from the name and the tags, 0 when there is no name
            val saleType = when {
                // The first matching check wins, so a name holding both ROOT and THEME gives 3,
                // not 4.
                name_l == null -> 0
                iconPack -> 1
                wallpaper -> 2
                root -> 3
                theme -> 4
                watchface -> 5
                else -> 0
            }


            ActiveSale(
                id, activeSaleId, packageName, name, developerName,
                iconUrl, timeStamp, downloads, rating, hasInAppPurchases, hasAds,
                watchCount, price, regularPrice, currency, tags, categoryId, tagIcon,
                now, saleType
            )
        }.orEmpty()

        val isLatestPage = salesResponse.endReached
        // The last id is -1 when the page has no sales, including when activeSales is null.
        val latestId = activeSalesList.lastOrNull()?.id

        return GetActiveSalesResult(
            isLatestPage,
            ArrayList(activeSalesList),
            latestId ?: -1L
        )
    }
}
