/*
 * Feeds a RecyclerView with a notification-category picker made of header rows, which show how
 * many options are active, and chip rows, each holding up to two checkable options. The
 * constructor loads category labels from string resources, sorts both lists and fixes the header
 * positions. getItemCount, getItemViewType and both bind methods derive the row layout from the
 * same list sizes, so they stay consistent only while those lists are unchanged. Selection state
 * lives in selectedIds and is shared by the count methods and the chip bindings, and the three
 * enabled flags decide whether chips are interactive and whether their selections are counted.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.notifications.categories.CategoryCheckListener;
import app.notifications.categories.FilterCheckListener;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.math.MathKt;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.main.MainActivity;

public final class NotificationCategoryAdapter extends RecyclerView.Adapter {

    public final MainActivity activity;
    /**
     * Entries from the 17-id table that have a string resource, sorted, and laid out two per row
     * after the first group header.
     */
    public final ArrayList generalCategories;
    /**
     * Entries from the 32-id table built the same way, laid out after the second group header.
     */
    public final ArrayList groupedCategories;
    public final SelectionCallback callback;
    /**
     * Selected ids as Long: 0 is the row-1 left option and 1 the right one, and the rest come from
     * selectedCategories; ids 100 to 199 count toward the first group and ids above 200 toward the
     * second.
     */
    public final HashSet selectedIds;
    /**
     * When false, category chips are shown unchecked and disabled, and both group counts report 0.
     */
    public final boolean categoriesEnabled;
    public final boolean featuredEnabled;
    public final boolean watchlistEnabled;
    /**
     * Fixed at 2, because header 0 and the row-1 pair come before it.
     */
    public final int firstHeaderPosition;
    /**
     * Set once in the constructor from the number of general rows and compared against positions
     * in every bind.
     */
    public final int secondHeaderPosition;

    public NotificationCategoryAdapter(MainActivity mainActivity, boolean isFeaturedGlobal, boolean isFeaturedWatchlist, List selectedCategories, boolean isFeaturedEnabled, boolean isWatchlistEnabled, boolean isCategoriesEnabled, SelectionCallback callback) {
        activity = mainActivity;
        featuredEnabled = isFeaturedEnabled;
        watchlistEnabled = isWatchlistEnabled;
        categoriesEnabled = isCategoriesEnabled;
        this.callback = callback;
        generalCategories = new ArrayList<>();
        groupedCategories = new ArrayList<>();
        selectedIds = new HashSet<>();
        firstHeaderPosition = 2;

        // Ids 0 and 1 are reserved for the two row-1 options; since this is a set, repeated ids
        // from selectedCategories collapse into one.
        if (isFeaturedGlobal) {
            selectedIds.add(0L);
        }
        if (isFeaturedWatchlist) {
            selectedIds.add(1L);
        }
        selectedIds.addAll(selectedCategories);

        // Categories without a matching string resource are skipped
        for (int n = 0; n < 17; n++) {
            long id = SharedUtils.CODE_TABLE_A[n];
            int resourceId = 0;
            Resources resources;
            String resourceName = TextHelper.concat(id, "category_");
            if (activity != null && (resources = activity.getResources()) != null) {
                // getIdentifier returns 0 when no resource has that name, and resourceId also
                // stays 0 when activity or its resources are null, so such an id gets no entry.
                resourceId = resources.getIdentifier(resourceName, "string", activity.getPackageName());
            }
            if (resourceId > 0) {
                generalCategories.add(new CategoryEntry(id, Objects.requireNonNull(activity.getString(resourceId))));
            }
        }
        // Sorting happens before any row math, so chip pairs follow the comparator's order.
        Collections.sort(generalCategories, new CategoryComparator(2));

        for (int n = 0; n < 32; n++) {
            long id = SharedUtils.CODE_TABLE_B[n];
            int resourceId = 0;
            Resources resources;
            String resourceName = TextHelper.concat(id, "category_");
            if (activity != null && (resources = activity.getResources()) != null) {
                resourceId = resources.getIdentifier(resourceName, "string", activity.getPackageName());
            }
            if (resourceId > 0) {
                groupedCategories.add(new CategoryEntry(id, Objects.requireNonNull(activity.getString(resourceId))));
            }
        }
        Collections.sort(groupedCategories, new CategoryComparator(2));
        // generalRows is the list size halved and rounded to the nearest int with ties going up,
        // since the *2 and /2 cancel: 17 entries give 8.5, so 9 rows with one chip in the last,
        // and 16 entries give 8.
        int generalRows = (MathKt.roundToInt((float) generalCategories.size() / 2) * 2) / 2;
        // The second header follows header 0, row 1, header 2 and the general rows, so with 9
        // general rows it sits at position 12.
        secondHeaderPosition = 3 + generalRows;
    }

    /**
     * Counts only those row-1 options that are both selected and enabled, so the result is 0, 1 or
     * 2.
     */
    public final int countSelectedGeneral() {
        int featuredCount = 0;
        int watchlistCount = 0;
        if (selectedIds.contains(0L) && featuredEnabled) {
            featuredCount = 1;
        }
        if (selectedIds.contains(1L) && watchlistEnabled) {
            watchlistCount = 1;
        }
        return featuredCount + watchlistCount;
    }

    /**
     * Counts selected ids from 100 up to but not including 200, or returns 0 whenever categories
     * are disabled.
     */
    public final int countSelectedGroupOne() {
        if (!categoriesEnabled) {
            return 0;
        }
        return (int) selectedIds.stream().filter(n -> ((Number) n).longValue() >= 100L && ((Number) n).longValue() < 200L).count();
    }

    /**
     * Counts selected ids strictly above 200, or returns 0 whenever categories are disabled.
     */
    public final int countSelectedGroupTwo() {
        if (!categoriesEnabled) {
            return 0;
        }
        return (int) selectedIds.stream().filter(n -> ((Number) n).longValue() > 200L).count();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The 4 covers the three headers plus row 1, and each list adds its rounded-up half: 17
        // and 32 entries give 4 + 9 + 16 = 29 rows.
        return 4 + ((MathKt.roundToInt((float) generalCategories.size() / 2) * 2) / 2) + ((MathKt.roundToInt((float) groupedCategories.size() / 2) * 2) / 2);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Only the three header positions use type 1; every other position is a chip row of type
        // 0.
        return (position == 0 || position == firstHeaderPosition || position == secondHeaderPosition) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows show a title and an active count over a fixed total: 2 at position 0, and 17
        // and 32 at the two group headers.
        if (getItemViewType(position) == 1) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            Context context = itemViewHolder.adapter.activity;
            ItemBinding binding = itemViewHolder.binding;
            if (position == 0) {
                binding.primaryText.setText(R.string.dialog_notifications_grouping_general);
                binding.secondaryText.setText(context.getString(R.string.template_category_active_count, Integer.valueOf(itemViewHolder.adapter.countSelectedGeneral()), 2));
            } else if (position == itemViewHolder.adapter.firstHeaderPosition) {
                binding.primaryText.setText(context.getString(R.string.template_category_header, context.getString(R.string.categorygroup_0)));
                binding.secondaryText.setText(context.getString(R.string.template_category_active_count, Integer.valueOf(itemViewHolder.adapter.countSelectedGroupOne()), 17));
            } else {
                binding.primaryText.setText(context.getString(R.string.template_category_header, context.getString(R.string.categorygroup_1)));
                binding.secondaryText.setText(context.getString(R.string.template_category_active_count, Integer.valueOf(itemViewHolder.adapter.countSelectedGroupTwo()), 32));
            }
        } else {
            ChipViewHolder chipViewHolder = (ChipViewHolder) viewHolder;
            HashSet selected = chipViewHolder.adapter.selectedIds;
            CategoryEntry category;
            CategoryEntry category2 = null;
            AdFreeStatusBinding binding = chipViewHolder.binding;
            Chip leftChip = (Chip) binding.primary;
            Chip rightChip = (Chip) binding.secondary;
            leftChip.setCheckable(true);
            rightChip.setCheckable(true);
            // Listeners are removed before setChecked, so checking a recycled holder's chips for
            // this row cannot fire the listener left over from its earlier row; new listeners are
            // attached only after the checked state is set.
            leftChip.setOnCheckedChangeListener(null);
            rightChip.setOnCheckedChangeListener(null);
            // Row 1 is the fixed pair, with id 0 on the left and id 1 on the right, stored in
            // itemId and stableId. A disabled option is shown unchecked with the disabled style
            // and gets no listener.
            if (position == 1) {
                chipViewHolder.itemId = 0L;
                chipViewHolder.stableId = 1L;
                leftChip.setText(R.string.dialog_notifications_hot_sale);
                if (chipViewHolder.adapter.featuredEnabled) {
                    leftChip.setChecked(selected.contains(0L));
                    leftChip.setOnCheckedChangeListener(new CategoryCheckListener(CategoryCheckListener.LEFT, chipViewHolder));
                    chipViewHolder.styleEnabled(leftChip);
                } else {
                    leftChip.setChecked(false);
                    chipViewHolder.styleDisabled(leftChip, "featured");
                }
                rightChip.setText(R.string.dialog_notifications_watchlist_notification);
                rightChip.setVisibility(View.VISIBLE);
                if (chipViewHolder.adapter.watchlistEnabled) {
                    rightChip.setChecked(selected.contains(1L));
                    rightChip.setOnCheckedChangeListener(new FilterCheckListener(FilterCheckListener.RIGHT, chipViewHolder));
                    chipViewHolder.styleEnabled(rightChip);
                    return;
                } else {
                    rightChip.setChecked(false);
                    chipViewHolder.styleDisabled(rightChip, "watchlist");
                    return;
                }
            }
            // Rows after the first group header hold two general categories each,
            // rows after the second header two grouped ones
            int pos = position - 3;
            ArrayList general = chipViewHolder.adapter.generalCategories;
            ArrayList grouped = chipViewHolder.adapter.groupedCategories;
            int generalRows = (MathKt.roundToInt((float) general.size() / 2) * 2) / 2;
            // pos counts rows from position 3. A pos below generalRows takes general entries pos*2
            // and pos*2+1, and pos equal to generalRows is the second header, which never reaches
            // this branch. Grouped rows start at generalRows+1, which is why 1 is subtracted: with
            // 9 general rows, position 13 gives pos 10 and grouped index (10-9-1)*2 = 0.
            if (pos <= generalRows) {
                int i = pos * 2;
                Object obj = general.get(i);
                category = (CategoryEntry) obj;
                // In an odd-sized list the last row has no partner: with 17 entries, pos 8 gives i
                // 16, and 17 is not below the size 17.
                if (i + 1 < general.size()) {
                    category2 = (CategoryEntry) general.get(i + 1);
                }
            } else {
                int i = ((pos - generalRows) - 1) * 2;
                Object obj = grouped.get(i);
                category = (CategoryEntry) obj;
                if (i + 1 < grouped.size()) {
                    category2 = (CategoryEntry) grouped.get(i + 1);
                }
            }
            long id = category.id;
            // The left chip's category id goes to itemId and the right one's to stableId, both
            // kept on the holder that the check listeners receive.
            chipViewHolder.itemId = id;
            leftChip.setText(category.label);
            if (chipViewHolder.adapter.categoriesEnabled) {
                leftChip.setChecked(selected.contains(id));
                leftChip.setOnCheckedChangeListener(new CategoryCheckListener(CategoryCheckListener.LEFT, chipViewHolder));
                chipViewHolder.styleEnabled(leftChip);
            } else {
                leftChip.setChecked(false);
                chipViewHolder.styleDisabled(leftChip, "category");
            }
            if (category2 != null) {
                long id2 = category2.id;
                chipViewHolder.stableId = id2;
                rightChip.setVisibility(View.VISIBLE);
                rightChip.setText(category2.label);
                if (chipViewHolder.adapter.categoriesEnabled) {
                    rightChip.setChecked(selected.contains(id2));
                    rightChip.setOnCheckedChangeListener(new FilterCheckListener(FilterCheckListener.RIGHT, chipViewHolder));
                    chipViewHolder.styleEnabled(rightChip);
                    return;
                } else {
                    rightChip.setChecked(false);
                    chipViewHolder.styleDisabled(rightChip, "category");
                    return;
                }
            }
            // With no second entry the right chip is made INVISIBLE, which still takes up its
            // layout space, and stableId -1 marks that slot as empty.
            rightChip.setVisibility(View.INVISIBLE);
            chipViewHolder.stableId = -1L;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 gets the header layout with two text views. id is advanced just before each
        // lookup, so the error message names the first view that is missing.
        if (viewType == 1) {
            View inflate = LayoutHelper.inflateView(parent, R.layout.listitem_notification_category_chip_header, parent, false);
            int id = R.id.tv_cat_name;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_cat_name);
            if (primaryText != null) {
                id = R.id.tv_cat_status;
                TextView secondaryText = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_cat_status);
                if (secondaryText != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    ItemBinding binding = new ItemBinding(linearLayout, primaryText, secondaryText, 1);
                    return new ItemViewHolder(this, binding);
                }
            }
            ErrorHelper.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
            return null;
        }
        // Chip rows need both chips and the center guideline, and a missing one is reported in the
        // same way.
        View inflate = LayoutHelper.inflateView(parent, R.layout.listitem_notification_category_chip_pair, parent, false);
        int id2 = R.id.chip_left;
        Chip left = (Chip) ViewBindings.findChildViewById(inflate, R.id.chip_left);
        if (left != null) {
            id2 = R.id.chip_right;
            Chip right = (Chip) ViewBindings.findChildViewById(inflate, R.id.chip_right);
            if (right != null) {
                id2 = R.id.gl_center;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.gl_center);
                if (guideline != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                    AdFreeStatusBinding binding = new AdFreeStatusBinding(constraintLayout, left, right, 10);
                    return new ChipViewHolder(this, binding);
                }
            }
        }
        ErrorHelper.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id2)));
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A non-empty payload is treated as a refresh of a header's count. The holder is cast to
        // ItemViewHolder, so payloads must be sent only for header positions.
        if (!payloads.isEmpty()) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Context context = itemViewHolder.adapter.activity;
            ItemBinding binding = itemViewHolder.binding;
            // Positions are matched as in the full header bind, but only the count text is
            // rewritten and the title is left as it was.
            if (position == 0) {
                binding.secondaryText.setText(context.getString(R.string.template_category_active_count, Integer.valueOf(itemViewHolder.adapter.countSelectedGeneral()), 2));
                return;
            } else if (position == itemViewHolder.adapter.firstHeaderPosition) {
                binding.secondaryText.setText(context.getString(R.string.template_category_active_count, Integer.valueOf(itemViewHolder.adapter.countSelectedGroupOne()), 17));
                return;
            } else {
                binding.secondaryText.setText(context.getString(R.string.template_category_active_count, Integer.valueOf(itemViewHolder.adapter.countSelectedGroupTwo()), 32));
                return;
            }
        }
        // Empty payloads fall back to the base method, which performs the full two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }
}
