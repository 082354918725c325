package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import com.google.common.collect.ImmutableSet
import java.util.Locale
import kotlin.coroutines.Continuation
import net.torlatra.appsales.R

object AppUtils {

  val UNDEFINED_SYMBOL = x("UNDEFINED")
  val REUSABLE_CLAIMED_SYMBOL = x("REUSABLE_CLAIMED")
  val NO_OWNER_SYMBOL = x("NO_OWNER")
  val ALREADY_LOCKED_BY_OWNER_SYMBOL = x("ALREADY_LOCKED_BY_OWNER")

  const val stateActive = 0
  const val stateNone = 0
  const val stateMask = 0

  fun wrapFlow(name: String, valueFactory: u50) = l30(name, m30(valueFactory))

  const val stateCount = 0
  fun createLoadingState() = yb0(false)

  const val stateOffset = 0

  fun createEmptyState() = xt0(null)

  /**
   * Both ranges must lie inside their arrays. A byteCount of zero returns true.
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
    // OR-ing keeps the sign bit, so one test catches either value being negative. Subtracting
    // avoids the overflow of offset + byteCount. Example: size 10, offset 4, byteCount 7 throws
    // because 6 < 7.
    if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw ArrayIndexOutOfBoundsException(
        "size=" + size
              + " offset=" + offset + " byteCount=" + byteCount)
    }
  }

  /**
   * apps must not be empty. A type is chosen only when every app matches it, and the first
   * matching branch wins.
   */
  fun buildGroupingTitle(context: Context, apps: List<ActiveSale>): String {
    var iconCount = 0
    var wallpaperCount = 0
    var themeCount = 0
    var watchfaceCount = 0
    var gameCount = 0
    for (app in apps) {
      val name = app.name
      val tag = app.tags
      // The fixed English locale keeps keyword matching independent of the device language.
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
    val typeRes = when {
      // One specific developer is always labelled live wallpaper, before any keyword count is
      // checked.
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
    // A single app gets no type label, only the game or app wording.
    if (count == 1) {
      return context.getString(if (gameCount == 1) R.string.app_grouping_1_game
      else R.string.app_grouping_1_app, dev)
    }
    return context.getString(R.string.app_grouping_template, apps.size, context.getString(typeRes), dev)
  }

  fun identityHex(obj: Any?) = Integer.toHexString(System.identityHashCode(obj))

  fun isFragmentContextFixDisabled(context: Context): Boolean {
    val component = wx.g(dw::class.java, j9.d(context.applicationContext)) as ApplicationComponentImpl
    // Values bound for @DisableFragmentGetContextFix
    val flags = ImmutableSet.of<Boolean>()
    // More than one bound value throws. No bound value returns true.
    checkState(flags.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
    if (flags.isEmpty()) {
      return true
    }
    return flags.iterator().next()
  }

  /**
   * The message is formatted only when the check fails.
   */
  fun checkState(check: Boolean, message: String, vararg args: Any?) {
    if (!check) {
      throw IllegalStateException(String.format(message, *args))
    }
  }

  /**
   * Compares price / regularPrice per app. Example: price 1 with regular price 4 gives 0.25. If
   * every app has the same ratio, the first app's change is shown alone. Otherwise the lowest
   * ratio, which is the biggest cut, fills the max-discount template. An empty list throws.
   */
  fun formatBestDiscount(context: Context, apps: List<ActiveSale>): String {
    val fApp = apps.first()
    if (apps.mapTo(hashSetOf()) {
      val price = it.price
      val priceRef = it.regularPrice
      1.0 / priceRef * price
    }.size == 1) {
      val maxDiscount = fApp.price
      val price = fApp.regularPrice
      return PriceFormatter.formatChangePercent(maxDiscount, price)
    }
    val wApp = apps.minByOrNull {
      val price = it.price
      val priceRef = it.regularPrice
      1.0 / priceRef * price
    }
    if (wApp != null) {
      val maxDiscount = wApp.price
      val price = wApp.regularPrice
      return context.getString(R.string.max_discount_tpl,
        PriceFormatter.formatChangePercent(maxDiscount, price))
    }
    return ""
  }

  fun resumeWithDispatch(result: Result<Any?>, continuation: Continuation<Any?>) {
    if (continuation is jo<Any?>) {
      val dispatcher = continuation.w
      val delegate = continuation.x
      val exception = result.exceptionOrNull()
      val state: Any? = if (exception == null) result.getOrNull() else xg(false, exception)
      if (dispatcher.isDispatchNeeded(delegate.context)) {
        // The result is stored on the continuation before dispatch, because the dispatched task
        // resumes from these fields.
        continuation.y = state
        continuation.v = 1
        dispatcher.dispatch(delegate.context, continuation)
        return
      }
      val eventLoop = qu0.a()
      if (eventLoop.b >= 4294967296L) {
        // An unconfined loop is already running: queue the continuation on it
        continuation.y = state
        continuation.v = 1
        eventLoop.t(continuation)
      } else {
        eventLoop.w(true)
        try {
          val job = delegate.context[i40.b]
          if (job != null && !job.a()) {
            continuation.resumeWith(Result.failure(job.h()))
          } else {
            val countOrElement = continuation.z
            val context = delegate.context
            val oldValue = mu0.c(context, countOrElement)
            val undispatched = if (oldValue !== mu0.a) hj.c(delegate, context, oldValue) else null
            try {
              delegate.resumeWith(result)
            } finally {
              if (undispatched == null || undispatched.d0()) {
                mu0.a(context, oldValue)
              }
            }
          }
          while (eventLoop.y()) {}
        } catch (e: Throwable) {
          try {
            continuation.h(e)
          } catch (fatal: Throwable) {
            eventLoop.q(true)
            throw fatal
          }
        }
        // Pairs with w(true) above. The fatal path makes the same call before rethrowing.
        eventLoop.q(true)
      }
      return
    }
    // Any other continuation is resumed directly on the calling thread.
    continuation.resumeWith(result)
  }

  fun shareApp(activity: FragmentActivity, pack: String, appName: String) {
    val title = activity.getString(R.string.share_app_title, appName)
    val url = activity.getString(R.string.config_play_base_url, pack)
    val shareIntent = ShareCompat
      .IntentBuilder(activity)
      .setType("text/plain")
      .setSubject(title)
      .setText(url)
      .intent
    // startActivity throws when nothing handles the intent, so sharing is skipped instead.
    if (shareIntent.resolveActivity(activity.packageManager) != null) {
      activity.startActivity(shareIntent)
    }
  }

  fun continuationToString(continuation: Continuation<*>): String {
    if (continuation is jo<*>) return continuation.toString()
    // toString on the continuation may throw, so the class name is used instead.
    return Result.runCatching {
      "$continuation@${identityHex(continuation)}"
    }.getOrElse {
      "${continuation.javaClass.name}@${identityHex(continuation)}"
    }
  }

}
