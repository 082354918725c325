/*
 * Shows a ranked chart of apps in a RecyclerView: each non-null entry of items becomes an app row,
 * and each null entry becomes a loading row. submitList diffs the new list against items by
 * package name, replaces the contents and dispatches the changes. Binding then loads the icon with
 * Glide and fills in the rank, names and watch counts. Row clicks, long clicks and the overflow
 * menu reach the owner through the three callback fields.
 */
package app.charts

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.consent.AdapterBase
import app.databinding.FrameBinding
import app.databinding.ListitemChartAppBinding
import app.util2.NumberFormatting
import app.watchlist.model.WatchListChartApp
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import net.torlatra.appsales.R

class ChartsAdapter(
    recyclerView: RecyclerView,
    private val glide: RequestManager) : AdapterBase(recyclerView) {

    companion object {
        /**
         * View type for app rows; null entries get type 1 and the loading layout.
         */
        private const val appViewType = 0
    }

    /**
     * The callbacks default to no-ops, so events fired before the owner assigns handlers do
     * nothing.
     */
    var onItemContextMenu: ((app: WatchListChartApp, menuItemId: Int) -> Unit) = { app, menuItemId -> }

    var onItemClick: ((app: WatchListChartApp) -> Unit) = { item -> }
    var onItemLongClick: ((app: WatchListChartApp) -> Unit) = { item -> }

    /**
     * ItemClickListener and ItemLongClickListener read entries from this list by adapter position;
     * a null entry means a loading placeholder.
     */
    val items = ArrayList<WatchListChartApp?>()

    override fun getItemViewType(position: Int): Int {
        return if(items[position] != null){
            appViewType
        }else{
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == appViewType) {
            return AppViewHolder(
                ListitemChartAppBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
                )
            )
        }else{
            return LoadingViewHolder(FrameBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false))
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows (null entries) bind nothing, and the elvis return only smart-casts the
        // entry to non-null.
        if(getItemViewType(position) == appViewType) {
            val thisItem = items[position] ?: return
            val thisHolder = holder as AppViewHolder
            if (!thisItem.iconUrl.isNullOrBlank()) {
                // The icon size in pixels is truncated and appended to the URL, so an app_icon
                // dimension of 48.5px gives iconUrl + "=s48-rw".
                glide.load(
                    thisItem.iconUrl + "=s" + thisHolder.itemView.context.resources.getDimension(
                        R.dimen.app_icon).toInt() + "-rw"
                ).transition(DrawableTransitionOptions.withCrossFade()).into(thisHolder.binding.ivIcon)
            } else {
                // Clearing cancels any Glide request still bound to this recycled view, so an
                // earlier row's icon cannot land here after the placeholder is set.
                glide.clear(thisHolder.binding.ivIcon)
                thisHolder.binding.ivIcon.setImageResource(R.drawable.ic_ico_missing)
            }
            // The rank is one-based from the holder's position, so position 0 shows 1.
            thisHolder.binding.tvRank.text = (thisHolder.bindingAdapterPosition + 1).toString()
            thisHolder.binding.tvName.text = thisItem.name
            thisHolder.binding.tvDevname.text = thisItem.developerName
            thisHolder.binding.tvWatchcount.text =
                holder.itemView.context.getString(R.string.chart_ranking_watchcount_increase_tpl,
                    NumberFormatting.formatWatchCount(thisItem.watchCount),
                    NumberFormatting.formatWatchCount(thisItem.watchCountIncrease))
        }
    }

    fun submitList(newItems: List<WatchListChartApp?>){
        // The diff must run before clear, because DiffCallback holds this same items list as its
        // old list. newItems must not be items itself, or clear would empty it before addAll.
        val diffCallback = DiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class LoadingViewHolder(binding: FrameBinding):
        RecyclerView.ViewHolder(binding.root)

    inner class AppViewHolder(val binding: ListitemChartAppBinding) :
        RecyclerView.ViewHolder(binding.root)  {

        init{
            // Type 0 selects the chart branch in both listeners, which cast this holder and
            // adapter back to their chart types.
            binding.root.setOnClickListener(ItemClickListener(this, this@ChartsAdapter, 0))
            binding.root.setOnLongClickListener(ItemLongClickListener(this, this@ChartsAdapter, 0))
            binding.ivMore.setOnClickListener{ it ->
                // The row's menu (details, share) hands the chosen item id on with the row's app.
                val app = items.getOrNull(this@AppViewHolder.bindingAdapterPosition) ?: return@setOnClickListener
                val popupMenu = PopupMenu(ContextThemeWrapper(itemView.context, R.style.PopupMenuStyleTheme), it)
                popupMenu.menuInflater.inflate(R.menu.item_chart_app, popupMenu.menu)
                // Returning true marks the menu click as handled.
                popupMenu.setOnMenuItemClickListener { item -> onItemContextMenu.invoke(app, item.itemId); true }
                popupMenu.show()
            }
        }

    }


    /**
     * Items match by package name, so two null loading entries also count as the same item;
     * contents are compared with WatchListChartApp's equals.
     */
    private inner class DiffCallback(val oldItems: List<WatchListChartApp?>, val newItems: List<WatchListChartApp?>): DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition]?.packageName == newItems[newItemPosition]?.packageName
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

    }
}
