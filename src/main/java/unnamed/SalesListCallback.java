/*
 * A single Kotlin function class that serves three SalesListFragment callbacks, chosen by
 * caseIndex. Case 0 passes a Boolean to the activity's app bar expansion. Case 1 replaces the list
 * adapter's items with a new sales list and animates the change. Any other index asks the view
 * model to fetch apps again without arguments. Every case returns Unit.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SalesListCallback implements Function1 {
    public final int caseIndex;
    public final SalesListFragment fragment;

    public SalesListCallback(SalesListFragment salesListFragment, int i) {
        this.caseIndex = i;
        this.fragment = salesListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseIndex;
        SalesListFragment salesFragment = this.fragment;
        switch (i) {
            case 0:
                boolean isExpanded = ((Boolean) obj).booleanValue();
                // requireActivity throws if the fragment is detached, and the cast requires the
                // host to be a BaseAppActivity2.
                BaseAppActivity2 baseActivity = (BaseAppActivity2) salesFragment.requireActivity();
                baseActivity.setAppBarExpanded(isExpanded);
                break;
            case 1:
                ArrayList sales = (ArrayList) obj;
                SaleListAdapter listAdapter = salesFragment.getListAdapter();
                ArrayList newItems = new ArrayList<>(sales);
                // The diff compares copies of the old and new lists, so clearing and refilling the
                // adapter's items afterwards cannot change what it compared. The diff is
                // dispatched after the refill, so the adapter reports changes against its new
                // contents.
                DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback2(new ArrayList<>(listAdapter.items), newItems));
                listAdapter.items.clear();
                listAdapter.items.addAll(newItems);
                diff.dispatchUpdatesTo(listAdapter);
                break;
            default:
                salesFragment.getSalesViewModel().fetchApps(false, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
