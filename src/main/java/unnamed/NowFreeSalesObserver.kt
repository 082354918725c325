package unnamed

import android.view.View
import androidx.lifecycle.Observer
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment

/**
 * kind 0 expects LoadState values; any other kind expects Boolean. A value of the wrong type
 * throws ClassCastException at the cast.
 */
class NowFreeSalesObserver(val fragment: NowFreeSalesFragment, val kind: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                value as LoadState
                val binding = fragment.binding

                // At most one of progress, empty and error is visible; FINISHED shows none of
                // them. Pull-to-refresh is disabled only while LOADING.
                when (value) {
                    LoadState.LOADING -> {
                        binding.progressIndicator.visibility = View.VISIBLE
                        binding.emptyLayout.container.visibility = View.GONE
                        binding.errorLayout.container.visibility = View.GONE
                        binding.swipeRefreshLayout.isEnabled = false
                    }
                    LoadState.FINISHED -> {
                        binding.progressIndicator.visibility = View.GONE
                        binding.emptyLayout.container.visibility = View.GONE
                        binding.errorLayout.container.visibility = View.GONE
                        binding.swipeRefreshLayout.isEnabled = true
                    }
                    LoadState.EMPTY -> {
                        binding.progressIndicator.visibility = View.GONE
                        binding.emptyLayout.container.visibility = View.VISIBLE
                        binding.errorLayout.container.visibility = View.GONE
                        binding.swipeRefreshLayout.isEnabled = true
                    }
                    LoadState.FAILED -> {
                        binding.progressIndicator.visibility = View.GONE
                        binding.emptyLayout.container.visibility = View.GONE
                        binding.errorLayout.container.visibility = View.VISIBLE
                        binding.swipeRefreshLayout.isEnabled = true
                    }
                }
            }
            else -> {
                value as Boolean
                val binding = fragment.binding
                // Mirrors the Boolean into the refresh spinner.
                binding.swipeRefreshLayout.isRefreshing = value
            }
        }
    }
}
