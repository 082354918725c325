/*
 * Base RecyclerView adapter that keeps its RecyclerView, starts with default callback and action
 * objects, and on construction attaches a scroll-tracking listener bound to the view's linear
 * layout manager.
 */
package app.consent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.LazyFormatFactory;
import unnamed.QueryDispatchFunction;

public abstract class AdapterBase extends RecyclerView.Adapter {

    public final RecyclerView recyclerView;

    public Function1 callback;

    public Function0 action;

    public AdapterBase(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.callback = new QueryDispatchFunction(6);
        this.action = new LazyFormatFactory(4);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A layout manager must be set before construction: a null one throws here, and a
        // non-linear one fails the cast below.
        Objects.requireNonNull(layoutManager);
        recyclerView.addOnScrollListener(new ScrollTrackingListener(this, (LinearLayoutManager) layoutManager));
    }
}
