/*
 * Handles a change to the analytics opt-out checkbox. When its checked state differs from the
 * value it started with, it stores the choice in shared preferences. It then turns performance and
 * analytics collection off when the box is checked, or on when it is unchecked.
 */
package app.settings

import android.widget.CheckBox
import com.google.firebase.perf.FirebasePerformance
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity

internal class AnalyticsOptOutAction(
    private val activity: SettingsActivity?, private val initialOptOut: Boolean,
) : (CheckBox) -> Unit {
    override fun invoke(checkBox: CheckBox) {
        // Nothing is written when the box ends where it began, so toggling it twice has no effect.
        if (initialOptOut != checkBox.isChecked) {
            val viewModel = activity!!.viewModel
            val optOut = checkBox.isChecked
            viewModel.repository.sharedPrefs.store.putBoolean("analytics_opt_out", optOut)
            val performance = FirebasePerformance.getInstance()
            val collectionEnabled = !optOut
            performance.isPerformanceCollectionEnabled = collectionEnabled
            viewModel.analytics.setAnalyticsCollectionEnabled(collectionEnabled)
        }
    }
}
