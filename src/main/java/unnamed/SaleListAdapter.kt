/*
 * Backs a RecyclerView list of sales that mixes five kinds of row: single sale cards, expandable
 * group cards, the app rows inside a group, native ad rows and a trailing loading row. Each entry
 * in items carries its own id and view type. onCreateViewHolder inflates the layout for that type
 * and checks that every required child view exists, and onBindViewHolder fills the holder from the
 * entry's sale or native ad. Expanding or collapsing a group goes through the payload overload,
 * which animates the holder's expansion instead of doing a full rebind. The callback fields hold
 * the actions for clicks, toggles, paging and retry, and each defaults to a no-op.
 */
package unnamed

import app.watchlist.model.ActiveSale
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import net.torlatra.appsales.R

/**
 * The adapter answers the base class's swipe queries with the views of the EmptyStateView passed
 * in as binding. Icons for single sale rows and ad rows are loaded through requestManager.
 */
class SaleListAdapter(
    recyclerView: RecyclerView,
    val binding: EmptyStateView,
    val requestManager: RequestManager,
    @JvmField val expandable: Boolean
) : BaseSaleAdapter(recyclerView) {

    /**
     * Single source for item count, ids, view types and bound data, read by position on every
     * call. Anyone who changes it must notify the adapter, or positions will point at the wrong
     * entries.
     */
    @JvmField val items: ArrayList<Item> = ArrayList()

    /**
     * Each callback starts as a no-op lambda, so calling one before a caller assigns it does
     * nothing.
     */
    @JvmField var onItemClick: (ActiveSale) -> Unit = {}
    @JvmField var onHeaderClick: (ActiveSale) -> Unit = {}
    /**
     * Receives the sale together with the id of the chosen menu item.
     */
    @JvmField var onContextMenuClick: (sale: ActiveSale, itemId: Int) -> Unit = { _, _ -> }
    @JvmField var onToggleClick: (position: Int) -> Unit = {}
    /**
     * Invoked from onViewAttachedToWindow each time the loading row is attached. It can therefore
     * fire again when that row scrolls out of view and back in.
     */
    var onLoadNext: () -> Unit = {}
    var onRetry: () -> Unit = {}

    /**
     * Sale rows, group cards and group child rows can be swiped. Loading and native ad rows
     * cannot.
     */
    override fun isSwipeable(holder: RecyclerView.ViewHolder) =
        holder is SaleItemViewHolder || holder is GroupingCardViewHolder || holder is AppGroupChildViewHolder

    override fun getItemCount() = items.size

    /**
     * The id comes from the entry itself, not from its position, so an entry keeps its id when it
     * moves.
     */
    override fun getItemId(position: Int) = items[position].id

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * These three overrides return the same view objects from binding on every call.
     */
    override fun swipeBackground(): View = binding.container

    override fun leftSwipeIndicator(): View = binding.iconView

    override fun rightSwipeIndicator(): View = binding.badgeView

    /**
     * The loading row at the end of the list asks for the next page when it comes into view.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LoadingViewHolder) {
            onLoadNext()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Same failure as a generated view binding that lacks a required child view
        fun missingView(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The view type selects the layout: -1 is the loading row, 1 a group card, 2 an app inside
        // a group, 3 a native ad. Any other value, including 0, gets the single sale layout.
        return when (viewType) {
            -1 -> {
                val view = layoutInflater.inflate(R.layout.listitem_sale_loading, parent, false)
                // This lookup only checks that the progress indicator exists. Its result is not
                // kept.
                ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progress_indicator)
                    ?: missingView(view, R.id.progress_indicator)
                // The layout root must be a FrameLayout. Any other root type throws
                // ClassCastException here.
                LoadingViewHolder(view as FrameLayout)
            }
            1 -> {
                val view = layoutInflater.inflate(R.layout.listitem_sale_grouping, parent, false)
                val toggleButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_toggle_expand)
                    ?: missingView(view, R.id.bt_toggle_expand)
                val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_view)
                    ?: missingView(view, R.id.card_view)
                val appIcons = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_app_icons)
                    ?: missingView(view, R.id.fl_app_icons)
                val icon1 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_1)
                    ?: missingView(view, R.id.iv_icon_1)
                val icon2 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_2)
                    ?: missingView(view, R.id.iv_icon_2)
                val icon3 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_3)
                    ?: missingView(view, R.id.iv_icon_3)
                val icon4 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon_4)
                    ?: missingView(view, R.id.iv_icon_4)
                val appNames = ViewBindings.findChildViewById<TextView>(view, R.id.tv_appnames)
                    ?: missingView(view, R.id.tv_appnames)
                val discount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_discount)
                    ?: missingView(view, R.id.tv_discount)
                val meta = ViewBindings.findChildViewById<TextView>(view, R.id.tv_meta)
                    ?: missingView(view, R.id.tv_meta)
                val title = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    ?: missingView(view, R.id.tv_title)
                // Every lookup above must have succeeded before the binding is built, so a missing
                // view fails at creation time rather than at bind time.
                val listitemSaleGroupingBinding = ListitemSaleGroupingBinding(
                    view as FrameLayout, toggleButton, cardView, appIcons, icon1, icon2,
                    icon3, icon4, appNames, discount, meta, title
                )
                GroupingCardViewHolder(this, listitemSaleGroupingBinding)
            }
            2 -> {
                val view = layoutInflater.inflate(R.layout.listitem_sale_grouping_app, parent, false)
                val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_more)
                    ?: missingView(view, R.id.bt_more)
                val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_view)
                    ?: missingView(view, R.id.card_view)
                // The lookups whose results are discarded only confirm that the layout holds these
                // views. The binding does not reference them.
                ViewBindings.findChildViewById<ImageView>(view, R.id.iv_downloads)
                    ?: missingView(view, R.id.iv_downloads)
                val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
                    ?: missingView(view, R.id.iv_icon)
                ViewBindings.findChildViewById<ImageView>(view, R.id.iv_rating)
                    ?: missingView(view, R.id.iv_rating)
                ViewBindings.findChildViewById<ImageView>(view, R.id.iv_watchcount)
                    ?: missingView(view, R.id.iv_watchcount)
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_price_container)
                    ?: missingView(view, R.id.ll_price_container)
                val developerView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_devname)
                    ?: missingView(view, R.id.tv_devname)
                val discountView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_discount)
                    ?: missingView(view, R.id.tv_discount)
                val downloadsView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_downloads)
                    ?: missingView(view, R.id.tv_downloads)
                val metaView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_meta)
                    ?: missingView(view, R.id.tv_meta)
                val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                    ?: missingView(view, R.id.tv_name)
                val priceView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_price)
                    ?: missingView(view, R.id.tv_price)
                val ratingView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_rating)
                    ?: missingView(view, R.id.tv_rating)
                val regularPriceView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_regular_price)
                    ?: missingView(view, R.id.tv_regular_price)
                val watchCountView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_watchcount)
                    ?: missingView(view, R.id.tv_watchcount)
                val appItemBinding = AppItemBinding(
                    view as FrameLayout, button, cardView, iconView, developerView, discountView,
                    downloadsView, metaView, nameView, priceView, ratingView, regularPriceView, watchCountView
                )
                AppGroupChildViewHolder(this, appItemBinding)
            }
            3 -> {
                val view = layoutInflater.inflate(R.layout.listitem_sale_native_ad, parent, false)
                ViewBindings.findChildViewById<TextView>(view, R.id.ad_notification_view)
                    ?: missingView(view, R.id.ad_notification_view)
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.background)
                    ?: missingView(view, R.id.background)
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content)
                    ?: missingView(view, R.id.content)
                val callToActionView = ViewBindings.findChildViewById<Button>(view, R.id.cta)
                    ?: missingView(view, R.id.cta)
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.headline)
                    ?: missingView(view, R.id.headline)
                val iconView = ViewBindings.findChildViewById<ImageView>(view, androidx.loader.R.id.icon)
                    ?: missingView(view, androidx.loader.R.id.icon)
                // The root of the ad layout must itself be a NativeAdView. It is passed to the
                // binding twice, once as the root and once as the ad view.
                val adView = view as NativeAdView
                val headlineView = ViewBindings.findChildViewById<TextView>(view, R.id.primary)
                    ?: missingView(view, R.id.primary)
                val ratingBar = ViewBindings.findChildViewById<RatingBar>(view, R.id.rating_bar)
                    ?: missingView(view, R.id.rating_bar)
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.row_two)
                    ?: missingView(view, R.id.row_two)
                val storeView = ViewBindings.findChildViewById<TextView>(view, R.id.secondary)
                    ?: missingView(view, R.id.secondary)
                val nativeAdBinding = ListitemSaleNativeAdBinding(
                    adView, callToActionView, iconView, adView, headlineView, ratingBar, storeView, 0
                )
                NativeAdViewHolder(this, nativeAdBinding)
            }
            else -> {
                // The fallback layout is used for view type 0 and for any type that the branches
                // above do not match.
                val view = layoutInflater.inflate(R.layout.listitem_sale, parent, false)
                val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_more)
                    ?: missingView(view, R.id.bt_more)
                val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_view)
                    ?: missingView(view, R.id.card_view)
                ViewBindings.findChildViewById<ImageView>(view, R.id.iv_downloads)
                    ?: missingView(view, R.id.iv_downloads)
                val hotTagView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_hot_tag)
                    ?: missingView(view, R.id.iv_hot_tag)
                val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
                    ?: missingView(view, R.id.iv_icon)
                ViewBindings.findChildViewById<ImageView>(view, R.id.iv_rating)
                    ?: missingView(view, R.id.iv_rating)
                ViewBindings.findChildViewById<ImageView>(view, R.id.iv_watchcount)
                    ?: missingView(view, R.id.iv_watchcount)
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_price_container)
                    ?: missingView(view, R.id.ll_price_container)
                val developerView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_devname)
                    ?: missingView(view, R.id.tv_devname)
                val discountView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_discount)
                    ?: missingView(view, R.id.tv_discount)
                val downloadsView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_downloads)
                    ?: missingView(view, R.id.tv_downloads)
                val metaView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_meta)
                    ?: missingView(view, R.id.tv_meta)
                val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                    ?: missingView(view, R.id.tv_name)
                val priceView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_price)
                    ?: missingView(view, R.id.tv_price)
                val ratingView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_rating)
                    ?: missingView(view, R.id.tv_rating)
                val regularPriceView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_regular_price)
                    ?: missingView(view, R.id.tv_regular_price)
                val watchCountView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_watchcount)
                    ?: missingView(view, R.id.tv_watchcount)
                val binding = ListitemSaleBinding(
                    view as FrameLayout, button, cardView, hotTagView, iconView, developerView,
                    discountView, downloadsView, metaView, nameView, priceView, ratingView,
                    regularPriceView, watchCountView
                )
                SaleItemViewHolder(this, binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch uses the entry's view type, so the holder must have been created for that same
        // type. The casts in each branch throw if it was not. Types with no branch here, such as
        // the loading row (-1), get no binding.
        when (getItemViewType(position)) {
            0 -> {
                val sale = items[position].sale
                // When sale is null, the recycled views keep whatever the previous item showed.
                if (sale != null) {
                    val iconUrl = sale.iconUrl
                    holder as SaleItemViewHolder
                    val saleBinding = holder.binding
                    val animator = holder.animator
                    // A running animator left over from the holder's previous use is moved to its
                    // end value and dropped before the new data is bound.
                    if (animator != null && animator.isRunning) {
                        animator.end()
                        holder.animator = null
                    }
                    val currency = sale.currency
                    val regularPrice = sale.regularPrice
                    val price = sale.price
                    // A null or blank URL clears any pending Glide request for this view before
                    // the placeholder is set. Otherwise a load started for the previous item could
                    // still finish and replace the placeholder.
                    if (iconUrl != null && !iconUrl.isBlank()) {
                        // The dimension is truncated to whole pixels. For example, 48.9 px becomes
                        // 48, which produces a URL ending in "=s48-rw".
                        val size = ContextUtils.getContext(holder).resources.getDimension(R.dimen.app_icon).toInt()
                        // Icon URL with the requested pixel size appended
                        holder.adapter.requestManager
                            .load(StringBuilder(iconUrl).append("=s").append(size).append("-rw").toString())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(saleBinding.iconView as ImageView)
                    } else {
                        holder.adapter.requestManager.clear(saleBinding.iconView as ImageView)
                        (saleBinding.iconView as ImageView).setImageResource(R.drawable.ic_ico_missing)
                    }
                    val nameView = saleBinding.nameView as TextView
                    val cardView = saleBinding.cardView as MaterialCardView
                    nameView.text = sale.name
                    (saleBinding.developerView as TextView).text = sale.developerName
                    (saleBinding.watchCountView as TextView).text = CurrencyFormats.formatInteger(sale.watchCount)
                    val downloads = sale.downloads
                    // Downloads are widened to Long and formatted with the shared integer
                    // NumberFormat.
                    val formattedDownloads: String =
                        (CurrencyFormats.integerFormat.value as NumberFormat).format(downloads.toLong())
                    (saleBinding.downloadsView as TextView).text = formattedDownloads
                    (saleBinding.ratingView as TextView).text = CurrencyFormats.formatDecimal(sale.rating)
                    // The meta line starts from the age text. The in-app purchase label is then
                    // joined to it, and the ads label after that, each time with "  •  " as the
                    // separator. A sale with both flags gets the age text, then the purchase
                    // label, then the ads label.
                    var string = sale.ageText
                    if (sale.hasInAppPurchases) {
                        string = TextJoiner.join(
                            string, "  •  ", ContextUtils.getContext(holder).getString(R.string.paid2free_iap)
                        )
                    }
                    val meta = if (sale.hasAds) {
                        TextJoiner.join(string, "  •  ", ContextUtils.getContext(holder).getString(R.string.info_ads))
                    } else {
                        string
                    }
                    (saleBinding.metaView as TextView).text = meta
                    (saleBinding.discountView as TextView).text = CurrencyFormats.formatChangePercent(price, regularPrice)
                    (saleBinding.priceView as TextView).text =
                        CurrencyFormats.formatPrice(ContextUtils.getContext(holder), price, currency)
                    (saleBinding.regularPriceView as TextView).text =
                        CurrencyFormats.formatPrice(ContextUtils.getContext(holder), regularPrice, currency)
                    val hotTagView = saleBinding.hotTagView as ImageView
                    // Only tagIcon 1 (hot) shows the tag and the stroke. Every other value hides the
                    // tag and sets the stroke to 0, which also clears a recycled holder that was
                    // showing a hot item.
                    if (sale.tagIcon == 1) {
                        hotTagView.visibility = View.VISIBLE
                        cardView.strokeWidth = ContextUtils.getContext(holder).resources
                            .getDimension(R.dimen.app_item_stroke_width_hot).toInt()
                    } else {
                        hotTagView.visibility = View.GONE
                        cardView.strokeWidth = 0
                    }
                }
            }
            1 -> {
                val item = items[position]
                holder as GroupingCardViewHolder
                // Resetting this on every full bind keeps state from the holder's previous item
                // from carrying over.
                holder.lastExpandedPosition = -1L
                val sale = item.sale
                val expanded = item.expanded
                if (sale != null) {
                    val expandAnimator = holder.expandAnimator
                    // Cancelling the expand animation leaves it where it stopped. applyExpansion
                    // then sets the final state directly.
                    if (expandAnimator != null && expandAnimator.isRunning) {
                        expandAnimator.cancel()
                    }
                    val animator = holder.animator
                    if (animator != null && animator.isRunning) {
                        animator.end()
                        holder.animator = null
                    }
                    holder.bindTexts(sale)
                    holder.setIcons(sale)
                    // On a full bind the card jumps straight to fully expanded (1) or fully
                    // collapsed (0), with no animation.
                    holder.applyExpansion(if (expanded) 1.0f else 0.0f)
                    val context = ContextUtils.getContext(holder)
                    val toggleButton: Button = holder.binding.expandButton as MaterialButton
                    val tooltip = if (expanded) R.string.tooltip_collapse else R.string.tooltip_expand
                    // View tooltips exist only from API 26, so older devices get no tooltip text.
                    if (Build.VERSION.SDK_INT >= 26) {
                        toggleButton.tooltipText = context.getString(tooltip)
                    }
                }
            }
            2 -> {
                val item = items[position]
                holder as AppGroupChildViewHolder
                val appBinding = holder.binding
                // Any expand animation still running on the recycled child is cancelled before new
                // data is bound.
                holder.expandAnimator?.cancel()
                val sale = item.sale
                val lastInGroup = item.lastInGroup
                if (sale != null) {
                    val iconUrl = sale.iconUrl
                    // Same rule as the sale row. A missing URL clears the pending load and shows
                    // the placeholder, but here the request manager comes from the holder's
                    // groupConfig.
                    if (iconUrl != null && !iconUrl.isBlank()) {
                        val groupRequestManager = holder.groupConfig.requestManager
                        val size = ContextUtils.getContext(holder).resources
                            .getDimension(R.dimen.app_icon_grouping_app).toInt()
                        // Icon URL with the requested pixel size appended
                        groupRequestManager
                            .load(StringBuilder(iconUrl).append("=s").append(size).append("-rw").toString())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(appBinding.iconView)
                    } else {
                        holder.groupConfig.requestManager.clear(appBinding.iconView)
                        appBinding.iconView.setImageResource(R.drawable.ic_ico_missing)
                    }
                    holder.bind(sale)
                    val cardView = appBinding.cardView
                    val params = cardView.layoutParams as FrameLayout.LayoutParams
                    // Only the last child of a group gets the bottom margin, rounded to whole
                    // pixels (for example, 12.6 becomes 13), and the corner radius. Other children
                    // get 0 for both, which also resets a recycled view that was last in its
                    // group.
                    params.bottomMargin = if (lastInGroup) holder.marginBottomLast.roundToInt() else 0
                    // The layout params are assigned back so the view picks up the changed margin.
                    cardView.layoutParams = params
                    appBinding.cardView.radius = if (lastInGroup) holder.cornerRadiusLast else 0.0f
                }
            }
            3 -> {
                val nativeAd = items[position].nativeAd
                if (nativeAd != null) {
                    holder as NativeAdViewHolder
                    // advertiser starts as the store name. It keeps that value when the store
                    // branch below is taken.
                    var advertiser = nativeAd.store
                    val advertiserName = nativeAd.advertiser
                    val cta = nativeAd.callToAction
                    val starRating = nativeAd.starRating
                    val iconDrawable = nativeAd.icon
                    val nativeAdBinding = holder.binding
                    val adView = nativeAdBinding.adView
                    val imageView = nativeAdBinding.iconView
                    val textView = nativeAdBinding.headlineView
                    val button = nativeAdBinding.callToActionView
                    val ratingBar = nativeAdBinding.ratingBar
                    val textView2 = nativeAdBinding.storeView
                    // The call-to-action and headline views are registered with the ad view on
                    // every bind.
                    adView.setCallToActionView(button)
                    adView.setHeadlineView(textView)
                    textView2.visibility = View.VISIBLE
                    val store = nativeAd.store
                    val storeAdvertiser = nativeAd.advertiser
                    // The secondary line shows the store when there is no advertiser, else the advertiser
                    if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(storeAdvertiser)) {
                        adView.setStoreView(textView2)
                    } else if (!TextUtils.isEmpty(advertiserName)) {
                        adView.setAdvertiserView(textView2)
                        advertiser = advertiserName
                    } else {
                        advertiser = ""
                    }
                    textView.text = nativeAd.headline
                    button.text = cta
                    // A positive star rating replaces the secondary text with the rating bar. The
                    // store or advertiser view registered above stays registered but hidden.
                    if (starRating != null && starRating > 0.0) {
                        textView2.visibility = View.GONE
                        ratingBar.visibility = View.VISIBLE
                        ratingBar.rating = starRating.toFloat()
                        adView.setStarRatingView(ratingBar)
                    } else {
                        // Without a rating, the secondary line shows the store, the advertiser, or
                        // an empty string if neither is set.
                        textView2.text = advertiser
                        textView2.visibility = View.VISIBLE
                        ratingBar.visibility = View.GONE
                    }
                    // Only the icon's URI is used. An icon without a URI hides the image view.
                    val imageUri: Uri? = iconDrawable?.uri
                    if (imageUri != null) {
                        imageView.visibility = View.VISIBLE
                        holder.adapter.requestManager.load(imageUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
                    } else {
                        imageView.visibility = View.GONE
                    }
                    // setNativeAd comes after every asset view has been registered and filled in.
                    adView.setNativeAd(nativeAd)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the last payload counts. If several toggles were queued, the newest one decides the
        // state.
        val lastOrNull = payloads.lastOrNull()
        if (lastOrNull is TogglePayload) {
            holder as GroupingCardViewHolder
            val isExpanded = lastOrNull.expanded
            val refreshContent = lastOrNull.refreshContent
            val running = holder.expandAnimator
            var startY: Float
            // Continue from the running animation's value, else start from the opposite end
            if (running != null && running.isRunning) {
                startY = running.animatedValue as Float
                running.cancel()
            } else {
                startY = 0.0f
            }
            // A start value of exactly 0 is replaced in both cases. Expanding then starts from 0
            // and collapsing starts from 1.
            if (startY == 0.0f) {
                startY = if (isExpanded) 0.0f else 1.0f
            }
            val endY = if (isExpanded) 1.0f else 0.0f
            val distance = abs(startY - endY)
            val animateFloat = ValueAnimator.ofFloat(startY, endY)
            animateFloat.addUpdateListener(AnimatorUpdateHandler(holder, 4))
            // The duration scales with the distance left to travel. For example, expanding from
            // 0.3 covers 0.7 and takes 280 ms, while a full toggle takes 400 ms.
            animateFloat.duration = (400.0f * distance).roundToLong()
            animateFloat.start()
            // The animator is stored so a later toggle or a full bind can find it and cancel it.
            holder.expandAnimator = animateFloat
            val context = ContextUtils.getContext(holder)
            val toggleButton: Button = holder.binding.expandButton as MaterialButton
            val tooltip = if (isExpanded) R.string.tooltip_collapse else R.string.tooltip_expand
            if (Build.VERSION.SDK_INT >= 26) {
                toggleButton.tooltipText = context.getString(tooltip)
            }
            // refreshContent re-reads the sale at the holder's current binding position. That
            // position must be a valid index into the items of holder.imageLoader.
            if (refreshContent) {
                val sale = holder.imageLoader.items[holder.bindingAdapterPosition].sale
                if (sale != null) {
                    holder.setIcons(sale)
                    holder.bindTexts(sale)
                }
            }
        } else {
            // An empty payload list, or any other payload type, falls back to the full bind.
            if (lastOrNull !is ChildTogglePayload) {
                onBindViewHolder(holder, position)
                return
            }
            holder as AppGroupChildViewHolder
            val isExpanded = lastOrNull.expanded
            val refreshContent = lastOrNull.refreshContent
            // Unlike the card, a child always animates the full range, 0 to 1 or 1 to 0, over a
            // fixed 400 ms, whatever state it was in.
            val animateFloat = ValueAnimator.ofFloat(if (isExpanded) 0.0f else 1.0f, if (isExpanded) 1.0f else 0.0f)
            animateFloat.addUpdateListener(AnimatorUpdateHandler(holder, 3))
            animateFloat.duration = 400L
            animateFloat.start()
            holder.expandAnimator = animateFloat
            if (refreshContent) {
                // The sale is taken from groupConfig's items at the holder's current binding
                // position, which must be a valid index.
                val sale = holder.groupConfig.items[holder.bindingAdapterPosition].sale
                if (sale != null) {
                    holder.bind(sale)
                }
            }
        }
    }
}
