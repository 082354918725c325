/*
 * Maps search-screen state onto the activity's views. Kind 0 takes a UiState and, by its ordinal,
 * sets which of the empty, error and idle layouts and the progress indicator are visible, and
 * whether pull-to-refresh is enabled. Any other kind takes a Boolean and drives the refresh
 * spinner. The kind is fixed at construction, so each instance must observe only the stream
 * matching its kind. Each binding field is cast at every use, so the binding's view types must
 * match those casts.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.ui.search.SearchActivity
import net.torlatra.appsales.ui.search.SearchViewModel

/**
 * One observer serves two streams. Kind 0 expects a SearchViewModel.UiState; any other kind expects a Boolean
 * refresh flag. A value of the wrong type fails the cast.
 */
class SearchObserver(
    private val activity: SearchActivity,
    private val kind: Int
) : Observer<Any?> {
    /**
     * Called with each emitted value; the branch is chosen by kind alone, never by inspecting the
     * value's type.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A value of any other type throws ClassCastException here, and so does null,
                // because the target type is non-null.
                val state = value as SearchViewModel.UiState
                val DEFAULT_FLAGS = SearchActivity.DEFAULT_FLAGS
                // Branching on the ordinal ties each screen to the declaration order of the
                // UiState constants, so reordering that enum remaps the screens. Every branch sets
                // all five views, so the result never depends on the previous state.
                when (state.ordinal) {
                    // Ordinal 0 (idle) shows only the idle layout.
                    0 -> {
                        (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (activity.binding.idleView as LinearLayoutBinding).root.visibility = View.VISIBLE
                        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    // Ordinal 1 shows only the progress indicator and keeps pull-to-refresh
                    // disabled while it is visible.
                    1 -> {
                        (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (activity.binding.idleView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.VISIBLE
                    }
                    // Ordinal 2 hides every overlay layout so the content beneath them shows, and
                    // enables pull-to-refresh.
                    2 -> {
                        (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (activity.binding.idleView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    // Ordinal 3 (empty) shows the empty layout.
                    3 -> {
                        (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.VISIBLE
                        (activity.binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (activity.binding.idleView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    // Ordinal 4 shows the error layout and enables pull-to-refresh, so a pull can
                    // retry. Ordinals 2 and 4 are the only states with refresh enabled.
                    4 -> {
                        (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.errorView as ErrorViewBinding).root.visibility = View.VISIBLE
                        (activity.binding.idleView as LinearLayoutBinding).root.visibility = View.GONE
                        (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Null or a non-Boolean throws here. True shows the refresh spinner and false
                // hides it, independent of the enabled state set by the other kind.
                val isRefreshing = value as Boolean
                val DEFAULT_FLAGS = SearchActivity.DEFAULT_FLAGS
                (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = isRefreshing
            }
        }
    }
}
