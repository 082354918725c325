/*
 * One Observer class serves five observed sources: kind selects the branch, owner is cast to the
 * type that branch needs, and value is cast to the type that source emits. Kind 0 maps a detail
 * load state to which of four views shows. Kind 1 derives the view model's history flag from
 * another value. Kind 2 and the last branch show the premium flag in the navigation drawer and in
 * settings. Kind 3 ignores the value and forwards to MainActivity. A mismatched kind, owner or
 * value type throws ClassCastException inside onChanged.
 */
package app.handlers

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.RewardedAdsConfigType
import net.torlatra.appsales.ui.detail.AppDetailViewModel
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import net.torlatra.appsales.ui.settings.SettingsActivity

/**
 * The value parameter is nullable, but every branch except kind 3 casts it to a non-null type, so
 * a null emission throws there.
 */
class ChangeObserver(val kind: Int, val owner: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // Shows the views matching the load state of the detail sheet.
            0 -> {
                val owner = this.owner as AppDetailBottomSheet
                val state = value as AppDetailViewModel.LoadState
                // The binding must still exist; a state delivered after it has been cleared throws
                // here.
                val binding = owner.binding!!
                // Each state sets all four views explicitly, so the result never depends on the
                // previous state. The chart uses INVISIBLE rather than GONE, so it keeps its
                // layout space while hidden.
                when (state) {
                    AppDetailViewModel.LoadState.LOADING -> {
                        binding.historyLoadingPlaceholder.visibility = View.VISIBLE
                        binding.chart.visibility = View.INVISIBLE
                        binding.detailError.root.visibility = View.GONE
                        binding.detailLoaded.root.visibility = View.GONE
                    }

                    AppDetailViewModel.LoadState.LOADED -> {
                        binding.historyLoadingPlaceholder.visibility = View.GONE
                        binding.chart.visibility = View.VISIBLE
                        binding.detailError.root.visibility = View.GONE
                        binding.detailLoaded.root.visibility = View.GONE
                    }

                    AppDetailViewModel.LoadState.ERROR -> {
                        binding.historyLoadingPlaceholder.visibility = View.GONE
                        binding.chart.visibility = View.INVISIBLE
                        binding.detailError.root.visibility = View.VISIBLE
                        binding.detailLoaded.root.visibility = View.GONE
                    }

                    AppDetailViewModel.LoadState.INFO -> {
                        binding.historyLoadingPlaceholder.visibility = View.GONE
                        binding.chart.visibility = View.INVISIBLE
                        binding.detailError.root.visibility = View.GONE
                        binding.detailLoaded.root.visibility = View.VISIBLE
                    }
                }

            }
            // Only set when the second period is selected and the observed value is false.
            1 -> {
                val viewModel = this.owner as AppDetailViewModel
                val isLoadingHistory = value as Boolean
                // For example, with selectedPeriodIndex 1 and an observed false the flag becomes
                // true, while index 0 or an observed true gives false. The index is cast to
                // Number, so a null index throws.
                viewModel.isLoadingHistory.value =
                    (viewModel.selectedPeriodIndex.value as Number).toInt() == 1 && !isLoadingHistory
            }
            // Updates the navigation drawer header and footer for the premium status.
            2 -> {
                val owner = this.owner as MainActivity
                val premiumStatus = value as Boolean
                val binding = owner.binding
                val drawerSlider = binding.drawerSlider
                val header = drawerSlider.headerView
                // Without a header the header work is skipped, but the footer check below still
                // runs.
                if (header != null) {
                    val premiumIconImageView = header.findViewById<ImageView>(R.id.iv_drawer_login_status)
                    val adFreeBanner = header.findViewById<View>(R.id.adfree_status)

                    premiumIconImageView.setImageResource(if (premiumStatus) R.drawable.ic_crown else R.drawable.ic_account_circle)

                    val headerHeight: Int
                    // The ad-free banner stays visible only for non-premium users while rewarded
                    // ads are not disabled in remote config. In every other case the banner and
                    // any ad banner are hidden, and the premium header dimension is chosen.
                    if (!premiumStatus && (AppSalesRemoteConfig.getRewardedAdsConfigType(
                            owner.firebaseAnalytics
                        ) != RewardedAdsConfigType.DISABLED)) {
                        adFreeBanner.visibility = View.VISIBLE
                        // headerHeight holds a dimension resource id that is passed on to the
                        // drawer below.
                        headerHeight = R.dimen.nav_header_height
                    } else {
                        adFreeBanner.visibility = View.GONE
                        headerHeight = R.dimen.nav_header_height_premium
                        owner.adBanner?.visibility = View.GONE
                    }

                    // No resize happens while the header height is still 0.
                    if (header.height != 0 && headerHeight != header.height) {
                        drawerSlider.setHeaderHeight(
                            f2.a_2().apply {
                                b = headerHeight
                            })
                        drawerSlider.setHeaderView(header)
                    }
                }

                if (drawerSlider.footerView != null) {
                    // The premium button in the footer is shown only to users without premium.
                    drawerSlider.footerView!!.findViewById<MaterialButton>(R.id.bt_premium).visibility =
                        if (premiumStatus) View.GONE else View.VISIBLE
                }
            }
            3 -> {
                // The observed value is never read, so any emission, including null, triggers the
                // action. Nothing happens when the fragment is not attached to an activity.
                val fragment = this.owner as HighlightsFragment
                val activity = fragment.activity
                if (activity != null) {
                    (activity as MainActivity).onHighlightsAction()
                }
            }

            else -> {
                val owner = this.owner as SettingsActivity
                val isPremium = value as Boolean
                val binding = owner.binding
                // The same button reads as sign-out for premium users and as sign-in otherwise,
                // and the subscription controls appear only with premium.
                if (isPremium) {
                    binding.buttonSignOut.setText(R.string.dialog_sign_out_positive)
                    binding.buttonManageSubscription.visibility = View.VISIBLE
                    binding.buttonSkuContainer.visibility = View.VISIBLE
                } else {
                    binding.buttonSignOut.setText(R.string.dialog_sign_in_title)
                    binding.buttonManageSubscription.visibility = View.GONE
                    binding.buttonSkuContainer.visibility = View.GONE
                }
            }
        }
    }
}
