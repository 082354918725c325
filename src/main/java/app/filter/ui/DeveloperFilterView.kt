/*
 * Lists blacklisted developer names for the filter sheet in a linear RecyclerView with an
 * empty-state view. Both get bottom padding so their content clears the bottom area plus the
 * caller's bottomPadding. Removing an entry through the adapter runs DeveloperVisibilityUpdater,
 * which reads binding and adapter. DeveloperScrollListener reads linearLayoutManager, so all three
 * are assigned before those listeners are attached.
 */
package app.filter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ContentListBinding
import app.filter.FilterBottomSheetDialog
import app.ui.adapters2.DeveloperAdapter
import net.torlatra.appsales.R

@SuppressLint("ViewConstructor")
class DeveloperFilterView(context: Context, blackListedDeveloperList: ArrayList<String>, bottomPadding: Int, callbacks: FilterBottomSheetDialog.PageListener): FilterPageView(context) {

    val binding: ContentListBinding
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var adapter: DeveloperAdapter

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_filter_page_developers, this, false)
        addView(rootView)
        binding = ContentListBinding.bind(rootView)
        linearLayoutManager = LinearLayoutManager(context)
        adapter = DeveloperAdapter(blackListedDeveloperList)

        // Bottom padding is the resource value plus bottomPadding, e.g. 48 px + 24 px gives 72 px;
        // top and sides keep their layout values.
        val emptyPadding = resources.getDimensionPixelSize(R.dimen.filter_emptytext_padding_bottom_fab) + bottomPadding
        binding.llEmpty.setPadding(
            binding.llEmpty.paddingLeft,
            binding.llEmpty.paddingTop,
            binding.llEmpty.paddingRight,
            emptyPadding
        )

        val recyclerPadding = resources.getDimensionPixelSize(R.dimen.filter_content_padding_bottom_fab) + bottomPadding
        binding.rvBlacklistedDevelopers.setPadding(
            binding.rvBlacklistedDevelopers.paddingLeft,
            binding.rvBlacklistedDevelopers.paddingTop,
            binding.rvBlacklistedDevelopers.paddingRight,
            recyclerPadding
        )

        binding.rvBlacklistedDevelopers.layoutManager = linearLayoutManager
        binding.rvBlacklistedDevelopers.adapter = adapter
        // Nested scrolling is off so the list does not dispatch its scroll to the enclosing sheet.
        binding.rvBlacklistedDevelopers.isNestedScrollingEnabled = false

        adapter.onRemoveListener = DeveloperVisibilityUpdater(this)

        binding.rvBlacklistedDevelopers.addOnScrollListener(DeveloperScrollListener(callbacks, this))
        // The empty view starts visible only when the passed list has no entries; later changes go
        // through DeveloperVisibilityUpdater.
        binding.llEmpty.visibility = if (blackListedDeveloperList.size == 0) View.VISIBLE else View.GONE
    }

    /**
     * True once the first fully visible row is past position 0, the same test that
     * DeveloperScrollListener reports.
     */
    override fun isScrolled(): Boolean {
        return linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0
    }
}
