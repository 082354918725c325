package app.listeners

import app.filter.ui.KeywordFilterView

import android.view.View
import com.google.android.material.chip.Chip

/**
 * Close icon of a keyword chip: drops the keyword (stored uppercase, shown lowercase) from the
 * page's set and the chip from the group.
 */
class KeywordCloseListener(private val kind: Int, private val owner: KeywordFilterView) : View.OnClickListener {

    override fun onClick(v: View) {
        val text = (v as Chip).text.toString()
        owner.keywords.removeAll { it.equals(text, ignoreCase = true) }
        owner.binding.chipGroupKeywords.removeView(v)
        owner.binding.llEmpty.visibility = if (owner.keywords.isEmpty()) View.VISIBLE else View.GONE
    }
}
