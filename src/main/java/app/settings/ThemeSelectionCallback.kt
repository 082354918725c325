/*
 * Handles a pick in the theme list by the item's position. It acts only when that position differs
 * from the theme in effect when the callback was made: it saves the position, switches the app's
 * night mode, and records the choice as an analytics user property.
 */
package app.settings

import androidx.appcompat.app.AppCompatDelegate
import net.torlatra.appsales.ui.settings.SettingsActivity

class ThemeSelectionCallback(private val originalTheme: Int, private val settingsActivity: SettingsActivity) :
    (Int) -> Unit {
    override fun invoke(itemPosition: Int) {
        if (originalTheme != itemPosition) {
            settingsActivity.viewModel.repository.sharedPrefs.store.putInt(itemPosition, "theme")
            AppCompatDelegate.setDefaultNightMode(
                when (itemPosition) {
                    0 -> AppCompatDelegate.MODE_NIGHT_NO
                    1 -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            )
            settingsActivity.firebaseAnalytics.setUserProperty("selected_theme", itemPosition.toString())
        }
    }
}
