/*
 * Routes LiveData updates to one of five targets: the constructor's kind decides both how the
 * untyped target is cast and how the new value is read, so each instance must be built with a
 * matching kind and target or the casts throw ClassCastException. Kind 0 fills the app detail
 * sheet, 1 forwards ad-free minutes, 2 flashes or scrolls to changed highlight rows, 3 swaps
 * watch-list items through a DiffUtil pass, and any other kind hands a string to the settings
 * activity. Nothing is kept between calls beyond the two constructor values.
 */
package app.handlers

import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.highlights.callbacks.HighlightsScrollRetry
import app.images.GlideOptions
import app.sales3.SaleListAdapter
import app.util2.NumberFormatting
import app.watchlist.WatchListAdapter
import app.watchlist.model.AppDetails
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import net.torlatra.appsales.ui.main.views.AdFreeStatusView
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment
import net.torlatra.appsales.ui.settings.SettingsActivity

/**
 * kind is only read in onChanged; values 0 to 3 have their own branch and every other value,
 * negative ones included, falls to the settings branch.
 */
class DispatchingObserver(val kind: Int, val target: Any) : Observer<Any?> {

    /**
     * Each branch casts newValue without a check to the type its source publishes; except for kind
     * 1, a null value throws at the cast.
     */
    override fun onChanged(newValue: Any?) {
        when (kind) {
            0 -> {
                // Fills the detail views with the loaded app data
                val b1 = target as AppDetailBottomSheet
                val details = newValue as AppDetails
                val iconUrl = details.iconUrl
                // isNullOrBlank also catches a whitespace-only URL, which then gets the
                // missing-icon drawable instead of a request.
                if (
                    !iconUrl.isNullOrBlank()
                ) {
                    // The request string appends the icon size in pixels between "=s" and "-rw":
                    // with iconUrl "U" and an app_icon dimension of 96.0 px it becomes "U=s96-rw",
                    // the float from getDimension truncated by toInt.
                    val requestBuilder =
                        com.bumptech.glide.c_2
                            .c(b1.context)
                            .b(b1.context)
                            .o(
                                "${iconUrl.toString()}=s${
                                    b1.context.resources.getDimension(
                                            R.dimen.app_icon
                                        )
                                        .toInt()
                                }-rw"
                            )
                            .K(GlideOptions.defaultTransition())
                    requestBuilder
                        .D(b1.binding!!.ivIcon)
                } else {
                    b1.binding!!.ivIcon.setImageResource(R.drawable.ic_ico_missing)
                }
                // binding is force-unwrapped on every access, so this branch must only run while
                // the sheet's binding is set; a null binding throws.
                b1.binding!!.tvName.text = details.name
                b1.binding!!.tvDeveloper.text = details.developerName
                b1.binding!!.tvWatchCount.text = NumberFormatting.formatWatchCount(details.watchCount)
                // tvNowPrice, tvPrice and tvSinglePrice are nullable in the binding, so each is
                // checked before use; the current price text is set whichever branch below runs.
                val tv_now_price = b1.binding!!.tvNowPrice
                if (tv_now_price != null) {
                    tv_now_price.text =
                        NumberFormatting.formatPriceOrFree(
                            b1.context,
                            details.price,
                            details.currency
                        )
                }
                // A negative prevPrice means there is no earlier price to compare: discount and
                // previous price are hidden and only tvSinglePrice shows the price. Zero or more
                // shows the full comparison, so prevPrice -1.0 takes the else path while 0.0 takes
                // this one.
                if (details.prevPrice >= 0.0) {
                    b1.binding!!.tvDiscount.visibility = View.VISIBLE
                    b1.binding!!.tvPrevPrice.visibility = View.VISIBLE
                    val tv_price = b1.binding!!.tvPrice
                    if (tv_price != null) {
                        tv_price.visibility = View.VISIBLE
                    }
                    val tv_single_price = b1.binding!!.tvSinglePrice
                    if (tv_single_price != null) {
                        tv_single_price.visibility = View.GONE
                    }
                    val tv_price_text = b1.binding!!.tvPrice
                    if (tv_price_text != null) {
                        tv_price_text.text = NumberFormatting.formatPriceOrFree(
                            b1.context,
                            details.price,
                            details.currency
                        )
                    }
                    // OR-ing keeps any paint flags already set on the view while adding the
                    // strike-through.
                    b1.binding!!.tvPrevPrice.paintFlags =
                        b1.binding!!.tvPrevPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    b1.binding!!.tvPrevPrice.text = b1.context.getString(
                        R.string.prev_price_tpl,
                        NumberFormatting.formatPriceForCountry(
                            details.currency,
                            details.prevPrice
                        )
                    )
                    b1.binding!!.tvDiscount.text =
                        NumberFormatting.formatSaving(details.price, details.prevPrice)
                    // A price equal to or below the old one gets the discount styling, a higher
                    // one the increase styling: 1.99 against 2.99, or 2.99 against 2.99, is a
                    // discount, while 3.99 against 2.99 is an increase.
                    if (details.price <= details.prevPrice) {
                        b1.binding!!.tvDiscount.setTextColor(
                            ContextCompat.getColor(
                                b1.context,
                                R.color.discount_text
                            )
                        )
                        b1.binding!!.tvDiscount.setBackgroundResource(R.drawable.bg_discount)
                    } else {
                        b1.binding!!.tvDiscount.setTextColor(
                            ContextCompat.getColor(
                                b1.context,
                                R.color.discount_increase_text
                            )
                        )
                        b1.binding!!.tvDiscount.setBackgroundResource(R.drawable.bg_discount_increase)
                    }
                } else {
                    b1.binding!!.tvDiscount.visibility = View.GONE
                    b1.binding!!.tvPrevPrice.visibility = View.GONE
                    val tv_price = b1.binding!!.tvPrice
                    if (tv_price != null) {
                        tv_price.visibility = View.GONE
                    }
                    val tv_single_price = b1.binding!!.tvSinglePrice
                    if (tv_single_price != null) {
                        tv_single_price.visibility = View.VISIBLE
                    }
                    val tv_single_price_text = b1.binding!!.tvSinglePrice
                    if (tv_single_price_text != null) {
                        tv_single_price_text.text = NumberFormatting.formatPriceOrFree(
                            b1.context,
                            details.price,
                            details.currency
                        )
                    }
                }
            }
            1 -> {
                // Updates the remaining ad-free minutes shown in the view
                val b1 = target as AdFreeStatusView
                // This is the only branch that accepts null, since the cast is to Int?; the view
                // receives the null as it is.
                b1.setAdFreeMinutesLeft(newValue as Int?)
            }
            2 -> {
                // Flashes the changed rows; a single row off screen is scrolled to first
                val b1 = target as HighlightsFragment
                // Positions arrive as Number and are narrowed with toInt; an empty list matches
                // neither branch and does nothing.
                val changedItems = newValue as List<Number>
                val layoutManager = b1.binding!!.recyclerView.layoutManager as LinearLayoutManager
                if (changedItems.size > 1) {
                    // findViewHolderForAdapterPosition returns null for rows that are not laid
                    // out, and together with the type check this skips them, so in a multi-row
                    // change off-screen rows are neither flashed nor scrolled to.
                    for (int in changedItems) {
                        val holder = b1.binding!!.recyclerView.findViewHolderForAdapterPosition(int.toInt())
                        if (holder is SaleListAdapter.HighlightViewHolder) {
                            holder.flashHighlight()
                        }
                    }
                } else if (changedItems.size == 1) {
                    val newlyAddedPosition = changedItems.first().toInt()
                    val viewHolder = b1.binding!!.recyclerView.findViewHolderForAdapterPosition(newlyAddedPosition)
                    // The comparisons are strict, so a row sitting at the first or last visible
                    // position, which may be cut off, counts as off screen and is scrolled to.
                    if (viewHolder != null && newlyAddedPosition > layoutManager.findFirstVisibleItemPosition() && newlyAddedPosition < layoutManager.findLastVisibleItemPosition()) {
                        val holder = b1.binding!!.recyclerView.findViewHolderForAdapterPosition(newlyAddedPosition)
                        if (holder is SaleListAdapter.HighlightViewHolder) {
                            holder.flashHighlight()
                        }
                    } else {
                        // The offset is 40 percent of the number of rows that fit in the list
                        // height and is added to the target, so the scroll goes past it: a 1000 px
                        // list with 100 px rows gives 1000 / 100 * 0.4 = 4, so position 12 scrolls
                        // toward 16.
                        val itemsAboveTop = b1.binding!!.recyclerView.height / b1.resources.getDimension(R.dimen.listitem_height) * 0.4
                        b1.binding!!.recyclerView.smoothScrollToPosition((itemsAboveTop.toInt() + newlyAddedPosition.toInt()))
                        // smoothScrollToPosition returns while the scroll is still running, so the
                        // follow-up is posted to the main looper 100 ms later with the position
                        // and 5.
                        Handler(Looper.getMainLooper()).postDelayed(
                            HighlightsScrollRetry( b1, newlyAddedPosition.toInt(), 5),
                            100
                        )
                    }
                }
            }
            3 -> {
                // Replaces the watch list items and dispatches the diff to the adapter
                val b1 = target as WatchListFragment
                val result = newValue as ArrayList<Any>
                val adapter = b1.listAdapter
                // The diff has to be computed from adapter.items before they are replaced and
                // dispatched only afterwards, so the notifications describe the change and any
                // rebind reads the new items; the calculation runs on the calling thread and its
                // cost grows with both list sizes.
                val diffResult = DiffUtil.calculateDiff(WatchListAdapter.DiffCallback(adapter.items, result))
                adapter.items.clear()
                adapter.items.addAll(result)
                diffResult.dispatchUpdatesTo(adapter)
            }
            else -> {
                // Hands the changed setting value to the activity
                val b1 = target as SettingsActivity
                // A null or non-string value throws at the cast.
                val p0 = newValue as String
                b1.setupLang(p0)
            }
        }
    }
}
