/*
 * Adapter for a three-page pager in which each page is a pull-to-refresh layout around a list of
 * charts. Page items and loading state come from ChartPageCallbacks, looked up by the holder's
 * adapter position. A pull gesture and the list adapter's action both call onPageRefresh for that
 * page. The item listeners are copied into each page's ChartsAdapter when its holder is created,
 * so they must be assigned before any holder exists. Each bound holder is stored in
 * holdersByPosition.
 */
package app.charts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DoubleRefreshBinding
import app.watchlist.model.WatchListChartApp
import com.bumptech.glide.Glide
import net.torlatra.appsales.R

class ChartPagerAdapter(
    private val fragment: Fragment,
    private val callbacks: ChartPageCallbacks
) : RecyclerView.Adapter<ChartPagerAdapter.ChartPageViewHolder>() {
    interface ChartPageCallbacks {
        fun getPageItems(position: Int): ArrayList<WatchListChartApp?>
        fun isPageLoading(position: Int): Boolean
        fun onPageRefresh(position: Int)
        fun onPageSelected(position: Int)
        fun toggleTabLayoutElevation(shouldElevate: Boolean)
    }

    var onItemSelected = { _: WatchListChartApp -> }
    var onPageItemChanged = { _: WatchListChartApp, _: Int -> }
    var onItemClick = { _: WatchListChartApp -> }

    private val rangeLabels = listOf(
        R.string.date_range_48_hours,
        R.string.date_range_30_days,
        R.string.date_range_1_year
    )

    /**
     * Holds the last holder bound for each page position. Entries are overwritten on rebind and
     * never removed here.
     */
    val holdersByPosition = HashMap<Int, ChartPageViewHolder>()

    inner class ChartPageViewHolder(val binding: DoubleRefreshBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var chartAdapter: ChartsAdapter

        init {
            binding.refreshLayout.setColorSchemeResources(R.color.loading_circle)
            binding.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(binding.root.context)
                chartAdapter = ChartsAdapter(this, Glide.with(fragment))
                adapter = chartAdapter
                setHasFixedSize(true)
            }
            binding.refreshLayout.setOnRefreshListener {
                callbacks.onPageRefresh(bindingAdapterPosition)
            }
            chartAdapter.action = {
                callbacks.onPageRefresh(bindingAdapterPosition)
            }
            // The list adapter's boolean flag is passed on unchanged as the tab layout elevation
            // toggle.
            chartAdapter.callback = { flat: Boolean ->
                callbacks.toggleTabLayoutElevation(flat)
            }
            // The current listeners are handed over once, when the holder is created.
            chartAdapter.onItemClick = this@ChartPagerAdapter.onItemClick
            chartAdapter.onItemLongClick = this@ChartPagerAdapter.onItemSelected
            chartAdapter.onItemContextMenu = this@ChartPagerAdapter.onPageItemChanged
        }
    }

    /**
     * The page count is fixed at three and does not depend on any callback data.
     */
    override fun getItemCount(): Int = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartPageViewHolder {
        return ChartPageViewHolder(DoubleRefreshBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ChartPageViewHolder, position: Int) {
        // Loading state, items and the holdersByPosition key all use bindingAdapterPosition, not
        // the position parameter.
        val page = holder.bindingAdapterPosition
        holder.binding.refreshLayout.isRefreshing = callbacks.isPageLoading(page)
        val items = callbacks.getPageItems(page)
        holder.chartAdapter.submitList(items)
        holdersByPosition[holder.bindingAdapterPosition] = holder
    }
}
