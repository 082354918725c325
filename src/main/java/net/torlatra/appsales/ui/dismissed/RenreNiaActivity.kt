/*
 * Shows a list of dismissed apps from RenreNiaViewModel in a RecyclerView, where entries can be
 * restored and the sort order changed. onCreate inflates the layout and checks it by hand, wires
 * the adapter's click, long-click and restore callbacks, and observes the view model's renreNia
 * and state LiveData. onResume calls loadRenreNia, so the list refreshes whenever the screen
 * returns. The overridden padding and layout hooks let base activity code place insets around the
 * coordinator and the list.
 */
package net.torlatra.appsales.ui.dismissed

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import net.torlatra.appsales.R
import renrenia.ui.RenreNiaAdapter
import renrenia.ui.RestoreDismissedAppFunction
import renrenia.ui.SortOrderChangedListener
import unnamed.AuthCallbacks
import unnamed.RenreNiaBinding
import unnamed.RenreNiaCallback
import unnamed.RenreNiaScrollListener
import unnamed.RenreNiaViewModelFactory
import unnamed.LinearLayoutBinding
import unnamed.ObserverAdapter
import unnamed.RefSelectionListener
import unnamed.SwitchClickListener

class RenreNiaActivity : Hilt_RenreNiaActivity() {

    /**
     * The view model comes from viewModels with RenreNiaViewModelFactory and is scoped to this
     * activity.
     */
    @Suppress("UNCHECKED_CAST")
    override val viewModel: RenreNiaViewModel by viewModels(null, RenreNiaViewModelFactory(this) as () -> androidx.lifecycle.ViewModelProvider.Factory)

    /**
     * Returns the same instance as viewModel, and the rest of the activity reads it through this
     * accessor.
     */
    fun getDismissedViewModel(): RenreNiaViewModel {
        return viewModel
    }


    lateinit var binding: RenreNiaBinding

    lateinit var listAdapter: RenreNiaAdapter

    /**
     * Only left and right change; the current top and bottom padding are kept, so vertical insets
     * applied elsewhere survive.
     */
    override fun setHorizontalPadding(leftPadding: Int, rightPadding: Int) {
        binding.coordinatorLayout.setPadding(
            leftPadding,
            binding.coordinatorLayout.paddingTop,
            rightPadding,
            binding.coordinatorLayout.paddingBottom
        )
    }

    /**
     * Sets only the list's bottom padding and keeps its other three sides as they are.
     */
    override fun setListBottomPadding(bottomPadding: Int, floatingViewHeight: Int) {
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            bottomPadding
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Drawing behind the system bars leaves the insets listener below responsible for keeping
        // content clear of them.
        enableEdgeToEdge()

        // Bind the layout by hand, failing on the first required view that is missing
        val view = layoutInflater.inflate(R.layout.activity_dismissed_apps, null, false)
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.app_bar_layout))
        val emptyView = ViewBindings.findChildViewById<View>(view, R.id.empty_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.empty_view))
        // The empty view's heading and text are only checked for presence here and are not stored.
        if (ViewBindings.findChildViewById<TextView>(emptyView, R.id.tv_empty_view_heading) == null)
            throw NullPointerException("Missing required view with ID: " + emptyView.resources.getResourceName(R.id.tv_empty_view_heading))
        if (ViewBindings.findChildViewById<TextView>(emptyView, R.id.tv_empty_view_text) == null)
            throw NullPointerException("Missing required view with ID: " + emptyView.resources.getResourceName(R.id.tv_empty_view_text))
        val emptyViewBinding = LinearLayoutBinding(emptyView as LinearLayout, 0)
        // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
        val coordinatorLayout = view as CoordinatorLayout
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_dismissed_apps)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_dismissed_apps))
        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        binding = RenreNiaBinding(coordinatorLayout, appBarLayout, emptyViewBinding, recyclerView, toolbar, 0)
        // Content is set only after every required view was found, so a broken layout fails before
        // anything is shown.
        setContentView(coordinatorLayout)

        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinatorLayout, AuthCallbacks(this))

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Glide.with(this) ties image loading in the list to this activity's lifecycle.
        listAdapter =
            RenreNiaAdapter(Glide.with(this))

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        binding.recyclerView.adapter = listAdapter
        // The scroll listener receives the same layout manager that was just set on the list.
        binding.recyclerView.addOnScrollListener(RenreNiaScrollListener(this, layoutManager))
        // Click and long click share RenreNiaCallback and differ only by its second argument,
        // while restore goes straight to the view model.
        listAdapter.onItemClick = RenreNiaCallback(this, 0)
        listAdapter.onItemLongClick = RenreNiaCallback(this, 1)
        listAdapter.onRestoreClick = RestoreDismissedAppFunction(getDismissedViewModel())

        observeViewModel()

        // Both observers use this activity as lifecycle owner, so LiveData stops delivering once
        // it is destroyed.
        getDismissedViewModel().renreNia.observe(
            this, ObserverAdapter(RenreNiaCallback(this, 2), 4)
        )

        getDismissedViewModel().state.observe(this, ObserverAdapter(this, 5))
    }

    override fun getAppBarLayout() = binding.appBarLayout

    override fun getRootLayout() = binding.coordinatorLayout

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_dismissed_apps, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {
                // Every item other than home opens the sort dialog, with the row at the current
                // sortOrder index checked first.
                val currentMode = getDismissedViewModel().sortOrder
                val orderCallback = SortOrderChangedListener(currentMode, this)
                // One IntRef is shared by the list listener and the OK handler, so the row chosen
                // in the list reaches SwitchClickListener, and cancel leaves sortOrder alone. For
                // sortOrder 1, row 1 starts checked; picking row 2 and pressing OK hands 2 on.
                val selectedMode = Ref.IntRef()
                selectedMode.element = currentMode
                MaterialAlertDialogBuilder(this, 0).setTitle(R.string.dialog_change_order)
                    .setSingleChoiceItems(R.array.dismissed_apps_order_by, selectedMode.element, RefSelectionListener(selectedMode, 0)).setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.ok, SwitchClickListener(0, orderCallback, selectedMode)).create().show()
            }
        }
        // The base result is returned even after home was handled or the dialog was opened.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made while the screen was hidden.
        getDismissedViewModel().loadRenreNia()
    }

    /**
     * This screen has no floating view, so base code receives null.
     */
    override fun getFloatingActionView(): View? {
        return null
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
