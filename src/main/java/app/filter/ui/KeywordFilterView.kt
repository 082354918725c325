/*
 * Shows filtered keywords as closable chips in a scrolling ChipGroup, with an empty-state view
 * when there are none. keywords refers to the same set the caller passed in, not a copy.
 * addKeywordChip can be called after construction to add one more chip and refresh the empty view.
 * Each close icon is handled by KeywordCloseListener, given this view, and KeywordsScrollListener
 * reports scrolling to the dialog's PageListener.
 */
package app.filter.ui

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.databinding.ChipGroupBinding
import app.filter.FilterBottomSheetDialog
import app.listeners.KeywordCloseListener
import com.google.android.material.chip.Chip
import net.torlatra.appsales.R
import java.util.Locale

@SuppressLint("ViewConstructor")
class KeywordFilterView(context: Context, filteredKeywords: HashSet<String>, bottomPadding: Int, callbacks: FilterBottomSheetDialog.PageListener): FilterPageView(context) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val keywords = filteredKeywords
    lateinit var binding: ChipGroupBinding

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_filter_page_keywords, this, false)
        addView(rootView)
        binding = ChipGroupBinding.bind(rootView)

        val contentPadding = resources.getDimensionPixelSize(R.dimen.filter_content_padding_bottom_fab) + bottomPadding
        binding.scrollview.setPadding(
            binding.scrollview.paddingLeft,
            binding.scrollview.paddingTop,
            binding.scrollview.paddingRight,
            contentPadding
        )

        val emptyPadding = resources.getDimensionPixelSize(R.dimen.filter_emptytext_padding_bottom_fab) + bottomPadding
        binding.llEmpty.setPadding(
            binding.llEmpty.paddingLeft,
            binding.llEmpty.paddingTop,
            binding.llEmpty.paddingRight,
            emptyPadding
        )

        // Chips are added before the LayoutTransition is installed, so the initial chips appear
        // without animation.
        for(keyword in filteredKeywords) {
            addKeywordChip(keyword)
        }

        val transition = LayoutTransition()
        // Confines the add and remove animations to the chip group instead of also animating its
        // parents' layout.
        transition.setAnimateParentHierarchy(false)
        binding.chipGroupKeywords.layoutTransition = transition
        // This replaces the per-chip visibility updates above with a check on the set size, which
        // equals the chip count for the set as passed.
        binding.llEmpty.visibility = if (keywords.size == 0) View.VISIBLE else View.GONE
        binding.scrollview.viewTreeObserver.addOnScrollChangedListener(KeywordsScrollListener(callbacks, this))
    }

    override fun isScrolled(): Boolean {
        return binding.scrollview.scrollY > 0
    }

    fun addKeywordChip(keyword: String) {
        val chip = LayoutInflater.from(context)
            .inflate(R.layout.view_keyword_chip, binding.chipGroupKeywords, false) as Chip
        // Lowercasing with Locale.ENGLISH gives the same result whatever the device locale is; two
        // keywords that differ only in case show as two chips with the same text.
        val temp = keyword.lowercase(Locale.ENGLISH)
        chip.text = temp
        chip.setOnCloseIconClickListener(
            KeywordCloseListener(3,
            this)
        )
        binding.chipGroupKeywords.addView(chip)
        // Checked after adding, so childCount is at least 1 here and this call always hides the
        // empty view.
        binding.llEmpty.visibility = if (binding.chipGroupKeywords.childCount == 0) View.VISIBLE else View.GONE
    }
}
