/*
 * When a chart page is selected, expands the fragment's app bar and the activity's app bar only if
 * that page's list has its first fully visible item past index 0; otherwise both collapse.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import net.torlatra.appsales.ui.main.charts.ChartsFragment

class ChartsPageChangeListener(val fragment: ChartsFragment) : ViewPager2.OnPageChangeCallback() {
    /**
     * A page with no bound holder yields -1, which counts as not expanded.
     */
    override fun onPageSelected(position: Int) {
        ((fragment.pagerAdapter.holdersByPosition[position]
            ?.let { (it.binding.recyclerView.layoutManager as LinearLayoutManager) }
            ?.findFirstCompletelyVisibleItemPosition() ?: -1) > 0)
            .also {
                fragment.binding?.appBarLayout?.setExpanded(it, true)
                (fragment.activity as? BaseAppActivity2)?.setAppBarExpanded(it)
            }
    }
}
