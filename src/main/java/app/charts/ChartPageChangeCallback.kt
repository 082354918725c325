package app.charts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ChartPageChangeCallback(val fragment: ChartsFragment): ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Falls back to -1 when the page isn't bound or shows no fully visible item.
        val firstItem = fragment.pagerAdapter.holdersByPosition[position]?.binding?.recyclerView?.let {
            (it.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        } ?: -1
        // Refresh is enabled only when the first fully visible item is at index 0 or none is found.
        fragment.setRefreshEnabled(firstItem <= 0)
    }

}
