/*
 * Shows the category choices as a grid inside the filter sheet. The column count is derived from
 * the available width, and the adapter gets the set of hidden category ids. Scrolling is reported
 * to the dialog's PageListener. The view and its scroll listener both test whether the first fully
 * visible item is past position 0, so isScrolled and the callback agree.
 */
package app.filter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecyclerHolderBinding
import app.filter.FilterBottomSheetDialog
import app.ui.adapters2.CategoryAdapter
import app.util2.ContextUtils
import net.torlatra.appsales.R
import kotlin.math.floor
import kotlin.math.min

@SuppressLint("ViewConstructor")
class CategoryFilterView(context: Context, hiddenCategories: HashSet<Long>, bottomPadding: Int, callbacks: FilterBottomSheetDialog.PageListener): FilterPageView(context) {

    val gridLayoutManager: GridLayoutManager

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_filter_page_categories, this, false)
        addView(rootView)
        val binding = RecyclerHolderBinding.bind(rootView)
        binding.rvCategories.setPadding(
            binding.rvCategories.paddingLeft,
            binding.rvCategories.paddingTop,
            binding.rvCategories.paddingRight,
            bottomPadding
        )

        // columns = floor(min(maxWidth, screenWidth) / minWidth); e.g. maxWidth 600, screen 1080
        // and minWidth 160 give 600 / 160 = 3.75, so 3 columns. GridLayoutManager needs at least
        // one column, so this relies on width being no smaller than minWidth.
        val minWidth = context.resources.getDimension(R.dimen.chip_area_min_width)
        val maxWidth = context.resources.getDimension(R.dimen.filter_max_width)
        val screenWidth = ContextUtils.getScreenWidth(context)
        val width = min(maxWidth, screenWidth.toFloat())
        val columns = floor((width / minWidth).toDouble()).toFloat().toInt()

        gridLayoutManager = GridLayoutManager(context, columns)
        binding.rvCategories.layoutManager = gridLayoutManager
        val adapter = CategoryAdapter(context, hiddenCategories)
        binding.rvCategories.adapter = adapter
        // Nested scrolling is off so the grid does not dispatch its scroll to the enclosing sheet.
        binding.rvCategories.isNestedScrollingEnabled = false
        // The cast holds only while the RecyclerView keeps its default DefaultItemAnimator;
        // disabling change animations stops items from cross-fading when they are rebound.
        val animator = binding.rvCategories.itemAnimator as DefaultItemAnimator
        animator.supportsChangeAnimations = false
        binding.rvCategories.addOnScrollListener(CategoryScrollListener(callbacks, this))
        // The lookup must get the same count as the grid so its full-width positions take exactly
        // one whole row.
        gridLayoutManager.spanSizeLookup = CategorySpanSizeLookup(columns)
    }

    override fun isScrolled(): Boolean {
        return gridLayoutManager.findFirstCompletelyVisibleItemPosition() > 0
    }

    /**
     * With 3 columns, position 0 returns 3 and fills its row, while positions such as 1, 2 and 3
     * return 1 and share the next row.
     */
    class CategorySpanSizeLookup(private val spanCount: Int): GridLayoutManager.SpanSizeLookup() {

        // Positions 0 and 18 take up the whole row
        override fun getSpanSize(position: Int): Int {
            return if(position == 0 || position == 18)
                spanCount
            else
                1
        }
    }

    /**
     * On each scroll, reports whether the grid has moved past its first item, reading the owner's
     * layout manager rather than the RecyclerView passed in.
     */
    class CategoryScrollListener(private val callbacks: FilterBottomSheetDialog.PageListener, private val owner: CategoryFilterView): androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            callbacks.onPageScrolled(FilterBottomSheetDialog.PageType.CATEGORIES, owner.gridLayoutManager.findFirstCompletelyVisibleItemPosition() > 0)
        }
    }
}
