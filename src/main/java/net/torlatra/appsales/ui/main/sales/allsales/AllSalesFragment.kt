/*
 * Builds the screen that lists all sales. It inflates the binding, tints the refresh and loading
 * spinners, attaches a SalesListAdapter to the RecyclerView, and wires the refresh and retry
 * actions. The view model is shared at activity scope, and its salesList and error LiveData feed
 * observers tied to the view lifecycle. The base class's setupObservables runs before this
 * fragment's own observers, and onCreateViews runs last, once the binding and adapter exist.
 */
package net.torlatra.appsales.ui.main.sales.allsales

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.torlatra.appsales.R
import net.torlatra.appsales.databinding.FragmentAllSalesBinding
import net.torlatra.appsales.ui.main.base.ViewModelContract
import net.torlatra.appsales.ui.main.sales.BaseSalesFragment
import net.torlatra.appsales.ui.main.sales.SalesListAdapter

class AllSalesFragment : BaseSalesFragment() {
    /**
     * The view model is scoped to the activity, so it outlives view recreation and is built
     * through the base class's viewModelFactory.
     */
    private val viewModel: AllSalesViewModel by activityViewModels { viewModelFactory() }

    lateinit var binding: FragmentAllSalesBinding

    override fun getViewModel(): ViewModelContract {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAllSalesBinding.inflate(inflater, container, false)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.loading_circle)
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.loading_circle_background)

        // Tint the loading indicator, using BlendMode where available
        val context: Context = requireContext()
        binding.progressIndicator.run {
            // BlendModeColorFilter exists only from API 29, so older devices take the PorterDuff
            // branch. SRC_ATOP in both branches keeps the spinner's shape and replaces its colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                indeterminateDrawable.colorFilter =
                    BlendModeColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.loading_circle
                        ), BlendMode.SRC_ATOP
                    )
            } else {
                indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.loading_circle),
                    android.graphics.PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        binding.rvItemlist.layoutManager = LinearLayoutManager(requireContext())
        listAdapter = SalesListAdapter(binding.rvItemlist, binding.swipeBackground, Glide.with(this), false)
        // Stable ids must be set before the adapter is attached, because RecyclerView rejects this
        // call once it has observers.
        listAdapter.setHasStableIds(true)
        binding.rvItemlist.adapter = listAdapter
        binding.rvItemlist.setHasFixedSize(true)
        val itemAnimator: RecyclerView.ItemAnimator? = binding.rvItemlist.itemAnimator
        if (itemAnimator != null)
            // A zero change duration stops rows from cross-fading when their data updates in
            // place.
            itemAnimator.changeDuration = 0

        binding.swipeRefreshLayout.setOnRefreshListener(
            SwipeRefreshListener(
                ViewModelRefreshAction(viewModel)
            )
        )

        binding.errorView.btRetry.setOnClickListener(
            RetryClickListener(this)
        )

        super.setupObservables()
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch an old binding.
        viewModel.salesList.observe(this.viewLifecycleOwner, LambdaObserver(SalesListObserver(this)))
        viewModel.error.observe(this.viewLifecycleOwner, LambdaObserver(ErrorObserver(this)))

        onCreateViews()

        return binding.root
    }

    override fun setupExtraViews() { }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
