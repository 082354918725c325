/*
 * Groups stateless helpers: byte range checks, formatted state assertions, identity hex strings,
 * and Android helpers that title a group of sales, format their best discount and share an app
 * link. The list-based functions read the first element, so they need a non-empty list.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import app.watchlist.model.ActiveSale
import dagger.hilt.android.flags.FragmentGetContextFix
import java.util.Locale
import net.torlatra.appsales.R

object AppUtils {

  /**
   * No bounds check is done, so callers must keep both ranges inside their arrays; a zero count
   * returns true.
   */
  fun rangeEquals(source: ByteArray, sourceOffset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
      if (source[i + sourceOffset] != other[i + otherOffset]) return false
    }
    return true
  }

  fun checkOffsetAndCount(
    size: Long,
    offset: Long,
    byteCount: Long,
  ) {
    // The OR of offset and byteCount is negative if either one is, and testing size - offset
    // avoids overflowing offset + byteCount; e.g. size 10, offset 4, count 7 gives 6 < 7 and
    // throws.
    if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw ArrayIndexOutOfBoundsException(
        "size=" + size
              + " offset=" + offset + " byteCount=" + byteCount)
    }
  }

  @JvmStatic
  fun buildGroupingTitle(context: Context, apps: List<ActiveSale>): String {
    // A type is picked only when its counter equals the list size, meaning every app matched it.
    var iconCount = 0
    var wallpaperCount = 0
    var themeCount = 0
    var watchfaceCount = 0
    var gameCount = 0
    for (app in apps) {
      val name = app.name
      val tag = app.tags
      val lowerCaseName = name.lowercase(Locale.ENGLISH)
      if (lowerCaseName.contains("icon") || tag.contains("icon")) iconCount++
      if (lowerCaseName.contains("wallpaper") || lowerCaseName.contains("lwp") ||
        tag.contains("wallpaper")) wallpaperCount++
      if (lowerCaseName.contains("theme") || tag.contains("theme")) themeCount++
      if (lowerCaseName.contains("watchface") || lowerCaseName.contains("watch face") || tag.contains(
          "watchface"
        )
      ) watchfaceCount++
      if (app.categoryId < 200) gameCount++
    }
    val count = apps.size
    val dev = apps[0].developerName
    // Branch order breaks ties: the developer check first, then icon, wallpaper, theme, watchface
    // and games; three apps all named with "icon", one also tagged theme, give the icon pack type.
    val typeRes = when {
      dev == "Tomas Fenwick" ->
        R.string.app_grouping_type_live_wallpaper

      iconCount == count -> R.string.app_grouping_type_icon_pack
      wallpaperCount == count -> R.string.app_grouping_type_wallpaper
      themeCount == count -> R.string.app_grouping_type_theme
      watchfaceCount == count -> R.string.app_grouping_type_watchface
      gameCount == count -> R.string.app_grouping_type_games
      gameCount > 0 -> R.string.app_grouping_type_apps_and_games
      else -> R.string.app_grouping_type_apps
    }
    // A single app skips the type and uses the game or app string, chosen by its category.
    if (count == 1) {
      return context.getString(if (gameCount == 1) R.string.app_grouping_1_game
      else R.string.app_grouping_1_app, dev)
    }
    return context.getString(R.string.app_grouping_template, apps.size, context.getString(typeRes), dev)
  }

  fun identityHex(obj: Any?) = Integer.toHexString(System.identityHashCode(obj))

  /** Hilt's flag @DisableFragmentGetContextFix, read as the generated fragment bases do. */
  @JvmStatic
  fun isFragmentContextFixDisabled(context: Context): Boolean =
    FragmentGetContextFix.isFragmentGetContextFixDisabled(context)

  @JvmStatic
  fun checkState(check: Boolean, message: String, vararg args: Any?) {
    if (!check) {
      throw IllegalStateException(String.format(message, *args))
    }
  }

  @JvmStatic
  fun formatBestDiscount(context: Context, apps: List<ActiveSale>): String {
    val fApp = apps.first()
    // One distinct price-to-regular ratio means every app has the same discount, so the plain
    // percentage is returned without the max-discount template.
    if (apps.mapTo(hashSetOf()) {
      val price = it.price
      val priceRef = it.regularPrice
      1.0 / priceRef * price
    }.size == 1) {
      val maxDiscount = fApp.price
      val price = fApp.regularPrice
      return CurrencyFormats.formatChangePercent(maxDiscount, price)
    }
    // The smallest ratio is the deepest cut: 2 of 4 (0.5) beats 3 of 4 (0.75).
    val wApp = apps.minByOrNull {
      val price = it.price
      val priceRef = it.regularPrice
      1.0 / priceRef * price
    }
    if (wApp != null) {
      val maxDiscount = wApp.price
      val price = wApp.regularPrice
      return context.getString(R.string.max_discount_tpl,
        CurrencyFormats.formatChangePercent(maxDiscount, price))
    }
    return ""
  }

  @JvmStatic
  fun shareApp(activity: FragmentActivity, pack: String, appName: String) {
    val title = activity.getString(R.string.share_app_title, appName)
    val url = activity.getString(R.string.config_play_base_url, pack)
    val shareIntent = ShareCompat
      .IntentBuilder(activity)
      .setType("text/plain")
      .setSubject(title)
      .setText(url)
      .intent
    // Guarding on resolveActivity avoids ActivityNotFoundException when nothing handles a text
    // share.
    if (shareIntent.resolveActivity(activity.packageManager) != null) {
      activity.startActivity(shareIntent)
    }
  }

}
