package app.settings

import androidx.appcompat.app.AppCompatDelegate
import i.e_2
import net.torlatra.appsales.ui.settings.SettingsActivity

class ThemeSelectionCallback(private val originalTheme: Int, private val settingsActivity: SettingsActivity) :
    Function3<e_2, Int, CharSequence, Unit> {
    override fun invoke(dialog: e_2, itemPosition: Int, itemText: CharSequence) {
        // Re-selecting the current theme stores nothing, changes no mode and logs no event.
        if (originalTheme != itemPosition) {
            settingsActivity.getViewModel().repository.sharedPrefs.store.putInt(itemPosition, "theme")
            // Position 0 forces light and 1 forces dark. Any other position follows the system
            // setting.
            AppCompatDelegate.setDefaultNightMode(
                when (itemPosition) {
                    0 -> AppCompatDelegate.MODE_NIGHT_NO
                    1 -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            )
            settingsActivity.getAnalytics().a.f(null, "selected_theme", itemPosition.toString(), false)
        }
    }
}
