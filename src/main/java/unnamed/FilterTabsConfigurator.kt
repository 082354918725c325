/*
 * Sets up the filter bottom sheet: as a TabLayoutMediator strategy it gives tabs 0 to 3 their
 * string-resource titles, and as an insets listener it fits the floating button and the ViewPager2
 * to the system bars. Inset work runs only when the top or bottom system-bar inset differs from
 * the pair stored on the fragment. It then lifts the button above the bottom bar, sizes the pager
 * between the header and the window bottom, and passes the bottom inset to each bound page.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.torlatra.appsales.R
import kotlin.math.min
import kotlin.math.roundToInt

class FilterTabsConfigurator(private val fragment: FilterBottomSheetFragment) : TabLayoutMediator.TabConfigurationStrategy,
    OnApplyWindowInsetsListener {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions outside 0 to 3 get an empty title.
        val text = when (position) {
            0 -> fragment.getString(R.string.filter_tab_0)
            1 -> fragment.getString(R.string.filter_tab_1)
            2 -> fragment.getString(R.string.filter_tab_2)
            3 -> fragment.getString(R.string.filter_tab_3)
            else -> ""
        }
        tab.a(text)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        with(fragment) {
            // The fragment's screenHeight and savedTabIndex hold the last applied top and bottom
            // insets, so a repeat dispatch with the same insets does no work.
            if (systemBars.top != screenHeight || systemBars.bottom != savedTabIndex) {
                screenHeight = systemBars.top
                savedTabIndex = systemBars.bottom

                (binding.accessoryView as ExtendedFloatingActionButton).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = (resources.getDimension(R.dimen.filter_fab_margin) + systemBars.bottom).roundToInt()
                }

                val heightComponentList = listOf(
                    R.dimen.filter_toolbar_height,
                    R.dimen.filter_tabs_height,
                )

                val headerHeight = requireContext().resources.let { resources ->
                    heightComponentList.map { resources.getDimension(it) }
                }
                    .sum().roundToInt()

                val viewPagerTargetHeight = requireContext().resources.getDimension(R.dimen.filter_viewpager_target_height).roundToInt()
                val minTopOffset = requireContext().resources.getDimension(R.dimen.filter_min_top_offset).roundToInt()

                val parentHeight = activity?.let { activity ->
                    WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds.height()
                } ?: return insets

                val minTop = headerHeight + minTopOffset
                val maxBottom = parentHeight - systemBars.top

                // The pager takes its target height plus the bottom inset, capped at the room left
                // below the header; for example target 600, bottom 48, window 2000, top 80, header
                // 104 and offset 100 give min(648, 1920 - 204) = 648.
                val newHeight = min(viewPagerTargetHeight + systemBars.bottom, maxBottom - minTop)
                (binding.contentView as ViewPager2).updateLayoutParams<ViewGroup.LayoutParams> {
                    height = newHeight
                }

                // Loop through the ViewHolders for the pages of the ViewPager2
                for (position in 0..3) {
                    // Child 0 of a ViewPager2 is its RecyclerView; pages without a bound
                    // ViewHolder come back null and are skipped.
                    val viewHolder =
                        ((binding.contentView as ViewPager2)[0] as RecyclerView).findViewHolderForAdapterPosition(position) as FilterPageViewHolder?
                    viewHolder?.applyBottomInset(systemBars.bottom)
                }
            }

            return insets
        }
    }
}
