package unnamed

import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import net.torlatra.appsales.ui.settings.SettingsActivity

/**
 * Lifts the settings app bar while the page is scrolled away from its top.
 */
class SettingsListener(private val activity: SettingsActivity) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        (activity.getAppBarLayout() as AppBarLayout).isLifted = scrollY > 0
    }
}
