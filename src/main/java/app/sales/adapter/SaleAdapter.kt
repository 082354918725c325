/*
 * Binds two row types for a sale list and delegates every other view type to SaleListAdapter.
 * Single-sale rows show an icon, names, counts, prices and tags; grouping rows show up to four
 * icons and a combined name list. Each holder attaches its click listeners once, when it is
 * created. Those listeners read bindingAdapterPosition when the click happens, so they still work
 * after the holder is recycled. The row content is set again on every bind.
 */
package app.sales.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.HolderClickListener
import app.consent.ClickListener
import app.databinding.DismissHintBinding
import app.databinding.ListItemSaleBinding
import app.databinding.ListItemSaleGroupingBinding
import app.extensions.context
import app.listeners.ButtonClickListener
import app.sales3.SaleItem
import app.sales3.SaleListAdapter
import app.util2.NumberFormatting
import com.bumptech.glide.RequestManager
import h0.c_2
import net.torlatra.appsales.R

class SaleAdapter(
    recyclerView: RecyclerView,
    swypeBackgroundView: DismissHintBinding,
    val glide: RequestManager
) : SaleListAdapter(recyclerView, swypeBackgroundView, glide) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE -> {
                // If the SaleItem has no sale, this returns before binding anything, so the holder
                // keeps the content from its previous bind.
                val appInfo  = (items[position] as SaleItem).sale ?: return

                (holder as SaleViewHolder).apply {
                    // Clearing the Glide target cancels any pending load into this recycled view,
                    // so it cannot later overwrite the placeholder. Otherwise the URL gets a
                    // suffix built from the app_icon dimension truncated to whole pixels, so 48.75
                    // px gives "=s48-rw".
                    if (appInfo.iconUrl.isNullOrBlank()) { glide.clear(binding.ivIcon); binding.ivIcon.setImageResource(R.drawable.ic_ico_missing) }
                    else glide.load("${appInfo.iconUrl}=s${holder.context.resources.getDimension(R.dimen.app_icon).toInt()}-rw")
                        .K(c_2.b()).into(binding.ivIcon)

                    binding.tvName.text = appInfo.name
                    binding.tvDevname.text = appInfo.developerName
                    binding.tvWatchcount.text = NumberFormatting.formatWatchCount(appInfo.watchCount)
                    binding.tvDownloads.text = NumberFormatting.formatDownloadCount(appInfo.downloads)
                    binding.tvRating.text = NumberFormatting.formatRating(appInfo.rating)
                    // Extra tags are joined with a spaced bullet: with both flags set, "2h"
                    // becomes "2h  •  <iap text>  •  <ads text>".
                    var meta = appInfo.ageText
                    if (appInfo.hasInAppPurchases) meta += "  \u2022  ${holder.context.getString(R.string.paid2free_iap)}"
                    if (appInfo.hasAds) meta += "  \u2022  ${holder.context.getString(R.string.info_ads)}"
                    binding.tvMeta.text = meta

                    // Both prices use the sale's single currency; the regular price is struck
                    // through by the holder's init.
                    binding.tvPrice.text = NumberFormatting.formatPriceOrFree(holder.context, appInfo.price, appInfo.currency)
                    binding.tvRegularPrice.text = NumberFormatting.formatPriceOrFree(holder.context, appInfo.regularPrice, appInfo.currency)

                    // Only tagIcon == 1 shows the hot tag; every other value hides it.
                    binding.ivHotTag.visibility = if (appInfo.tagIcon == 1) View.VISIBLE else View.GONE
                }
            }

            VIEW_TYPE_GROUP -> {
                val appInfo  = (items[position] as SaleItem).sale ?: return
                // Fills the four icon views by index; getOrNull yields null past the end of the
                // list, so with two URLs icons 3 and 4 are cleared and left empty.
                val icons = arrayOf(
                    (holder as GroupViewHolder).binding.ivIcon1,
                    holder.binding.ivIcon2,
                    holder.binding.ivIcon3,
                    holder.binding.ivIcon4
                )
                val singleIconWidth = holder.context.resources.getDimension(R.dimen.app_grouping_icon)
                icons.forEachIndexed { index, iv ->
                    if (appInfo.groupingIconUrls.getOrNull(index).isNullOrBlank()) { glide.clear(iv); iv.setImageBitmap(null) }
                    else glide.load("${appInfo.groupingIconUrls.getOrNull(index)}=s${singleIconWidth.toInt()}-rw").K(c_2.b()).into(iv)
                }
                holder.binding.tvTitle.text = appInfo.name

                holder.binding.tvAppnames.text = appInfo.groupingAppNames
                holder.binding.tvMeta.text = appInfo.ageText
            }

            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; unknown view
     * types go to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).let { inflater -> // Use the parent's context
            when (viewType) {
                VIEW_TYPE -> inflater.inflate(R.layout.listitem_now_free_sale, parent, false).let { view ->
                    SaleViewHolder(ListItemSaleBinding.bind(view))
                }

                VIEW_TYPE_GROUP -> inflater.inflate(R.layout.listitem_now_free_sale_grouping, parent, false).let { view ->
                    GroupViewHolder(ListItemSaleGroupingBinding.bind(view))
                }

                else -> super.onCreateViewHolder(parent, viewType)
            }
        }

    // Only sale and grouping rows can be swiped away
    override fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean =
        viewHolder is SaleViewHolder || viewHolder is GroupViewHolder


    inner class SaleViewHolder(val binding: ListItemSaleBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Paint flags persist on the view across rebinds, so the strike-through is set once
            // per holder rather than in onBindViewHolder.
            binding.tvRegularPrice.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

            // The more button and the row itself pass different numeric codes to their listeners,
            // which receive this holder and the adapter.
            binding.ivMore.setOnClickListener(ClickListener(3, this, this@SaleAdapter))
            binding.root.setOnClickListener(ButtonClickListener(1, this, this@SaleAdapter))
            binding.root.setOnLongClickListener(SaleLongClickListener(this, this@SaleAdapter))
        }
    }


    /**
     * Group rows toggle on click and report their index on long press; the more button uses a
     * holder-only listener.
     */
    inner class GroupViewHolder(val binding: ListItemSaleGroupingBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener(GroupClickListener(this, this@SaleAdapter))
            binding.root.setOnLongClickListener(GroupLongClickListener(this, this@SaleAdapter))
            binding.ivMore.setOnClickListener(HolderClickListener(2, this))
        }
    }


    /**
     * These ids are what getItemViewType must return for this class to bind and create the rows
     * itself.
     */
    companion object {
        const val VIEW_TYPE: Int = 0
        const val VIEW_TYPE_GROUP: Int = 1
    }
}
