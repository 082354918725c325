package app.filter

import android.view.View
import app.filter.FilterBottomSheetDialog.PageType
import com.google.android.material.snackbar.Snackbar
import net.torlatra.appsales.R

/**
 * Add button for the filter sheet. Only the keywords and developer pages open a dialog; a full
 * list shows a snackbar instead.
 */
class AddItemClickListener(private val fragment: FilterBottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            // Keywords are capped at 50. At 50 or more, only the limit message is shown.
            val message = if (pageForPosition(binding!!.viewPager.currentItem) == PageType.KEYWORDS) {
                // If keywords limit is reached, don't add new keyword
                if (viewModel.requireKeywords().size >= 50) {
                    context.getString(R.string.toast_keyword_limit_reached)
                } else {
                    // return skips the snackbar, which is only for the limit case.
                    showAddKeywordDialog("")
                    return
                }
            } else if (pageForPosition(binding!!.viewPager.currentItem) == PageType.DEVELOPER) {
                // If dev blacklist limit is reached, don't add new dev
                if (viewModel.pendingKeywords.size >= 10000) {
                    context.getString(R.string.toast_dev_blacklist_limit_reached_premium)
                } else {
                    showAddDeveloperDialog("")
                    return
                }
            } else {
                // Not on keywords or dev blacklist page so don't do anything.
                return
            }
            // If the dialog has no window, the message is dropped.
            window?.decorView?.let {
                Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
