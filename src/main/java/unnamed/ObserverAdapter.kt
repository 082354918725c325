/*
 * Adapts LiveData observers for several screens into one class: functionId picks the branch
 * onChanged runs, and thiz is the object that branch acts on, such as a fragment, view model,
 * activity, view or plain one-argument function. getFunctionDelegate maps the same id to a
 * function reference or to thiz itself. equals and hashCode both go through that delegate, so two
 * adapters with the same target method and receiver compare equal. An adapter must be built with
 * an id whose branch matches the runtime types of thiz and of the observed values, since every
 * branch casts both.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity
import net.torlatra.appsales.ui.dismissed.RenreNiaViewModel
import net.torlatra.appsales.ui.main.charts.ChartsFragment
import net.torlatra.appsales.ui.main.charts.ChartsViewModel
import net.torlatra.appsales.ui.main.views.AdFreeStatusView

/**
 * Wrapper for code that wants to receive [Observer] callbacks
 * from [LiveData] through a [Function].
 */
@Suppress("UNCHECKED_CAST")
class ObserverAdapter(val thiz: Any, val functionId: Int) : Observer<Any?>,
    FunctionAdapter {
    /**
     * A cast in a branch throws when thiz or the value has another type; a null value fails the
     * non-null casts in branches 1, 2, 3, 5 and 7.
     */
    override fun onChanged(valueParameter: Any?) {
        when (functionId) {
            1 -> {
                val text = valueParameter as String
                ((thiz as SalesListFragment).activity as BaseAppActivity2).showSnackbar(text)
            }
            2 -> {
                val premium = valueParameter as Boolean
                val viewModel = thiz as AppListViewModel
                val items = viewModel.appItems
                // Both conditions are needed: a non-premium update or a list that is not LOADED
                // leaves items untouched, and removed ad rows are not added back here; for
                // example, two app rows and two view type 3 rows shrink to the two app rows.
                if (premium && viewModel.viewState.value == LoadState.LOADED) {
                    val value = items.value as ArrayList<Item>
                    // Native ad rows (view type 3) are removed in place. The same list is then reassigned so observers
                    // are notified again.
                    value.removeAll { it.viewType == 3 }
                    items.value = value
                }
            }
            3 -> {
                val state = valueParameter as ChartsViewModel.UiState
                // Each state makes one group visible: the progress indicator, the pager with its
                // tabs, or the error view; binding must be non-null when a value arrives, or the
                // !! throws.
                val fragment = thiz as ChartsFragment
                // ordinal 0: loading, 1: content, 2: error
                when (state.ordinal) {
                    0 -> {
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.VISIBLE
                        (fragment.binding!!.viewPager as ViewPager2).visibility = View.GONE
                        (fragment.binding!!.tabLayout as TabLayout).visibility = View.GONE
                        fragment.binding!!.errorView.root.visibility = View.GONE
                    }
                    1 -> {
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (fragment.binding!!.viewPager as ViewPager2).visibility = View.VISIBLE
                        (fragment.binding!!.tabLayout as TabLayout).visibility = View.VISIBLE
                        fragment.binding!!.errorView.root.visibility = View.GONE
                    }
                    2 -> {
                        (fragment.binding!!.progressIndicator as CircularProgressIndicator).visibility = View.GONE
                        (fragment.binding!!.viewPager as ViewPager2).visibility = View.GONE
                        (fragment.binding!!.tabLayout as TabLayout).visibility = View.GONE
                        fragment.binding!!.errorView.root.visibility = View.VISIBLE
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Branches 4, 6, 8 and 9 and the else branch forward the raw value unchanged. Any id
            // outside 1..9 lands in else and needs a one-argument function.
            4 -> (thiz as Function1<Any?, *>).invoke(valueParameter)
            5 -> {
                val state = valueParameter as RenreNiaViewModel.LoadState
                val activity = thiz as RenreNiaActivity
                // Ordinal 0 (LOADED) hides the empty view and 1 (EMPTY) shows it. Any other ordinal
                // throws NoWhenBranchMatchedException.
                when (state.ordinal) {
                    0 -> (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.GONE
                    1 -> (activity.binding.emptyView as LinearLayoutBinding).root.visibility = View.VISIBLE
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            6 -> (thiz as Function1<Any?, *>).invoke(valueParameter)
            // Any Number is accepted; toInt truncates, so 2.9 becomes 2, and a Long outside Int
            // range wraps.
            7 -> (thiz as AdFreeStatusView).setAdFreeMinutesLeft((valueParameter as Number).toInt())
            8 -> (thiz as Function1<Any?, *>).invoke(valueParameter)
            9 -> (thiz as Function1<Any?, *>).invoke(valueParameter)
            else -> (thiz as Function1<Any?, *>).invoke(valueParameter)
        }
    }

    /**
     * Every branch applies the same test, so the result depends only on whether other is also an
     * Observer and FunctionAdapter with an equal delegate, not on functionId itself.
     */
    override fun equals(other: Any?) = when (functionId) {
        0 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        1 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        2 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        3 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        4 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        5 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        6 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        7 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        8 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        9 -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
        else -> {
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    /**
     * Derived from the same delegate as equals, so equal adapters give equal hash codes.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    /**
     * Ids 1, 2, 3, 5 and 7 get a bound reference naming the target's method, built anew on each
     * call, so comparisons rely on the reference's value equality over receiver, owner, name and
     * signature; every other id returns thiz, which must then be a Function1.
     */
    override fun getFunctionDelegate(): Function<*> =
        when (functionId) {
            1 -> {
                FunctionReferenceImpl(1, thiz as SalesListFragment, SalesListFragment::class.java,
                    "showToastText", "showToastText(Ljava/lang/String;)V", 0)
            }
            2 -> {
                FunctionReferenceImpl(1, thiz as AppListViewModel, AppListViewModel::class.java,
                    "onPremiumStatusChanged", "onPremiumStatusChanged(Z)V", 0)
            }
            3 -> {
                FunctionReferenceImpl(1, thiz as ChartsFragment, ChartsFragment::class.java, "renderUiState",
                    "renderUiState(Lnet/torlatra/appsales/ui/main/charts/ChartsViewModel\$UiState;)V", 0)
            }
            4 -> {
                thiz as Function1<*, *>
            }
            5 -> {
                FunctionReferenceImpl(1, thiz as RenreNiaActivity, RenreNiaActivity::class.java,
                    "renderUiState",
                    "renderUiState(Lnet/torlatra/appsales/ui/dismissed/RenreNiaViewModel\$UiState;)V", 0)
            }
            6 -> {
                thiz as Function1<*, *>
            }
            7 -> {
                FunctionReferenceImpl(1, thiz as AdFreeStatusView, AdFreeStatusView::class.java,
                    "setAdFreeMinutesLeft", "setAdFreeMinutesLeft(I)V", 0)
            }
            8 -> {
                thiz as Function1<*, *>
            }
            9 -> {
                thiz as Function1<*, *>
            }
            else -> {
                thiz as Function1<*, *>
            }
        }

}
