package app.settings

import android.widget.CheckBox
import app.util.DialogViews
import app.util.MaterialDialog
import com.google.firebase.perf.FirebasePerformance
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity

internal class AnalyticsOptOutAction(
    private val activity: SettingsActivity?, private val initialOptOut: Boolean,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val checkBox = DialogViews.getCustomView(dialog).findViewById<CheckBox>(R.id.cb_analytics_opt_out)
        // Nothing is stored or changed unless the checkbox differs from the value the dialog
        // opened with.
        if (initialOptOut != checkBox.isChecked) {
            val viewModel = activity!!.viewModel()
            val optOut = checkBox.isChecked
            // The choice is saved before collection is switched.
            viewModel.repository.sharedPrefs.store.putBoolean("analytics_opt_out", optOut)
            val performance = FirebasePerformance.a()
            // Opting out turns collection off.
            val collectionEnabled = !optOut
            performance.c(collectionEnabled)
            viewModel.analytics.a.e(collectionEnabled)
        }
    }
}
