package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.charts.ChartsFragment

/**
 * Names the charts tabs (kind 12): one date range per pager page, 48 hours, 30 days, 1 year.
 */
class TabTitleStrategy(private val fragment: ChartsFragment, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(
            when (position) {
                0 -> R.string.date_range_48_hours
                1 -> R.string.date_range_30_days
                else -> R.string.date_range_1_year
            }
        )
    }
}
