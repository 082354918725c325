/*
 * Runs when the currency dialog is confirmed. It reads the country chosen in the dialog's
 * CurrencyCountryRecyclerAdapter and, only if it differs from the one the dialog opened with,
 * saves it through the view model. It also passes it to analytics when that is not null.
 */
package app.settings

import app.util.MaterialDialog
import app.ui.adapters.RecyclerViewAccess
import net.torlatra.appsales.ui.settings.SettingsActivity

internal class CurrencySelectAction(
    private val selectedCountryId: String?, private val activity: SettingsActivity
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val adapter = RecyclerViewAccess.getAdapter(dialog) as CurrencyCountryRecyclerAdapter
        if (adapter.selectedCountryId != selectedCountryId) {
            activity.viewModel().setSelectedCountry(adapter.selectedCountryId)
            val analytics = activity.analytics()
            val countryId = adapter.selectedCountryId
            if (analytics != null) {
                analytics.a.f(null, "currency", countryId, false)
            }
        }
    }
}
