/*
 * Adds the sales menu to a fragment's host and handles only its filter item. That item builds the
 * filter sheet from the activity's filter view model, the list type and the platform navigation
 * bar height.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import app.filter.FilterBottomSheetDialog
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel

/**
 * The sales lists' menu (fragment_sales): action_filter opens the filter sheet for the list's
 * FilterType, unless the fragment's state was already saved.
 */
class SalesMenuProvider(private val fragment: SalesListFragment) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.fragment_sales, menu)
    }

    /**
     * Lint flags the by-name lookup of a platform dimension below.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != R.id.action_filter) return false
        if (!fragment.wasSaved) {
            val activity = fragment.requireActivity()
            // Activity-scoped, as app/di registers it.
            val viewModel = ViewModelProvider(activity)[FilterDialogViewModel::class.java]
            val res = activity.resources
            // getIdentifier returns 0 when the dimension is not found, so the height falls back to
            // 0.
            val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
            val navBarHeight = if (id > 0) res.getDimensionPixelSize(id) else 0
            FilterBottomSheetDialog(activity, fragment.salesType, viewModel.repository.isSharedFilterEnabled, viewModel, navBarHeight)
                .apply { setOwnerActivity(activity) }
                .show()
        }
        // The filter item counts as handled even when no sheet opened.
        return true
    }
}
