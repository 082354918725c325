/*
 * Opens an app detail bottom sheet for a Play Store or market link that arrives by a share or view
 * intent. onCreate pulls the package id out of the shared text or the intent URI with a lookbehind
 * regex. If none is found it shows a toast and finishes; otherwise it shows
 * BottomSheetAppDetailFragment with that id and listens for its result under the same key it
 * passes as resultkey. onPause dismisses the sheet so it does not outlive the visible overlay.
 */
package net.torlatra.appsales.ui.detail

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import java.util.regex.Pattern
import net.torlatra.appsales.R
import unnamed.BottomSheetAppDetailFragment
import unnamed.FragmentResultCallback

class AppDetailOverlayActivity : Hilt_AppDetailOverlayActivity() {

    private var dialogFragment: BottomSheetAppDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var packageName: String? = null
        if (intent.action == Intent.ACTION_SEND) {
            val url = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (url != null) {
                val m = Pattern.compile(PLAY_LINK_REGEX).matcher(url)
                if (m.find())
                    packageName = m.group()
            }
        } else if (intent.action == Intent.ACTION_VIEW) {

            if (intent.data != null && intent.data!!.scheme != null && intent.data!!.schemeSpecificPart != null) {
                // The URI is rebuilt from its scheme and scheme-specific part, which leaves out
                // any fragment before the regex runs.
                val uriString =
                    "${intent.data!!.scheme}:${intent.data!!.schemeSpecificPart}"
                val m = Pattern.compile(PLAY_LINK_REGEX).matcher(uriString)
                if (m.find()) {
                    packageName = m.group()
                }
            }
        }
        // Other intent actions, missing text and unmatched links all end here, and no fragment is
        // created.
        if (packageName == null) {
            Toast.makeText(
                this,
                R.string.unable_to_find_applink_returning,
                Toast.LENGTH_SHORT
            ).show()

            finish()
            return
        }

        val fragment = BottomSheetAppDetailFragment()
        fragment.arguments = bundleOf(
            "packagename" to packageName,
            "source" to "share",
            "resultkey" to "app_detail_search"
        )
        fragment.show(supportFragmentManager, "AppDetailBottomSheetM3")
        dialogFragment = fragment
        // The key must equal the resultkey argument above, or the sheet's result never reaches
        // this callback.
        supportFragmentManager.setFragmentResultListener(
            "app_detail_search",
            this,
            FragmentResultCallback(this, 15)
        )
    }

    override fun onPause() {
        super.onPause()
        dialogFragment?.dismiss()
        // Zero for both animations turns off the transition.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        // Captures the package name from Play Store and market links
        private const val PLAY_LINK_REGEX =
            "(?<=[http|https]://play.google.com/store/apps/details\\?id=|[http|https]://market.android.com/details\\?id=|market://details\\?id=)[a-zA-Z0-9\\-\\_\\.]{1,}(?=&|\\s|\\b)"
    }
}
