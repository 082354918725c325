/*
 * Shows two chips tied to one FilterCriteria: each chip starts checked when its flag is false, and
 * toggling it writes the inverse back through a listener. Both chips get the same text size, read
 * in pixels from a dimension resource and applied with the pixel unit.
 */
package app.filter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import app.databinding.ChipScrollBinding
import app.watchlist.model.FilterCriteria
import net.torlatra.appsales.R

@SuppressLint("ViewConstructor")
class FilterPageView2(context: Context, filter: FilterCriteria) : FilterPageView(context) {

    override fun isScrolled():Boolean {
        return false
    }

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_filter_page_nowfree_basic, this, false)
        addView(view)
        val binding = ChipScrollBinding.bind(view)
        binding.cpAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        binding.cpIap.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        // Chip states are set before the listeners are attached, so these assignments write
        // nothing back to filter.
        binding.cpAds.isChecked = !filter.ads
        binding.cpIap.isChecked = !filter.iap
        binding.cpIap.setOnCheckedChangeListener(IapFilterListener(filter))
        binding.cpAds.setOnCheckedChangeListener(AdsFilterListener(filter))
    }

}
