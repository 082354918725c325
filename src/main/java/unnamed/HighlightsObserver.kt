/*
 * Serves as the LiveData observer for three HighlightsFragment streams, chosen by eventTrigger.
 * Load state toggles the progress, error and empty views and the swipe-to-refresh gesture; a
 * Boolean drives the refresh spinner; and a list of adapter positions highlights matching app
 * rows. Equality and hash come from a function reference to the fragment method for that trigger,
 * so two instances built for the same fragment and trigger count as the same observer. The
 * fragment's binding must be non-null whenever a value arrives, because every branch dereferences
 * it with !!.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment

class HighlightsObserver(
    @JvmField val fragment: HighlightsFragment,
    @JvmField val eventTrigger: Int
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (eventTrigger) {
            0 -> {
                val state = value as LoadState
                // This branches on the ordinal, so reordering the UiState constants changes which
                // views appear.
                when (state.ordinal) {
                    0 -> {
                        // Loading: only the progress indicator is shown
                        (fragment.binding!!.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.VISIBLE
                        (fragment.binding!!.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (fragment.binding!!.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                    }
                    // Loaded: every overlay is hidden and pull-to-refresh is enabled again.
                    1 -> {
                        (fragment.binding!!.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (fragment.binding!!.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (fragment.binding!!.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                    }
                    // Error: only the error view is shown.
                    2 -> {
                        (fragment.binding!!.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (fragment.binding!!.errorView as ErrorViewBinding).root.visibility = View.VISIBLE
                        (fragment.binding!!.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                    }
                    // Empty: only the empty view is shown.
                    3 -> {
                        (fragment.binding!!.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (fragment.binding!!.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (fragment.binding!!.emptyView as LinearLayoutBinding).root.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
            1 -> {
                // Only the refresh spinner follows this value; whether the gesture is enabled is
                // left to the load-state branch.
                val refreshing = value as Boolean
                (fragment.binding!!.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = refreshing
            }
            else -> {
                // An empty list does nothing; the list's size decides between highlighting rows in
                // place and scrolling to a single item.
                val positions = value as List<*>
                val layoutManager = (fragment.binding!!.rvItemlist as RecyclerView).layoutManager!!
                val manager = layoutManager as LinearLayoutManager
                if (positions.size > 1) {
                    // With several positions nothing scrolls: only rows currently bound to a view
                    // holder are highlighted, and off-screen ones are skipped.
                    for (item in positions) {
                        val position = (item as Number).toInt()
                        val holder = (fragment.binding!!.rvItemlist as RecyclerView)
                            .findViewHolderForAdapterPosition(position)
                        if (holder != null && holder is AppViewHolder) {
                            holder.highlight()
                        }
                    }
                } else if (positions.size == 1) {
                    val position = (positions.first() as Number).toInt()
                    // Both bounds are exclusive, so an item that is the first or last visible row
                    // takes the scroll path even though it is bound.
                    if ((fragment.binding!!.rvItemlist as RecyclerView).findViewHolderForAdapterPosition(position) != null &&
                        position > manager.findFirstVisibleItemPosition() &&
                        position < manager.findLastVisibleItemPosition()
                    ) {
                        val holder = (fragment.binding!!.rvItemlist as RecyclerView)
                            .findViewHolderForAdapterPosition(position)
                        if (holder != null && holder is AppViewHolder) {
                            holder.highlight()
                        }
                    } else {
                        // Scroll a bit past the item so it ends up near the middle of the list
                        val offset = ((fragment.binding!!.rvItemlist as RecyclerView).height /
                                fragment.resources.getDimension(R.dimen.listitem_height) * 0.4).toInt()
                        (fragment.binding!!.rvItemlist as RecyclerView).smoothScrollToPosition(
                            (if (position < manager.findFirstVisibleItemPosition()) position - offset else offset + position).coerceAtLeast(0)
                        )
                        // The offset is list height divided by item height, times 0.4. A 1000 px
                        // list with 100 px items gives 4, so position 20 above the view scrolls to
                        // 16 and below it to 24, while position 2 above it clamps to 0. The retry
                        // is posted 100 ms later with the position and a count of 5.
                        Handler(Looper.getMainLooper()).postDelayed(app.highlights.callbacks.HighlightsScrollRetry(fragment, position, 5), 100L)
                    }
                }
            }
        }
    }

    /**
     * Equal to any observer adapter whose delegate reference matches, which ties equality to the
     * fragment instance and the trigger's target method.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Trigger 0 names renderUiState, trigger 1 names renderPullToRefreshActiveState, and any other
     * value names highlightApps, matching the branches of onChanged.
     */
    override fun getFunctionDelegate(): Function<*> = when (eventTrigger) {
        0 -> FunctionReferenceImpl(
            1, fragment, HighlightsFragment::class.java, "renderUiState",
            "renderUiState(Lnet/torlatra/appsales/ui/main/sales/BaseSalesViewModel\$UiState;)V", 0
        )
        1 -> FunctionReferenceImpl(
            1, fragment, HighlightsFragment::class.java, "renderPullToRefreshActiveState",
            "renderPullToRefreshActiveState(Z)V", 0
        )
        else -> FunctionReferenceImpl(
            1, fragment, HighlightsFragment::class.java, "highlightApps",
            "highlightApps(Ljava/util/List;)V", 0
        )
    }

    /**
     * Hashing the same delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
