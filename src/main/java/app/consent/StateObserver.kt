/*
 * Pushes a LiveData value into one screen, and kind fixes how target and the value are cast. Kind
 * 0 toasts a String, kind 1 maps a load state onto the highlights layout, and every other kind
 * shows or hides the settings progress dialog from a Boolean. A value of the wrong type throws
 * ClassCastException.
 */
package app.consent

import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.sales3.SalesListViewModel
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import net.torlatra.appsales.ui.settings.SettingsActivity

class StateObserver(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(state: Any?) {
        when (kind) {
            0 -> Toast.makeText(target as BaseActivity, state as String, Toast.LENGTH_SHORT).show()
            1 -> {
                val fragment = target as HighlightsFragment
                // Each state sets all four views, so the layout depends only on the latest state
                // and not on the order of earlier ones. binding!! throws if the fragment's binding
                // is already null.
                when (state as SalesListViewModel.LoadState) {
                    SalesListViewModel.LoadState.NORMAL -> {
                        // While loading, pull-to-refresh is disabled, so the gesture cannot start
                        // another load and the progress bar is the only indicator shown.
                        fragment.binding!!.swipeRefresh.isEnabled = false
                        fragment.binding!!.progressBar.isVisible = true
                        fragment.binding!!.emptyView.root.isVisible = false
                        fragment.binding!!.errorView.root.isVisible = false
                    }
                    SalesListViewModel.LoadState.LOADED -> {
                        fragment.binding!!.swipeRefresh.isEnabled = true
                        fragment.binding!!.progressBar.isVisible = false
                        fragment.binding!!.emptyView.root.isVisible = false
                        fragment.binding!!.errorView.root.isVisible = false
                    }
                    SalesListViewModel.LoadState.EMPTY -> {
                        // The empty and error states keep refresh enabled, so a swipe can retry
                        // the load.
                        fragment.binding!!.swipeRefresh.isEnabled = true
                        fragment.binding!!.progressBar.isVisible = false
                        fragment.binding!!.emptyView.root.isVisible = true
                        fragment.binding!!.errorView.root.isVisible = false
                    }
                    SalesListViewModel.LoadState.ERROR -> {
                        fragment.binding!!.swipeRefresh.isEnabled = true
                        fragment.binding!!.progressBar.isVisible = false
                        fragment.binding!!.emptyView.root.isVisible = false
                        fragment.binding!!.errorView.root.isVisible = true
                    }
                }
            }
            else -> {
                val activity = target as SettingsActivity
                val it = state as Boolean
                if (it) activity.showProgress() else activity.progressDialog?.apply { if (isShowing) dismiss() }
            }
        }
    }
}
