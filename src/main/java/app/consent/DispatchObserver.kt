/*
 * Routes a LiveData value to a UI action chosen by kind, and casts target and the value to the
 * types that kind expects, so a mismatch throws ClassCastException. Kinds 0 and 1 show a String as
 * a snackbar, and kind 2 and every other kind set a Boolean on a refresh indicator or a toggle.
 */
package app.consent

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import fragments.BaseFragment
import fragments.FragmentSnackbarCallbacks
import net.torlatra.appsales.ui.search.SearchActivity
import net.torlatra.appsales.ui.settings.SettingsActivity

class DispatchObserver(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> (target as BaseActivity).showSnackbar(it as String)
            1 -> {
                val fragment = target as BaseFragment
                val msg = it as String
                val activity = fragment.activity as BaseActivity
                val callbacks = FragmentSnackbarCallbacks(fragment)
                // With no coordinator layout, no snackbar is shown and the earlier snackbars are
                // left as they are, because they are dismissed only just before the new one shows.
                activity.coordinatorLayout?.let { cl ->
                    val snackbar = Snackbar.make(cl, msg, Snackbar.LENGTH_SHORT)
                    snackbar.j(ClickHandler(0, callbacks))
                    snackbar.addCallback(GroupKeywordPredicate(callbacks))
                    activity.dismissSnackbars()
                    snackbar.show()
                }
            }
            2 -> (target as SearchActivity).binding.refresh.isRefreshing = it as Boolean
            else -> (target as SettingsActivity).binding.toggleSwitch.isChecked = it as Boolean
        }
    }
}
