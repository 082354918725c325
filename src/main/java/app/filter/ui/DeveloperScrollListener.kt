/*
 * On each scroll of the developer list, tells the PageListener whether the list has moved past its
 * first item. It reads the owner's layout manager, which must already be set.
 */
package app.filter.ui

import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterBottomSheetDialog

class DeveloperScrollListener(private val callbacks: FilterBottomSheetDialog.PageListener, private val owner: DeveloperFilterView): androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        callbacks.onPageScrolled(FilterBottomSheetDialog.PageType.DEVELOPER, owner.linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0)
    }
}
