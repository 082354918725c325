/*
 * Holds the search screen's views as typed fields. SearchActivity reaches the toolbar, query
 * field, clear button, list, refresh layout and progress indicator this way, along with the empty,
 * idle and error sub-bindings, without repeating lookups. The constructor only stores the
 * references it receives.
 */
package unnamed

import android.view.View
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * View binding of activity_search (SearchActivity binds it by hand).
 */
class GroupingBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val btClear: MaterialButton,
    @JvmField val coordinatorLayout: CoordinatorLayout,
    @JvmField val emptyView: LinearLayoutBinding,
    @JvmField val errorView: ErrorViewBinding,
    @JvmField val searchQuery: EditText,
    @JvmField val idleView: LinearLayoutBinding,
    @JvmField val progressIndicator: CircularProgressIndicator,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val toolbar: MaterialToolbar
) : ViewBinding {
    /**
     * Returns root, not the separate coordinatorLayout field, although both are
     * CoordinatorLayouts.
     */
    override fun getRoot(): View = root
}
