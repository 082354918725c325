/*
 * Routes LiveData updates into one of five rendering or action steps on MainActivity, chosen by a
 * fixed kind code. One class serves all five observers, so each instance pairs a receiver with a
 * kind, and onChanged casts the untyped value to the type that kind expects. Equality and hashing
 * come from a function reference naming the matching MainActivity method, so two instances with
 * the same receiver and kind are equal.
 */
package unnamed

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.RewardedAdsConfigType
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.MainViewModel

/**
 * Kinds 0 to 3 select fixed handlers; any other value, negative or larger, falls through to the
 * reload branch in both onChanged and getFunctionDelegate.
 */
class MainActivityCallback2(val receiver: MainActivity, val kind: Int) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (kind) {
            // renderLoginStatus
            0 -> {
                // A value of the wrong type throws ClassCastException, so each kind must observe
                // the LiveData whose type it casts to.
                val signedIn = value as Boolean
                val headerView: View? = receiver.binding.navigationView.getHeaderView(0)
                // A drawer without a header view skips the update silently.
                if (headerView != null) {
                    // The non-null assertion throws if the header has no login name view.
                    val loginName: TextView = headerView.findViewById<TextView>(R.id.tv_drawer_login_name)!!
                    if (signedIn) {
                        // A signed-in user with no stored login_name gets null text, which shows
                        // as empty.
                        loginName.text = (receiver.viewModel.repository.sharedPrefs.storage.sharedPreferences as SharedPreferences)
                            .getString("login_name", null)
                    } else {
                        loginName.setText(R.string.not_signed_in)
                    }
                }
            }
            // renderBottomNavigationState
            1 -> {
                val state = value as MainViewModel.BottomNavigationState
                receiver.binding.bottomNavigationView.menu.findItem(R.id.navigation_now_free).isVisible = state.nowFreeVisible
            }
            // renderPremiumStatus
            2 -> {
                val premium = value as Boolean
                receiver.navigationDrawerHeaderBinding.accountImage
                    .setImageResource(if (premium) R.drawable.ic_crown else R.drawable.ic_account_circle)
                // The ad-free row shows only for non-premium users while rewarded ads are not
                // disabled; premium false with ads disabled takes the else branch.
                if (!premium && AppSalesRemoteConfig.getRewardedAdsConfigType(receiver.getRemoteConfig())
                    != RewardedAdsConfigType.DISABLED) {
                    receiver.navigationDrawerHeaderBinding.adFreeStatusView.visibility = View.VISIBLE
                } else {
                    receiver.navigationDrawerHeaderBinding.adFreeStatusView.visibility = View.GONE
                    // adFreeView may be null, and this branch only ever hides it.
                    receiver.adFreeView?.visibility = View.GONE
                }
                receiver.navigationDrawerFooterBinding.premiumButton.visibility = if (premium) View.GONE else View.VISIBLE
            }
            // acknowledgePremiumPurchase
            3 -> {
                receiver.acknowledgePurchase(value as String)
            }
            // clearAndReloadAppList
            else -> {
                val clear = value as Boolean
                // Only the first child of the primary navigation fragment is reloaded; if it is
                // absent or not a SalesListFragment, the signal is dropped.
                val fragment = receiver.supportFragmentManager.primaryNavigationFragment
                    ?.childFragmentManager?.fragments?.getOrNull(0) as? SalesListFragment
                if (fragment != null) {
                    fragment.salesViewModel.reload(clear, null)
                }
            }
        }
    }

     /**
      * Any observer that is also a FunctionAdapter with an equal delegate matches, whatever its
      * class.
      */
     override fun equals(other: Any?): Boolean  = other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

     /**
      * Each call builds a new reference, so equality depends on the reference's own equals, which
      * compares the bound receiver and the method name and signature.
      */
     override fun getFunctionDelegate(): Function<*> = when (kind) {
         0 -> FunctionReferenceImpl(1, this.receiver, MainActivity::class.java, "renderLoginStatus", "renderLoginStatus(Z)V", 0)
         1 -> FunctionReferenceImpl(1, this.receiver, MainActivity::class.java, "renderBottomNavigationState", "renderBottomNavigationState(Lnet/torlatra/appsales/ui/main/MainViewModel\$BottomNavigationState;)V", 0)
         2 -> FunctionReferenceImpl(1, this.receiver, MainActivity::class.java, "renderPremiumStatus", "renderPremiumStatus(Z)V", 0)
         3 -> FunctionReferenceImpl(1, this.receiver, MainActivity::class.java, "acknowledgePremiumPurchase", "acknowledgePremiumPurchase(Ljava/lang/String;)V", 0)
         else -> FunctionReferenceImpl(1, this.receiver, MainActivity::class.java, "clearAndReloadAppList", "clearAndReloadAppList(Z)V", 0)
     }
}
