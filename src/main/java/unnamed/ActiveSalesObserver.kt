/*
 * Renders LiveData updates onto ActiveSalesFragment's view binding, with index choosing the job: 0
 * maps a LoadState to the visibility of the progress, empty and error views and to whether
 * pull-to-refresh is enabled, and any other index copies a Boolean into the SwipeRefreshLayout's
 * refreshing state. Equality and hash code come from a function reference to the matching fragment
 * method, so two observers built for the same fragment and index compare equal. Every branch reads
 * fragment.binding with !!, so updates must only arrive while the fragment's binding is set.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment

class ActiveSalesObserver(
    private val fragment: ActiveSalesFragment,
    private val index: Int,
) : Observer<Any>, FunctionAdapter {
    /**
     * Compares only the delegates, so any Observer that is also a FunctionAdapter with an equal
     * delegate counts as equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Index 0 names renderUiState and every other index, negative ones included, names
     * renderPullToRefreshActiveState, matching the branches in onChanged.
     */
    override fun getFunctionDelegate(): Function<*> = when(index) {
        0 -> FunctionReferenceImpl(1, fragment, ActiveSalesFragment::class.java, "renderUiState",
            "renderUiState(Lunnamed/LoadState;)V", 0)
        else -> FunctionReferenceImpl(1, fragment, ActiveSalesFragment::class.java, "renderPullToRefreshActiveState",
            "renderPullToRefreshActiveState(Z)V", 0)
    }

    /**
     * Hashes the delegate so that observers which are equal also share a hash code, as equals
     * requires.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any) {
        when(index) {
            0 -> {
                // At most one of the progress, empty and error views is visible. LOADED hides all
                // three so the content shows.
                when(value as LoadState) {
                    LoadState.LOADED -> fragment.binding!!.apply {
                        (progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (errorView as ErrorViewBinding).root.visibility = View.GONE
                        (swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                    }

                    LoadState.EMPTY -> fragment.binding!!.apply {
                        (progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (emptyView as LinearLayoutBinding).root.visibility = View.VISIBLE
                        (errorView as ErrorViewBinding).root.visibility = View.GONE
                        (swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                    }

                    // Only the LOADING state disables pull-to-refresh; the three other states turn
                    // it back on.
                    LoadState.LOADING -> fragment.binding!!.apply {
                        (progressIndicator as CircularProgressIndicator).visibility = View.VISIBLE
                        (emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (errorView as ErrorViewBinding).root.visibility = View.GONE
                        (swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                    }

                    LoadState.ERROR -> fragment.binding!!.apply {
                        (progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (emptyView as LinearLayoutBinding).root.visibility = View.GONE
                        (errorView as ErrorViewBinding).root.visibility = View.VISIBLE
                        (swipeRefreshLayout as SwipeRefreshLayout).isEnabled = true
                    }
                }
            }

            else -> (fragment.binding!!.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = value as Boolean
        }
    }
}
