/*
 * Shows search results as app rows, native ad rows and a loading row, chosen by each item's type.
 * onCreateViewHolder inflates the layout for a type and checks its required child views, and
 * onBindViewHolder fills the row from the item's app or nativeAd. The app holder wires click
 * listeners that receive this adapter, so a tap resolves against the items at the moment of the
 * click. SearchResultsDiffCallback compares two item lists by type and package name.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.charts.ItemClickListener
import app.consent.AdapterBase
import app.databinding.AppItemBinding
import app.databinding.FrameContainerBinding
import app.databinding.NativeAdBinding
import app.extensions.ViewHolderExtensions
import app.util2.NumberFormatting
import app.watchlist.model.SearchResultApp
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import net.torlatra.appsales.R

/**
 * glide loads both app icons and ad icons; the RecyclerView is handed to AdapterBase.
 */
class SearchResultsAdapter(
    recyclerView: RecyclerView,
    private val glide: RequestManager
) : AdapterBase(recyclerView) {
    /**
     * Every override reads this list by position; each item's type picks the row kind, and the
     * matching app or nativeAd field is the one bound. Reassigning it does not notify the
     * RecyclerView.
     */
    var items: ArrayList<SearchResultListItem> = ArrayList()
    /**
     * Each callback defaults to a no-op; AppItemClickListener calls onWatchListToggleClick with
     * the tapped row's app.
     */
    var onItemClick: (SearchResultApp) -> Unit = {}
    var onItemLongClick: (SearchResultApp) -> Unit = {}
    var onWatchListToggleClick: (SearchResultApp) -> Unit = {}

    /**
     * Listeners are set once per holder, not on each bind, so they look up the item by the
     * holder's position when tapped; the toggle icon has its own listener, separate from the row's
     * click and long click.
     */
    inner class AppViewHolder(val binding: AppItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ItemClickListener(this, this@SearchResultsAdapter, 2))
            binding.toggleView.setOnClickListener(AppItemClickListener(this, this@SearchResultsAdapter))
            binding.root.setOnLongClickListener(SearchResultLongClickListener(this,this@SearchResultsAdapter))
        }
    }

    /**
     * Registers the asset views with the NativeAdView once; onBindViewHolder reads them back
     * through headlineView, bodyView, iconView and the rest, so its casts rely on these
     * assignments.
     */
    inner class NativeAdViewHolder(val binding: NativeAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.adView.setHeadlineView(binding.adHeadline)
            binding.adView.setBodyView(binding.adBody)
            binding.adView.setCallToActionView(binding.adCallToAction)
            binding.adView.setIconView(binding.adIcon)
            binding.adView.setAdvertiserView(binding.adAdvertiser)
        }
    }

    inner class LoadingViewHolder(binding: FrameContainerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Dispatches on the item's type; types other than app and ad, meaning the loading row, get no
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_APP -> items[position].app?.let {
                // The cast holds because onCreateViewHolder builds an AppViewHolder for
                // VIEW_TYPE_APP.
                with(holder as AppViewHolder) {
                    val url = it.iconUrl
                    // The icon size in pixels is appended to the URL; a dimension of 144.75
                    // truncates to 144 and loads "<url>=s144-rw".
                    if (!url.isNullOrBlank()) {
                        val iconDimension = ViewHolderExtensions.getContext(this).resources
                            .getDimension(R.dimen.app_icon)
                        glide.load("$url=s${iconDimension.toInt()}-rw")
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.iconView)
                    } else {
                        // Clearing cancels any load still pending for this recycled view, so an
                        // earlier row's icon cannot replace the placeholder.
                        glide.clear(binding.iconView)
                        binding.iconView.setImageResource(R.drawable.ic_ico_missing)
                    }

                    binding.nameView.text = it.name
                    binding.devNameView.text = it.developerName
                    binding.watchCountView.text = NumberFormatting.formatWatchCount(it.watchCount)

                    with(binding) {
                        // Watched apps show the minus bookmark and all others the plus, matching
                        // WatchListToggleFunction, which removes watched apps and adds the rest.
                        toggleView.setImageResource(
                            if (it.isWatched) {
                                R.drawable.ic_bookmark_minus
                            } else {
                                R.drawable.ic_bookmark_plus
                            }
                        )
                    }
                }
            }

            VIEW_TYPE_AD -> items[position].nativeAd?.let {
                with(holder as NativeAdViewHolder) {
                    with(binding.adView) {
                        val image = it.icon
                        // INVISIBLE rather than GONE keeps the icon's space, so the neighbouring
                        // views do not shift.
                        if (image == null) {
                            iconView?.visibility = View.INVISIBLE
                        } else {
                            // iconView is the ImageView registered in NativeAdViewHolder's init,
                            // so the cast succeeds.
                            glide.load(image.uri)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(iconView as ImageView)

                            iconView?.visibility = View.VISIBLE
                        }


                        // With an advertiser the body is capped at 3 lines; without one the
                        // advertiser view is GONE and the body may use 4.
                        if (!it.advertiser.isNullOrEmpty()) {
                            advertiserView?.let { view ->
                                view.visibility = View.VISIBLE
                                (view as TextView).text = it.advertiser
                            }
                            (bodyView as TextView).maxLines = 3
                        } else {
                            advertiserView?.visibility = View.GONE
                            (bodyView as TextView).maxLines = 4
                        }

                        (headlineView as TextView).text = it.headline
                        (bodyView as TextView).text = it.body
                        (callToActionView as MaterialButton).text = it.callToAction
                        // Called last, once every asset view has its content.
                        setNativeAd(it)
                    }
                }
            }
        }
    }

    /**
     * Type 0 builds the app row, type 1 the ad row and any other value the loading row; a missing
     * required child throws NullPointerException, and a root of another class fails its cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each required child view is looked up; the first one missing is reported
        var missingId = R.id.iv_icon
        if (viewType == VIEW_TYPE_APP) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_searchresult_app, parent, false)
            val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
            if (iconView != null) {
                missingId = R.id.iv_toggle_watchlist_status
                val toggleView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_toggle_watchlist_status)
                if (toggleView != null) {
                    missingId = R.id.iv_watchcount
                    // iv_watchcount must exist but is not kept in AppItemBinding.
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_watchcount) != null) {
                        missingId = R.id.tv_devname
                        val devNameView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_devname)
                        if (devNameView != null) {
                            missingId = R.id.tv_name
                            val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                            if (nameView != null) {
                                missingId = R.id.tv_watchcount
                                val watchCountView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_watchcount)
                                if (watchCountView != null) {
                                    missingId = R.id.v_spacerline
                                    val spacerLine = ViewBindings.findChildViewById<View>(view, R.id.v_spacerline)
                                    if (spacerLine != null) {
                                        // The app row's root must be a ConstraintLayout.
                                        val binding = AppItemBinding(
                                            view as ConstraintLayout,
                                            iconView,
                                            toggleView,
                                            devNameView,
                                            nameView,
                                            watchCountView,
                                            spacerLine
                                        )
                                        return AppViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        if (viewType == VIEW_TYPE_AD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_searchresult_native_ad, parent, false)
            // The ad row's root must be a NativeAdView; it serves as both the binding root and
            // adView.
            val adView = view as NativeAdView
            val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
            if (iconView != null) {
                missingId = R.id.ll_text_meta_container
                // ll_text_meta_container, space and tv_ad_info only have to exist; NativeAdBinding
                // does not keep them.
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_text_meta_container) != null) {
                    missingId = R.id.mbt_call_to_action
                    val callToActionButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.mbt_call_to_action)
                    if (callToActionButton != null) {
                        missingId = R.id.space
                        if (ViewBindings.findChildViewById<Space>(view, R.id.space) != null) {
                            missingId = R.id.spacerline
                            val spacerLine = ViewBindings.findChildViewById<View>(view, R.id.spacerline)
                            if (spacerLine != null) {
                                missingId = R.id.tv_ad_info
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_ad_info) != null) {
                                    missingId = R.id.tv_advertiser
                                    val advertiserView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_advertiser)
                                    if (advertiserView != null) {
                                        missingId = R.id.tv_body
                                        val bodyView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_body)
                                        if (bodyView != null) {
                                            missingId = R.id.tv_headline
                                            val headlineView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_headline)
                                            if (headlineView != null) {
                                                val binding = NativeAdBinding(
                                                    adView,
                                                    adView,
                                                    iconView,
                                                    callToActionButton,
                                                    spacerLine,
                                                    advertiserView,
                                                    bodyView,
                                                    headlineView
                                                )
                                                return NativeAdViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Any type other than VIEW_TYPE_APP and VIEW_TYPE_AD ends here and gets the loading row,
        // which requires only a progressbar child inside a FrameLayout root.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_searchresult_loading, parent, false)
        if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressbar) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressbar))
        }
        val binding = FrameContainerBinding(view as FrameLayout)
        return LoadingViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the item's own type unchanged, so any value other than 0 or 1 becomes a loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    companion object {
        const val VIEW_TYPE_APP = 0
        const val VIEW_TYPE_AD = 1
    }

    /**
     * A DiffUtil callback over an old and a new item list: identity comes from areItemsTheSame,
     * and content equality from the items' equals.
     */
    inner class SearchResultsDiffCallback(
        private val oldList: ArrayList<SearchResultListItem>,
        private val newList: ArrayList<SearchResultListItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Different types never match. App items match on packageName and need a non-null app,
         * while any two items of one other type, such as two ads, always count as the same item,
         * leaving areContentsTheSame to decide whether it changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldType = oldList[oldItemPosition].type
            val newType = newList[newItemPosition].type

            if (oldType != newType) return false

            return if (oldType == VIEW_TYPE_APP) {
                oldList[oldItemPosition].app!!.packageName ==
                    newList[newItemPosition].app!!.packageName
            } else {
                true
            }

        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Compares whole items with equals, so an app row counts as changed only where
            // SearchResultListItem's equals sees a difference.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
