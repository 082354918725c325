/*
 * Registered through a ViewTreeObserver, it can fire for any scroll in the tree. Each call
 * therefore rereads the owner's scroll view and reports whether scrollY is above 0.
 */
package app.filter.ui

import android.view.ViewTreeObserver
import app.filter.FilterBottomSheetDialog

class HighlightsScrollListener(private val callbacks: FilterBottomSheetDialog.PageListener, private val owner: HighlightsFilterView): ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        callbacks.onPageScrolled(FilterBottomSheetDialog.PageType.HIGHLIGHTS_BASIC, owner.binding.scrollview.scrollY > 0)
    }
}
