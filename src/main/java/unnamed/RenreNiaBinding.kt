/*
 * Holds the views of a screen that were found beforehand: a toolbar in an app bar, a list and an
 * included empty-state binding, all inside a coordinator layout.
 */
package unnamed

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * View binding of activity_dismissed_apps (RenreNiaActivity binds it by hand).
 */
class RenreNiaBinding(
    @JvmField val coordinatorLayout: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val emptyView: LinearLayoutBinding,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val kind: Int
) : ViewBinding {
    /**
     * The coordinator layout is the root, and kind plays no part here.
     */
    override fun getRoot(): View = coordinatorLayout
}
