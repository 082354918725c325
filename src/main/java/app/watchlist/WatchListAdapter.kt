/*
 * Shows the watch list in a RecyclerView, turning each WatchListItem into a row by its type: 0 is
 * an app with a price change, 1 an app without one, -1 the loading row at the end, and any other
 * value a heading whose text depends on that value. Swiping comes from BaseSaleAdapter, which gets
 * its background and indicator views here and learns that only app rows can be swiped. Clicks,
 * long presses and context menu picks leave through callback properties set by the owner.
 * AppDiffCallback compares old and new lists by package name for app rows and by type otherwise.
 */
package app.watchlist

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DualImageBinding
import app.databinding.ListitemWatchlistAppBinding
import app.databinding.ListitemWatchlistAppNoChangeBinding
import app.databinding.ListitemWatchlistHeadingBinding
import app.databinding.ListitemWatchlistLoadingBinding
import app.util2.NumberFormatting
import app.watchlist.model.WatchListApp
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import net.torlatra.appsales.R
import unnamed.BaseSaleAdapter

class WatchListAdapter(
    recyclerView: RecyclerView,
    private val swypeBackgroundView: DualImageBinding,
    private val glide: RequestManager,
) :
    BaseSaleAdapter(recyclerView) {

    /**
     * Rows in display order; binding, clicks and the context menu all index into this list, so it
     * must stay in step with the adapter's notifications.
     */
    var items = ArrayList<WatchListItem>()

    /**
     * Callbacks start as no-ops so rows work before the owner assigns them.
     */
    var onItemMoved: (app: WatchListApp, from: Int, to: Int) -> Unit = { _, _, _ -> }
    var onItemClick: (app: WatchListApp) -> Unit = {}
    var onItemLongClick: (app: WatchListApp) -> Unit = {}
    var onContextMenuClick: (app: WatchListApp, position: Int, itemId: Int) -> Unit = { _, _, _ -> }

    /** Asked for the next page when the loading row at the end is bound. */
    var supplier: () -> Unit = {}

    /**
     * Views the base class uses while swiping: the shared background and the indicators on its
     * left and right.
     */
    override fun swipeBackground(): FrameLayout = swypeBackgroundView.rootView
    override fun leftSwipeIndicator(): ImageView = swypeBackgroundView.primaryImage
    override fun rightSwipeIndicator(): ImageView = swypeBackgroundView.secondaryImage

    /**
     * Only app rows can be swiped; headings and the loading row stay put.
     */
    override fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder is AppViewHolder || viewHolder is AppNoChangeViewHolder
    }

    override fun getItemCount(): Int = items.size

    /**
     * The item's own type drives both holder creation and binding, so each WatchListItem must
     * carry one of the values handled below.
     */
    override fun getItemViewType(position: Int): Int =
        items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                val binding = ListitemWatchlistAppBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                AppViewHolder(binding)
            }

            1 -> {
                val binding = ListitemWatchlistAppNoChangeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                AppNoChangeViewHolder(binding)
            }

            -1 -> {
                val binding = ListitemWatchlistLoadingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                LoadingViewHolder(binding)
            }

            else -> {
                val binding = ListitemWatchlistHeadingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Every unmatched type becomes a heading, and the type itself picks its text.
                HeadingViewHolder(binding, viewType)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding switches on the same type as creation, so the casts to the holder classes below
        // hold.
        when (getItemViewType(position)) {
            0 -> {
                // An app row without an app is left unbound.
                val app = items[position].watchlistApp ?: return
                holder as AppViewHolder

                // stop highlight animation if started or still waiting to start
                holder.run {
                    if (animator?.isStarted == true) {
                        // end() jumps to the last keyframe, the normal background, so a reused
                        // holder does not keep a half-faded colour.
                        animator!!.end()
                        animator = null
                    }
                }

                if (app.iconUrl.isNullOrBlank()) {
                    // Clearing cancels any earlier load into this reused view, so a late image
                    // cannot replace the placeholder.
                    glide.clear(holder.binding.ivIcon)
                    holder.binding.ivIcon.setImageResource(R.drawable.ic_ico_missing)
                } else {
                    // The dimension is in pixels and is truncated into the URL, e.g. 144.5 gives
                    // "=s144-rw" appended to the icon URL.
                    val iconSize = holder.itemView.context.resources.getDimension(R.dimen.app_icon)
                    glide.load("${app.iconUrl}=s${iconSize.toInt()}-rw")
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.binding.ivIcon)
                }

                holder.binding.run {
                    tvName.text = app.name
                    tvDevname.text = app.developerName
                    tvWatchcount.text = NumberFormatting.formatWatchCount(app.watchCount)

                    tvPrice.text =
                        NumberFormatting.formatPriceOrFree(holder.itemView.context, app.price, app.currency)



                    // Types 1 and 2 both show the saving between prevPrice and price, with
                    // increase styling for 1 and regular discount styling for 2; tvPrevPrice is
                    // only set after one of them matches.
                    when (app.priceChange) {
                        1 -> {
                            tvDiscount.text = NumberFormatting.formatSaving(app.price, app.prevPrice)
                            tvDiscount.setTextColor(
                                ContextCompat.getColor(holder.itemView.context, R.color.discount_increase_text)
                            )
                            tvDiscount.setBackgroundResource(
                                R.drawable.bg_discount_increase
                            )
                        }

                        2 -> {
                            tvDiscount.text = NumberFormatting.formatSaving(app.price, app.prevPrice)
                            tvDiscount.setTextColor(
                                ContextCompat.getColor(holder.itemView.context, R.color.discount_text)
                            )
                            tvDiscount.setBackgroundResource(R.drawable.bg_discount)
                        }

                        else -> return
                    }

                    tvPrevPrice.text =
                        NumberFormatting.formatPriceOrFree(holder.itemView.context, app.prevPrice, app.currency)

                }

            }

            1 -> {
                val app = items[position].watchlistApp ?: return
                holder as AppNoChangeViewHolder

                // Same icon handling as the price-change row, with no animation to stop since this
                // holder has none.
                if (app.iconUrl.isNullOrBlank()) {
                    glide.clear(holder.binding.ivIcon)
                    holder.binding.ivIcon.setImageResource(R.drawable.ic_ico_missing)
                } else {
                    val iconSize = holder.itemView.context.resources.getDimension(R.dimen.app_icon)
                    glide.load("${app.iconUrl}=s${iconSize.toInt()}-rw")
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.binding.ivIcon)
                }

                holder.binding.run {
                    tvName.text = app.name
                    tvDevname.text = app.developerName
                    tvWatchcount.text = NumberFormatting.formatWatchCount(app.watchCount)

                    tvPrice.text = NumberFormatting.formatPriceOrFree(
                        holder.itemView.context,
                        app.price,
                        app.currency
                    )
                }

            }

            -1 -> supplier()

            else -> {
                // headings need no binding
            }
        }
    }

    inner class AppViewHolder(val binding: ListitemWatchlistAppBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by startHighlightAnimation and ended by onBindViewHolder when the holder is rebound.
         */
        var animator: ObjectAnimator? = null

        init {
            // Strike-through is added once per holder, keeping any flags the layout already set.
            binding.tvPrevPrice.paintFlags =
                binding.tvPrevPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // The context menu opens from the more button, anchored to it.
            binding.ivMore.setOnClickListener { showContextMenu(this, binding.ivMore) }
            binding.root.setOnClickListener {
                // A tap runs onItemClick and a long press runs onItemLongClick. getOrNull ignores
                // taps while the position is NO_POSITION (-1), as during removal.
                items.getOrNull(adapterPosition)?.watchlistApp?.let(onItemClick)
            }
            // Returning true consumes the long press so no click follows it.
            binding.root.setOnLongClickListener {
                items.getOrNull(adapterPosition)?.watchlistApp?.let(onItemLongClick)
                true
            }
        }

        /**
         * Fades the row background from the normal colour to the highlight and back over 1.5 s
         * after a 150 ms delay, keeping the animator so a rebind can end it.
         */
        fun startHighlightAnimation() {
            val fromColor = ContextCompat.getColor(itemView.context, R.color.background)
            val toColor = ContextCompat.getColor(itemView.context, R.color.listitem_highlight_background)

            val backgroundColorAnim: ObjectAnimator =
                ObjectAnimator.ofInt(
                    binding.root, "backgroundColor",
                    fromColor, toColor, fromColor
                )

            backgroundColorAnim.run {
                // ArgbEvaluator blends each colour channel; the default int evaluator would
                // interpolate the packed value and give wrong colours.
                setEvaluator(ArgbEvaluator())
                duration = 1500L
                startDelay = 150
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }

            animator = backgroundColorAnim
        }
    }

    /**
     * Row for an app without a price change: same click and menu wiring as AppViewHolder, but no
     * strike-through or highlight.
     */
    inner class AppNoChangeViewHolder(val binding: ListitemWatchlistAppNoChangeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.ivMore.setOnClickListener { showContextMenu(this, binding.ivMore) }

            binding.root.setOnClickListener {
                items.getOrNull(adapterPosition)?.watchlistApp?.let(onItemClick)
            }
            binding.root.setOnLongClickListener {
                items.getOrNull(adapterPosition)?.watchlistApp?.let(onItemLongClick)
                true
            }
        }
    }

    /** The row's menu (details, share, remove); a holder without a position shows none. */
    fun showContextMenu(holder: RecyclerView.ViewHolder, anchor: android.view.View) {
        val app = items.getOrNull(holder.bindingAdapterPosition)?.watchlistApp ?: return
        // The themed context gives the popup its own style.
        val popupMenu = PopupMenu(ContextThemeWrapper(holder.itemView.context, R.style.PopupMenuStyleTheme), anchor)
        popupMenu.menuInflater.inflate(R.menu.item_watchlist_app, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            // The app is captured when the menu opens, but the position is read again at click
            // time, so it may be -1 if the row was removed meanwhile.
            onContextMenuClick(app, holder.bindingAdapterPosition, it.itemId)
            true
        }
        popupMenu.show()
    }

    class HeadingViewHolder(binding: ListitemWatchlistHeadingBinding, viewType: Int) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Types 11 and 12 select the higher and lower change headings; any other heading type
            // shows the no-change text.
            val textId = when (viewType) {
                11 -> R.string.watchlist_groupingrow_changes_higher
                12 -> R.string.watchlist_groupingrow_changes_lower
                else -> R.string.watchlist_groupingrow_no_changes
            }

            binding.tvHeading.setText(textId)
        }
    }

    class LoadingViewHolder(binding: ListitemWatchlistLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Feeds DiffUtil: rows match by type, app rows also by package name, and a matched row is
     * redrawn only if its items differ by equals.
     */
    internal class AppDiffCallback(
        private val oldList: ArrayList<WatchListItem>,
        private val newList: List<WatchListItem>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            if (oldItem.type != newItem.type) {
                return false
            }

            // app rows are the same item when they show the same package
            if (oldItem.type in listOf(0, 1)) {
                // The !! relies on types 0 and 1 always carrying an app; a null would throw during
                // the diff.
                return oldList[oldItemPosition].watchlistApp!!.packageName ==
                        newList[newItemPosition].watchlistApp!!.packageName
            }

            // Headings and loading rows of the same type match each other, e.g. heading 11 in both
            // lists is one item.
            return true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
