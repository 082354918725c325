/*
 * Builds a filter page of three chips bound to a shared FilterOptions. Each chip starts checked
 * when its matching hide flag is false. Its listener writes changes straight back into that same
 * object, so the caller sees edits without a separate save step.
 */
package app.filter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import app.databinding.ScrollChipsBinding
import unnamed.ActiveSaleCheckListener
import app.watchlist.model.FilterOptions
import net.torlatra.appsales.R

@SuppressLint("ViewConstructor")
class ActiveSaleBasicFilterView(context: Context, filter: FilterOptions): FilterPageView(context) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_filter_page_activesale_basic, this, false)
        addView(rootView)
        val binding = ScrollChipsBinding.bind(rootView)
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        binding.cpAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        binding.cpIap.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        binding.cpFreeApps.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
        binding.cpIap.isChecked = !filter.hideAppsWithIap
        binding.cpAds.isChecked = !filter.hideAppsWithAds
        binding.cpFreeApps.isChecked = !filter.hideFreeApps
        // Listeners are attached only after the initial isChecked values are set, so loading the
        // state does not fire them and write it back.
        binding.cpIap.setOnCheckedChangeListener(FilterIapFlagListener(filter))
        // The ads and free-apps chips both use ActiveSaleCheckListener with the same filter and a
        // different integer argument.
        binding.cpAds.setOnCheckedChangeListener(ActiveSaleCheckListener(filter, 1))
        binding.cpFreeApps.setOnCheckedChangeListener(ActiveSaleCheckListener(filter, 2))
    }

    /**
     * This page always reports itself as unscrolled.
     */
    override fun isScrolled(): Boolean {
        return false
    }
}
