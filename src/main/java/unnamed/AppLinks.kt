/*
 * Opens an app's store page. The URL comes from the referrer template when referrerInfo is given,
 * otherwise from the base template. The store app com.android.vending is tried first, then any app
 * that handles the URL, and nothing opens if neither exists.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import net.torlatra.appsales.R

object AppLinks {
    fun openApp(context: Context, packageId: String, referrerInfo: String?) {
      val playUrl = if (referrerInfo != null) context.getString(R.string.config_tpl_play_ref_url, packageId,
        referrerInfo) else context.getString(R.string.config_play_base_url, packageId)
      val intent1 = Intent(Intent.ACTION_VIEW)
      intent1.setPackage("com.android.vending")
      intent1.setData(Uri.parse(playUrl))
      if (intent1.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent1)
        return
      }
      val intent2 = Intent(Intent.ACTION_VIEW)
      intent2.setData(Uri.parse(playUrl))
      if (intent2.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent2)
      }
    }
}
