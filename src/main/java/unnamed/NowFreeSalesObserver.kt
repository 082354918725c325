/*
 * Drives the now-free sales screen from LiveData values. Kind 0 maps a LoadState to which of the
 * progress indicator, empty view and error view is shown, and to whether pull-to-refresh is
 * enabled. Any other kind copies a Boolean into the refresh spinner. Both paths read
 * fragment.binding with !!, so a value delivered while the binding is null throws.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment

class NowFreeSalesObserver(val fragment: NowFreeSalesFragment, val kind: Int) : Observer<Any> {
    /**
     * value must match kind, a LoadState for 0 and a Boolean otherwise, or the cast throws
     * ClassCastException.
     */
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                value as LoadState
                val binding = fragment.binding!!

                // At most one of progress, empty and error is visible; LOADED shows none of
                // them. Pull-to-refresh is disabled only while LOADING.
                when (value) {
                    // For example, LOADING after ERROR hides the error view and shows the progress
                    // indicator in one pass.
                    LoadState.LOADING -> {
                        (binding.progressIndicator as CircularProgressIndicator).visibility = View.VISIBLE
                        (binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                    }
                    LoadState.LOADED -> {
                        (binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                    }
                    // EMPTY and ERROR differ from LOADED only in which one of the two views
                    // becomes visible.
                    LoadState.EMPTY -> {
                        (binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (binding.emptyView as LinearLayoutBinding).root.visibility = View.VISIBLE
                        (binding.errorView as ErrorViewBinding).root.visibility = View.GONE
                        (binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                    }
                    LoadState.ERROR -> {
                        (binding.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (binding.errorView as ErrorViewBinding).root.visibility = View.VISIBLE
                        (binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                    }
                }
            }
            else -> {
                // The flag goes straight to the refresh spinner, so false also hides a spinner
                // that a pull started.
                value as Boolean
                val binding = fragment.binding!!
                (binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = value
            }
        }
    }
}
