/*
 * Feeds a RecyclerView with a mixed list of sale rows, grouping rows, native ad rows and a loading
 * row, and picks each row's holder from the viewType stored in its SaleItem. onCreateViewHolder
 * inflates one binding per view type. The sale and grouping holders attach their click, long-click
 * and overflow listeners once, when they are created, and onBindViewHolder then fills the holder
 * from items[position]. The items list is the single source for item count, view type and id, and
 * SaleDiffCallback compares two such lists by id and by equality. Sale and grouping holders share
 * a background flash animation that binding stops before reuse, and only these two holder types
 * can be swiped.
 */
package app.sales3

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.consent.ClickListener
import app.consent.ListAdapterBase
import app.databinding.DismissHintBinding
import app.databinding.FrameContainerBinding
import app.databinding.NativeAdBinding
import app.databinding.SaleGroupingBinding
import app.databinding.SaleItemBinding
import extensions.habitat
import app.handlers.ActionClickListener
import imageload.ImageLoadOptions
import listeners.SaleClickListener
import listeners.SaleLongClickListener
import app.watchlist.model.ActiveSale
import app.util2.NumberFormatting
import com.bumptech.glide.RequestManager
import com.google.android.material.button.MaterialButton
import net.torlatra.appsales.R

/**
 * Sale list adapter
 */
@Suppress("unused")
open class SaleListAdapter(
    recyclerView: RecyclerView,
    val swypeBackgroundView: DismissHintBinding,
    val glide: RequestManager
) :
    ListAdapterBase(recyclerView) {

    /** View types of the list items */
    @Suppress("PropertyName")
    companion object IndexFlags {
        /**
         * These are the values getItemViewType returns. In onCreateViewHolder, any value that is
         * not matched explicitly falls through to a sale holder.
         */
        const val SALE: Int = 0
        const val GROUPING: Int = 1
        const val AD: Int = 2
        /**
         * The loading indicator is negative, so it can never collide with the non-negative content
         * types above.
         */
        const val LOADING_INDICATOR: Int = -1
    }

    /** The list items shown by the adapter */
    var items = ArrayList<SaleItem>()

    /** Sale list click callback */
    var onItemClick: (sale: ActiveSale) -> Unit = { _ -> }

    /** Sale list long click callback */
    var onItemLongClick: (sale: ActiveSale, longClickAction: Int) -> Unit =
        { _, _ -> }

    /** Hint click callback */
    var onHintClick: (sale: ActiveSale) -> Unit = { _ -> }

    /** Index callback */
    var onSaleIndexClick: (index: Int) -> Unit = {}

    /** Diff callback comparing two item lists by id and content */
    class SaleDiffCallback(
        val oldList: ArrayList<SaleItem>,
        val newList: List<SaleItem>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Identity is the item id alone, so an item whose fields change while its id stays the
         * same becomes a change rather than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].id ==
                newList[newItemPosition].id


        /**
         * Contents are compared with SaleItem's equals. This is only asked for pairs that passed
         * areItemsTheSame, and a false result makes that position rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newList[newItemPosition]
    }


    /** ViewHolder for progress display */
    class LoadingViewHolder(binding: FrameContainerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** ViewHolder w/ highlight animation */
    open class HighlightViewHolder(itemView: ConstraintLayout) :
        RecyclerView.ViewHolder(itemView) {


        /**
         * Holds the last started flash so onBindViewHolder can end it when the holder is reused.
         * It is null before any flash and after a bind has ended one.
         */
        var highlightAnimator: ObjectAnimator? = null

        /** Flashes the item background from the normal to the highlight color and back */
        fun flashHighlight() {

            // The animation starts and ends on the normal background color, so the row looks as it
            // did before once the flash is over.
            val colorFrom = ContextCompat.getColor(habitat, R.color.background)
            val colorToHighlight =
                ContextCompat.getColor(habitat, R.color.listitem_highlight_background)

            // Timing example: the flash begins 150 ms after start() and runs for 1500 ms, reaching
            // the highlight color near its midpoint, so it finishes about 1650 ms after the call.
            val duration = 1500L
            val startDelay = 150L

            // ofInt drives the view's setBackgroundColor through the property name and passes
            // through three keyframes: normal, highlight, normal.
            highlightAnimator = ObjectAnimator.ofInt(
                itemView,
                "backgroundColor",
                colorFrom,
                colorToHighlight,
                colorFrom
            )


            highlightAnimator?.also {
                // ArgbEvaluator interpolates each color channel on its own. Without it, the packed
                // color ints would be interpolated as plain numbers and the frames in between
                // would show unrelated colors.
                it.setEvaluator(ArgbEvaluator())
                it.duration = duration
                it.startDelay = startDelay
                it.setInterpolator(AccelerateDecelerateInterpolator())
                it.start()
            }
        }

    }

    /** ViewHolder for a sale item */
    inner class SaleViewHolder(
        val binding: SaleItemBinding
    ) : HighlightViewHolder(binding.root) {

        init {
            // OR-ing the flag keeps the existing paint flags and adds strike-through once per
            // holder, so the regular price always appears crossed out.
            binding.regularPrice.paintFlags =
                binding.regularPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Listeners are set here once rather than in onBindViewHolder, so a recycled holder
            // keeps the same listener objects. They receive the holder and the adapter, not a
            // fixed item.
            binding.more.setOnClickListener(AdapterBase(this, this@SaleListAdapter))
            binding.root.setOnClickListener(
                SaleClickListener(
                    2,
                    this,
                    this@SaleListAdapter
                )
            )
            binding.root.setOnLongClickListener(
                SaleLongClickListener(
                    this,
                    this@SaleListAdapter,
                    1
                )
            )
        }
    }
    /** ViewHolder for a grouping item */
    inner class GroupingViewHolder(
        val binding: SaleGroupingBinding
    ) : HighlightViewHolder(binding.root) {

        /**
         * Grouping rows get their own long-click listener type. Their overflow button gets an
         * action listener that receives the holder but not the adapter.
         */
        init {
            binding.root.setOnClickListener(
                ClickListener(
                    2,
                    this,
                    this@SaleListAdapter
                )
            )
            binding.root.setOnLongClickListener(
                GroupingLongClickListener(
                    this,
                    this@SaleListAdapter
                )
            )
            binding.more.setOnClickListener(
                ActionClickListener(
                    2,
                    this
                )
            )
        }
    }

    /** ViewHolder for native ad item */
    inner class NativeAdViewHolder(val binding: NativeAdBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.adView) {
        /**
         * Registers the inflated views as the ad container's asset views once per holder, so
         * binding can reach them through adContainer and the container knows which view plays
         * which role.
         */
        init {
            binding.adContainer.headlineView = binding.tvHeadline
            binding.adContainer.bodyView = binding.tvBody
            binding.adContainer.callToActionView = binding.mbtCallToAction
            binding.adContainer.iconView = binding.ivIcon
            binding.adContainer.advertiserView = binding.tvAdvertiser
        }
    }

    /**
     * Creates the view holder for the given view type
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {

        // The inflater comes from the parent's context, so rows use its theme. Each binding below
        // is inflated with attachToRoot false because RecyclerView adds the row itself.
        val layoutInflater = LayoutInflater.from(parent.context)


        return when (viewType) {
            // create loading indicator view holder
            LOADING_INDICATOR -> LoadingViewHolder(
                binding = FrameContainerBinding.inflate(layoutInflater, parent, false)
            )
            // create grouping view holder
            GROUPING -> GroupingViewHolder(
                binding = SaleGroupingBinding
                    .inflate(layoutInflater, parent, false)
            )
            // Any view type not listed here, SALE included, reaches the else branch and yields a
            // sale holder.
            AD -> NativeAdViewHolder(
                binding = NativeAdBinding.inflate(layoutInflater, parent, false)
            )
            // create sales item view holder
            else -> SaleViewHolder(
                binding = SaleItemBinding
                    .inflate(layoutInflater, parent, false)
            )
        }
    }

    /**
     * Binds the given Data to Holder
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {

        // Dispatches on the stored view type, which must match the holder that onCreateViewHolder
        // made or the casts below fail. Loading rows and unknown types bind nothing.
        when (getItemViewType(position)) {
            // bind sale item to holder
            SALE -> {
                // get sale from data model -> item
                val sale = items[position].sale
                // Nothing is bound when the item carries no sale.
                if (sale != null) {

                    val mVh = holder as SaleViewHolder
                    // renew highlight animation on rebind, so stop if running
                    if (mVh.highlightAnimator?.isRunning == true) {
                        // end() jumps the animation to its final value, the normal background
                        // color, so a reused holder does not keep a half-flashed background.
                        // Clearing the field lets a later flash start fresh.
                        mVh.highlightAnimator?.end()
                        mVh.highlightAnimator = null
                    }

                    // load icon -----------------------------------------------------------------------------
                    if (sale.iconUrl.isNullOrBlank()) {
                        // Clearing first cancels any pending Glide load for this view, so an image
                        // requested for the previous item cannot arrive after the placeholder is
                        // set.
                        glide.clear(mVh.binding.icon)
                        mVh.binding.icon.setImageResource(R.drawable.ic_ico_missing)
                    } else {

                        // getDimension gives the size in pixels as a float, which is truncated and
                        // appended to the URL. For example, a 144.0 px dimension turns the URL
                        // into iconUrl followed by =s144-rw.
                        val iTargetIconSizePx = mVh.habitat.resources.getDimension(R.dimen.app_icon)
                        glide
                            .load("${sale.iconUrl}=s${iTargetIconSizePx.toInt()}-rw")
                            .K(ImageLoadOptions.defaults())
                            .into(mVh.binding.icon)
                    }

                    // name -----------------------------------------------------------------------------
                    mVh.binding.name.text = sale.name
                    // developer name -----------------------------------------------------------------------------
                    mVh.binding.devName.text = sale.developerName
                    // watchlist count -----------------------------------------------------------------------------
                    mVh.binding.watchCount.text = NumberFormatting.formatWatchCount(sale.watchCount)
                    // downloads -----------------------------------------------------------------------------
                    mVh.binding.downloads.text = NumberFormatting.formatDownloadCount(sale.downloads)
                    // rating -----------------------------------------------------------------------------
                    mVh.binding.rating.text = NumberFormatting.formatRating(sale.rating)

                    // meta text -----------------------------------------------------------------------------
                    val meta = StringBuilder(sale.ageText)

                    // if there are inapp items...
                    if (sale.hasInAppPurchases) {
                        // Example: ageText "3h" with in-app purchases and ads gives "3h  •  " plus
                        // the IAP string, then "  •  " plus the ads string. With neither flag set,
                        // the meta text is just ageText.
                        meta.append("  \u2022  ")
                        meta.append(mVh.habitat.getString(R.string.paid2free_iap))
                    }

                    // if there are ads -----------------------------------------------------------------------------
                    if (sale.hasAds) {
                        meta.append("  \u2022  ")
                        meta.append(mVh.habitat.getString(R.string.info_ads))
                    }
                    // The hot tag below is shown only when tagIcon equals 1; any other value
                    // removes it with GONE.
                    mVh.binding.meta.text = meta.toString()

                    // discount -----------------------------------------------------------------------------
                    mVh.binding.discount.text = NumberFormatting.formatSaving(sale.price, sale.regularPrice)

                    // price --------------------------------------------------------------------------------
                    mVh.binding.price.text = NumberFormatting.formatPriceOrFree(
                        mVh.habitat,
                        sale.price,
                        sale.currency)

                    // regular price -----------------------------------------------------------------------------
                    mVh.binding.regularPrice.text = NumberFormatting.formatPriceOrFree(
                        mVh.habitat,
                        sale.regularPrice,
                        sale.currency)

                    // show hot tag ----------------------------------------------------------------------------
                    mVh.binding.hotTag.visibility = if (sale.tagIcon == 1) View.VISIBLE else View.GONE

                }
            }
            // bind grouping item to holder
            GROUPING -> {
                // get sale from data model -> item
                val sale = items[position].sale
                if (sale != null) {

                    val mVh = holder as GroupingViewHolder
                    // renew highlight animation on rebind, so stop if running
                    if (mVh.highlightAnimator?.isRunning == true) {
                        mVh.highlightAnimator?.end()
                        mVh.highlightAnimator = null
                    }

                    // load icon -----------------------------------------------------------------------------
                    val iTargetIconSizePx = mVh.habitat.resources.getDimension(R.dimen.app_grouping_icon)

                    // load up to four app icons ------------------------------------------------------
                    for ((index, iconView) in listOf(
                            mVh.binding.icon1,
                            mVh.binding.icon2,
                            mVh.binding.icon3,
                            mVh.binding.icon4
                        ).withIndex()
                    ) {
                        // Each of the four views takes the URL at its own index. A missing index
                        // or a blank URL clears the view, so a grouping with two URLs leaves icons
                        // 3 and 4 empty instead of showing images from a recycled row.
                        sale.groupingIconUrls.getOrNull(index)?.let {
                            if (it.isNotBlank()) {
                                // Uses the same size suffix as the sale icon, but sized from the
                                // grouping icon dimension.
                                glide
                                    .load("$it=s${iTargetIconSizePx.toInt()}-rw")
                                    .K(ImageLoadOptions.defaults())
                                    .into(iconView)
                            } else {
                                glide.clear(iconView)
                                iconView.setImageBitmap(null)
                            }
                        } ?: run {
                           glide.clear(iconView)
                           iconView.setImageBitmap(null)
                        }
                    }

                    // Grouping rows show texts already prepared on the sale, whereas sale rows
                    // format counts and prices during the bind.
                    mVh.binding.title.text = sale.name
                    mVh.binding.appNames.text = sale.groupingAppNames
                    mVh.binding.discount.text = sale.groupingDiscountText
                    mVh.binding.meta.text = sale.ageText
                }
            }
            AD -> {
                // Ad rows without a native ad bind nothing.
                items[position].nativeAd?.let { nAd ->

                    val mVh = holder as NativeAdViewHolder

                    // A null result hides the icon with INVISIBLE, which keeps its space in the
                    // layout. Otherwise the icon is loaded from its b value and made visible
                    // again, because an earlier bind of this holder may have hidden it.
                    val onAdIcon = nAd.e()
                    if (onAdIcon == null) {
                        mVh.binding.adContainer.iconView?.visibility = View.INVISIBLE
                    } else {

                        glide
                            .load(onAdIcon.b)
                            .K(ImageLoadOptions.defaults())
                            .into(mVh.binding.adContainer.iconView as ImageView)

                        mVh.binding.adContainer.iconView?.visibility = View.VISIBLE
                    }

                    (if ((nAd.advertiser.isNullOrEmpty())) 1 else 0).also { isNoAdvertiser ->
                        val advertiserView = mVh.binding.adContainer.advertiserView
                        // The flag is 0 when an advertiser is present. In that case the body keeps
                        // three lines; with no advertiser, the advertiser view is removed with
                        // GONE and the body may use four, so the freed line goes to the body text.
                        if (isNoAdvertiser==0) {
                            if (advertiserView != null) {
                                advertiserView.visibility = View.VISIBLE
                                (advertiserView as TextView).text =
                                    nAd.advertiser
                            }
                            (mVh.binding.adContainer.bodyView as TextView).maxLines = 3
                        } else {
                            advertiserView?.visibility = View.GONE
                            (mVh.binding.adContainer.bodyView as TextView).maxLines = 4
                        }
                    }

                    (mVh.binding.adContainer.headlineView as TextView).text =
                        nAd.headline

                    (mVh.binding.adContainer.bodyView as TextView).text =
                        nAd.body

                    (mVh.binding.adContainer.callToActionView as MaterialButton).text =
                        nAd.callToAction

                    // The container receives the ad only after its asset views hold this ad's
                    // texts and icon.
                    mVh.binding.adContainer.setNativeAd(nAd)
                }

            }
            // at default case, there's no need to bind anything to loading indicator
        }
    }

    /**
     * These three overrides hand ListAdapterBase the views of the dismiss hint binding given to
     * the constructor.
     */
    override val leftHintView: ImageView
        get() = swypeBackgroundView.ivDismissHintLeft

    override val rightHintView: ImageView
        get() = swypeBackgroundView.ivDismissHintRight

    override val backgroundView: FrameLayout
        get() = swypeBackgroundView.root

    /** Only sale and grouping items can be swiped */
    override fun isSwipeEnabled(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder)
            : Boolean {
        // Loading holders, ad holders and any other holder type cannot be swiped.
        return when (viewHolder) {
            is SaleViewHolder -> true
            is GroupingViewHolder -> true
            else -> false
        }
    }

    /**
     * Count, view type and id all read the same items list, so any change to it must be reported
     * to the RecyclerView along with the change.
     */
    override fun getItemCount() = items.size

    /** Returns the view type stored in the item at the given position */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.viewType
    }

    /**
     * Returns the same id that SaleDiffCallback uses for identity.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id
    }

}
