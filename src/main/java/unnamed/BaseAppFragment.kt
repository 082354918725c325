/*
 * Shared base for fragments that open an app or show its detail sheet, logging each action to
 * Firebase Analytics with the package name and attribution source. The analytics instance is
 * field-injected, so it must be set before either method runs.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

abstract class BaseAppFragment : Fragment() {

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    fun trackAppClick(packageName: String, attribution: String?) {
        AppLinks.openApp(requireContext(), packageName, attribution)
        // Logged after the app is opened, so an exception from openApp skips the event.
        firebaseAnalytics.logEvent("app_click", bundleOf(
            "packagename" to packageName,
            "source" to attribution,
        ))
    }

    fun showAppDetailsSheet(packageName: String, attribution: String?, resultKey: String?) {
        // The sheet gets its package, source and result key as arguments; null values are still
        // put into the bundle.
        BottomSheetAppDetailFragment().apply {
            arguments = bundleOf(
                "packagename" to packageName,
                "source" to attribution,
                "resultkey" to resultKey,
            )
        }.show(parentFragmentManager, "AppDetailBottomSheetM3")

        firebaseAnalytics.logEvent("app_view_details", bundleOf(
            "packagename" to packageName,
            "source" to attribution,
        ))
    }
}
