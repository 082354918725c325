/*
 * Pages adapter for the charts screen, with one page per date range label and each page a
 * swipe-refresh layout holding a nested item list. Binding reads the page's refresh flag and its
 * item list from the fragment's view model by page position. Each bound holder is then remembered
 * by that position, so other code can reach the live page.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.main.charts.ChartsFragment;

public final class ChartPagesAdapter extends RecyclerView.Adapter {

    public final ChartsFragment parentFragment;
    public final ChartsFragment chartsFragment;
    /**
     * Maps each page position to the holder last bound there; rebinding a position replaces the
     * earlier entry.
     */
    public final HashMap<Integer, ChartPageHolder> boundHolders;

    public ChartPagesAdapter(ChartsFragment parentFragment, ChartsFragment chartsFragment) {
        this.parentFragment = parentFragment;
        this.chartsFragment = chartsFragment;
        this.boundHolders = new HashMap<>();
        this.labelProvider = new OneArgLambda(12);
        this.valueFormatter = new OneArgLambda(13);
        this.tooltipFormatter = new TwoArgLambda(3);
    }

    /**
     * Only its size is used here, giving three pages, so the view-model arrays indexed by page
     * position need at least three entries.
     */
    public final List<Integer> dateRangeLabels = CollectionsKt.listOf(
            R.string.date_range_48_hours,
            R.string.date_range_30_days,
            R.string.date_range_1_year
            );

    public Function1 labelProvider;
    public Function1 valueFormatter;
    public Function2 tooltipFormatter;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtil.inflate(parent, R.layout.item_chart_page, parent, false);
        // The inflated root must itself be a SwipeRefreshLayout, because it is cast below and
        // passed as two of the binding's views.
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_itemlist);
        if (itemList != null) {
            SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
            SharedViewBinding binding = new SharedViewBinding(layout, itemList, layout, 8);
            return new ChartPageHolder(this, binding);
        }
        // A layout without the list view fails here with a NullPointerException that names the
        // missing resource.
        ErrorHelper.throwNullPointer("Missing required view with ID: "
                .concat(view.getResources().getResourceName(R.id.rv_itemlist)));
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChartPageHolder pageHolder = (ChartPageHolder) holder;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) pageHolder.binding.refreshLayout;
        ChartPagesAdapter adapter = pageHolder.pagesAdapter;
        ChartsFragment fragment = adapter.chartsFragment;
        // The holder's binding adapter position is used rather than the position argument; a
        // missing refreshing value counts as not refreshing.
        int refreshPosition = pageHolder.getBindingAdapterPosition();
        Boolean refreshing = (Boolean) fragment.getViewModel().refreshingStates[refreshPosition].getValue();
        refreshLayout.setRefreshing(refreshing != null ? refreshing.booleanValue() : false);
        ChartItemAdapter itemAdapter = pageHolder.itemAdapter;
        int itemsPosition = pageHolder.getBindingAdapterPosition();
        ArrayList items = (ArrayList) fragment.getViewModel().chartItems[itemsPosition].getValue();
        // A null item list is submitted as a new empty list.
        itemAdapter.submitItems(items == null ? new ArrayList<>() : items);
        adapter.boundHolders.put(pageHolder.getBindingAdapterPosition(), pageHolder);
    }

    @Override
    public int getItemCount() {
        return dateRangeLabels.size();
    }

}
