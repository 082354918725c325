/*
 * Navigation arguments for the watch list, built from a Bundle in which highlightPackageNames is
 * optional.
 */
package unnamed

import android.os.Bundle

import androidx.navigation.NavArgs

data class WatchListFragmentArgs(val highlightPackageNames: Array<String>?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WatchListFragmentArgs {
            bundle.classLoader = WatchListFragmentArgs::class.java.classLoader
            // An absent key leaves the array null rather than failing.
            val highlightPackageNames =
                if (bundle.containsKey("highlightPackageNames")) bundle.getStringArray("highlightPackageNames") else null
            return WatchListFragmentArgs(highlightPackageNames)
        }
    }
}
