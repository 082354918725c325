package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.ui.search.SearchActivity

/**
 * One observer serves two streams. Kind 0 expects a LoadState3; any other kind expects a Boolean
 * refresh flag. A value of the wrong type fails the cast.
 */
class SearchObserver(
    private val activity: SearchActivity,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as LoadState3
                val DEFAULT_FLAGS = SearchActivity.DEFAULT_FLAGS
                // Each ordinal branch sets all five views, so the screen never depends on the
                // previous state. Swipe-to-refresh is enabled only for ordinals 2 and 4.
                when (state.ordinal) {
                    // Ordinal 0 shows only the empty layout.
                    0 -> {
                        (activity.binding.loadingLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.errorLayout as ErrorViewBinding).rootLayout.visibility = View.GONE
                        (activity.binding.emptyLayout as LinearLayoutBinding).rootLayout.visibility = View.VISIBLE
                        (activity.binding.swipeRefresh as SwipeRefreshLayout).isEnabled = false
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    // Ordinal 1 shows only the small progress indicator.
                    1 -> {
                        (activity.binding.loadingLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.errorLayout as ErrorViewBinding).rootLayout.visibility = View.GONE
                        (activity.binding.emptyLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.swipeRefresh as SwipeRefreshLayout).isEnabled = false
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.VISIBLE
                    }
                    2 -> {
                        (activity.binding.loadingLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.errorLayout as ErrorViewBinding).rootLayout.visibility = View.GONE
                        (activity.binding.emptyLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.swipeRefresh as SwipeRefreshLayout).isEnabled = true
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    // Ordinal 3 shows the full loading layout instead of the small indicator.
                    3 -> {
                        (activity.binding.loadingLayout as LinearLayoutBinding).rootLayout.visibility = View.VISIBLE
                        (activity.binding.errorLayout as ErrorViewBinding).rootLayout.visibility = View.GONE
                        (activity.binding.emptyLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.swipeRefresh as SwipeRefreshLayout).isEnabled = false
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    // Ordinal 4 shows the error layout and keeps swipe enabled so the user can
                    // retry.
                    4 -> {
                        (activity.binding.loadingLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.errorLayout as ErrorViewBinding).rootLayout.visibility = View.VISIBLE
                        (activity.binding.emptyLayout as LinearLayoutBinding).rootLayout.visibility = View.GONE
                        (activity.binding.swipeRefresh as SwipeRefreshLayout).isEnabled = true
                        (activity.binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                    }
                    else -> UnsupportedFilter.onUnexpectedValue()
                }
            }
            else -> {
                // A null emission fails this cast, because Boolean is non-null here.
                val isRefreshing = value as Boolean
                val DEFAULT_FLAGS = SearchActivity.DEFAULT_FLAGS
                (activity.binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = isRefreshing
            }
        }
    }
}
