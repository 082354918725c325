package net.torlatra.appsales.ui.main.sales.nowfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import net.torlatra.appsales.R
import unnamed.ActiveSale
import unnamed.AnalyticsHelper
import unnamed.BaseSalesFragment
import unnamed.BaseSalesViewModel
import unnamed.FilterBinding
import app.filter.FilterType
import unnamed.FilterViewModel
import unnamed.NowFreeSalesObserver
import unnamed.NowFreeViewModel
import unnamed.ProgressIndicatorHelper
import unnamed.SaleListAdapter
import unnamed.reloadAll

class NowFreeSalesFragment : BaseSalesFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every use after inflation relies on
     * that window.
     */
    var binding: FilterBinding? = null

    /**
     * Scoped to the activity, so the loaded list survives this fragment being recreated.
     */
    val nowFreeViewModel: NowFreeViewModel by activityViewModels()

    val salesViewModel: FilterViewModel by activityViewModels()

    override val viewModel: BaseSalesViewModel
        get() = nowFreeViewModel

    override val appViewModel: FilterViewModel
        get() = salesViewModel


    override fun getFilterType() = FilterType.NOW_FREE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FilterBinding.inflate(inflater, container)

        binding!!.swipeRefresh.setColorSchemeResources(R.color.loading_circle)
        binding!!.swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

        ProgressIndicatorHelper.init(requireContext(), binding!!.progressIndicator)

        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        listAdapter = SaleListAdapter(binding!!.recyclerView, binding!!.emptyState, Glide.with(this), true)
        // RecyclerView rejects a change to stable ids once the adapter has observers, so this must
        // come before the adapter is attached.
        listAdapter!!.setHasStableIds(true)
        binding!!.recyclerView.adapter = listAdapter

        binding!!.recyclerView.setHasFixedSize(false)
        val animator = binding!!.recyclerView.itemAnimator
        // A zero change duration makes rebound items update in place instead of cross-fading.
        animator?.changeDuration = 0L

        binding!!.swipeRefresh.setOnRefreshListener(nowFreeViewModel::onRefreshClick)
        binding!!.errorView.retry.setOnClickListener {
            nowFreeViewModel.onRetryClick()
        }
        super.setupViews()

        // Observers are tied to the view lifecycle, so they are dropped in onDestroyView together
        // with the binding.
        nowFreeViewModel.nowFree.observe(viewLifecycleOwner, NowFreeSalesObserver(this, 0))
        nowFreeViewModel.appUpdateStarted.observe(viewLifecycleOwner, NowFreeSalesObserver(this, 1))
        bindListCallbacks()


        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded on every resume, not only on first creation.
        nowFreeViewModel.reloadAll()
    }
    
    override fun shareSale(app: ActiveSale) {
        activity?.let {
            ShareCompat.IntentBuilder(it)
                    .setType("text/plain")
                    .setSubject(it.getString(R.string.share_tmpfree_app_title, app.name))
                    .setText(it.getString(R.string.config_play_base_url, app.packageName))
                    .intent.run {
                        // Without a matching activity, startActivity would throw
                        // ActivityNotFoundException.
                        if (resolveActivity(it.packageManager) != null)
                            it.startActivity(this)
                    }
            // The share event is logged even when no share target was found.
            val analytics = firebaseAnalytics
            val bundle = AnalyticsHelper.newParameters(analytics).bundle
            bundle.putLong("sale_country_id", app.id)
            bundle.putLong("sale_id", app.activeSaleId)
            analytics.a(bundle, "sale_share")
        }
    }
}
