package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A native ad row of a sale list (layout listitem_sale_native_ad).
 */
class NativeAdViewHolder(
    @JvmField val adapter: SaleListAdapter,
    @JvmField val binding: ListitemSaleNativeAdBinding
) : RecyclerView.ViewHolder(binding.root)
