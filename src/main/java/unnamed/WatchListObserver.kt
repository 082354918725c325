/*
 * Observes watch-list LiveData, with kind selecting the handler. Kind 0 renders a load state by
 * toggling the progress, empty and error views, pull-to-refresh and app bar scrolling. Kind 1
 * mirrors the refreshing flag. Any other kind highlights rows by adapter position, scrolling first
 * when a single row is not comfortably visible. getFunctionDelegate names the fragment method each
 * kind stands for, and equality rests on that.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import android.os.Handler
import android.os.Looper
import android.view.View

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment

internal class WatchListObserver<T>(
  private val fragment: WatchListFragment,
  private val kind: Int
) : Observer<T>, FunctionAdapter {

  override fun onChanged(t: T) {
    when (kind) {
      0 -> {
        val state = t as LoadState
        when (state.ordinal) {
          // Ordinal 0 shows only the progress indicator and disables both pull-to-refresh and app
          // bar scrolling.
          0 -> {
            fragment.binding.swipeRefreshLayout.isEnabled = false
            fragment.binding.progressIndicator.visibility = View.VISIBLE
            fragment.binding.emptyView.root.visibility = View.GONE
            fragment.binding.errorView.root.visibility = View.GONE
            fragment.updateMenuItems()
            (fragment.getHostActivity() as BaseActivity).setAppBarScrollEnabled(false)
          }
          // Ordinal 1 hides every overlay and is the only state that enables app bar scrolling.
          1 -> {
            fragment.binding.swipeRefreshLayout.isEnabled = true
            fragment.binding.progressIndicator.visibility = View.GONE
            fragment.binding.emptyView.root.visibility = View.GONE
            fragment.binding.errorView.root.visibility = View.GONE
            (fragment.getHostActivity() as BaseActivity).setAppBarScrollEnabled(true)
          }
          // Ordinal 2 shows the empty view.
          2 -> {
            fragment.binding.swipeRefreshLayout.isEnabled = true
            fragment.binding.progressIndicator.visibility = View.GONE
            fragment.binding.emptyView.root.visibility = View.VISIBLE
            fragment.binding.errorView.root.visibility = View.GONE
            (fragment.getHostActivity() as BaseActivity).setAppBarScrollEnabled(false)
          }
          // Ordinal 3 shows the error view.
          3 -> {
            fragment.binding.swipeRefreshLayout.isEnabled = true
            fragment.binding.progressIndicator.visibility = View.GONE
            fragment.binding.emptyView.root.visibility = View.GONE
            fragment.binding.errorView.root.visibility = View.VISIBLE
            (fragment.getHostActivity() as BaseActivity).setAppBarScrollEnabled(false)
          }
        }
        // Runs for every ordinal, including any outside 0 to 3, which change no views.
        fragment.updateMenuItems()
      }
      // For kind 1 the value must be a Boolean; it sets the refresh spinner directly.
      1 -> fragment.binding.swipeRefreshLayout.isRefreshing = t as Boolean
      else -> {
        // For any other kind the value is a list of adapter positions; an empty list does nothing.
        val positions = t as List<Int>
        val manager = fragment.binding.recyclerView.layoutManager as LinearLayoutManager
        // With several positions, each row that currently has a bound holder is highlighted and
        // nothing scrolls; unbound positions are skipped.
        if (positions.size > 1) {
          for (position in positions) {
            val holder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(position)
            if (holder is AppViewHolder) {
              holder.highlight()
            }
          }
        } else if (positions.size == 1) {
          val position = positions.first()
          // A row is highlighted in place only if it is bound and strictly between the first and
          // last visible positions, so a row at either edge triggers a scroll instead.
          if (fragment.binding.recyclerView.findViewHolderForAdapterPosition(position) != null
              && position > manager.findFirstVisibleItemPosition()
              && position < manager.findLastVisibleItemPosition()) {
            val holder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(position)
            if (holder is AppViewHolder) {
              holder.highlight()
            }
          } else {
            // scroll so that the item ends up about 40% of the list height below the top
            val offset = (fragment.binding.recyclerView.height /
                fragment.resources.getDimension(R.dimen.listitem_height) * 0.4).toInt()
            // For a 1000 px list and 100 px rows, 1000 / 100 * 0.4 = 4, so the scroll targets
            // position + 4.
            fragment.binding.recyclerView.smoothScrollToPosition(offset + position)
            // Posts a PositionRunnable for this fragment and position to the main looper; it runs
            // once, 100 ms after the smooth scroll starts.
            Handler(Looper.getMainLooper()).postDelayed(PositionRunnable(fragment, position, 5, 1), 100L)
          }
        }
      }
    }
  }

  /**
   * Each kind maps to a new bound reference to renderUiState, renderPullToRefreshActiveState or
   * highlightApps, so equals and hashCode rely on the reference's value equality.
   */
  override fun getFunctionDelegate(): Function<*> {
    return when (kind) {
      0 -> FunctionReferenceImpl(1, fragment, WatchListFragment::class.java, "renderUiState",
          "renderUiState(Lnet/torlatra/appsales/ui/main/watchlist/WatchListViewModel\$UiState;)V", 0)
      1 -> FunctionReferenceImpl(1, fragment, WatchListFragment::class.java, "renderPullToRefreshActiveState",
          "renderPullToRefreshActiveState(Z)V", 0)
      else -> FunctionReferenceImpl(1, fragment, WatchListFragment::class.java, "highlightApps",
          "highlightApps(Ljava/util/List;)V", 0)
    }
  }

  /**
   * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
   * WatchListObserver instances.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
