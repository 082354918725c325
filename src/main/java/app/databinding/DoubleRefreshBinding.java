/*
 * Wraps a swipe-to-refresh page that has one RecyclerView. inflate creates the tree, finds the
 * list under rv_itemlist and builds the binding, while the public constructor accepts views
 * resolved elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.torlatra.appsales.R;

import unnamed.ViewBindingErrors;

public final class DoubleRefreshBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public DoubleRefreshBinding(@NonNull SwipeRefreshLayout rootView,
                                @NonNull RecyclerView recyclerView,
                                @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /** Inflates a chart page (item_chart_page): the root SwipeRefreshLayout is also the refresh layout. */
    @NonNull
    public static DoubleRefreshBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The tree is inflated detached and added by hand afterwards, so the root handed to the
        // binding is always the inflated view itself. It is attached only when attachToParent is
        // true and parent is non-null; a null parent simply skips attaching.
        View root = inflater.inflate(R.layout.item_chart_page, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Only the inflated tree is searched. When rv_itemlist is absent, the full resource name
        // of that ID goes into the message passed to ViewBindingErrors.fail.
        RecyclerView list = ViewBindings.findChildViewById(root, R.id.rv_itemlist);
        if (list == null) {
            ViewBindingErrors.fail("Missing required view with ID: " + root.getResources().getResourceName(R.id.rv_itemlist));
        }
        // root is cast twice, so rootView and refreshLayout refer to the same object; it must be a
        // SwipeRefreshLayout or the cast throws.
        return new DoubleRefreshBinding((SwipeRefreshLayout) root, list, (SwipeRefreshLayout) root);
    }
}
