/*
 * Shows a row of two Material chips for the notification-category adapter and switches each chip
 * between a checkable filter style and a disabled style. Selection is kept in the adapter's shared
 * selectedIds set, so a holder only changes that set and asks the adapter to rebind the affected
 * row with a payload.
 */
package unnamed;

import android.content.res.ColorStateList;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.util.HashSet;

import net.torlatra.appsales.R;

public final class ChipViewHolder extends RecyclerView.ViewHolder {
    public final NotificationCategoryAdapter adapter;
    public final AdFreeStatusBinding binding;

    public long itemId;
    public long stableId;

    /**
     * Unit 0 in setTextSize is pixels. That matches getDimension, which already converts the
     * resource to pixels for the display.
     */
    public ChipViewHolder(NotificationCategoryAdapter adapter, AdFreeStatusBinding binding) {
        super((ConstraintLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;

        ((Chip) binding.primary).setTextSize(0, adapter.activity.getResources()
                .getDimension(R.dimen.chip_text_size));
        ((Chip) binding.secondary).setTextSize(0, adapter.activity.getResources()
                .getDimension(R.dimen.chip_text_size));

    }

    /**
     * Holders are recycled, so each style method sets the checkable flag, all four colours and the
     * click listener. The disabled chip's clicks go to a SnackbarActionListener of kind 3 with the
     * category id.
     */
    public final void styleDisabled(Chip chip, String categoryId) {
        chip.setCheckable(false);
        chip.setChipIconTintResource(R.color.chip_icon_disabled);
        chip.setChipStrokeColorResource(R.color.chip_stroke_disabled);
        chip.setTextColor(ContextCompat.getColor(ViewHolderUtils.getContext(this), R.color.chip_text_disabled));
        chip.setChipBackgroundColorResource(R.color.chip_background_disabled);
        chip.setOnClickListener(new SnackbarActionListener(3, adapter, categoryId));
    }

    public final void styleEnabled(Chip chip) {
        chip.setCheckable(true);
        chip.setChipIconTintResource(R.color.filter_chip_checked_icon);
        chip.setChipStrokeColorResource(R.color.filter_chip_stroke);
        ColorStateList colors = ContextCompat.getColorStateList(ViewHolderUtils.getContext(this), R.color.filter_chip_text);
        chip.setTextColor(colors);
        chip.setChipBackgroundColorResource(R.color.filter_chip_background);
        // Removes the listener that styleDisabled may have installed, so a recycled chip goes back
        // to ordinary check toggling.
        chip.setOnClickListener(null);
    }

    /**
     * Adds or removes itemId in the adapter's selectedIds and returns early when the set already
     * matches, so no rebind is issued. Otherwise it rebinds one position with a Boolean.TRUE
     * payload. Ids under 100 go to position 0, so 50 gives 0, 150 gives 2 and 250 gives
     * secondHeaderPosition.
     */
    public final void toggleCategory(boolean set, long itemId) {
        HashSet<Long> selectedIds = this.adapter.selectedIds;
        if (set) {
            if (selectedIds.contains(itemId)) {
                return;
            }
            selectedIds.add(itemId);
        } else {
            if (!selectedIds.contains(itemId)) {
                return;
            }
            selectedIds.remove(itemId);
        }
        // Ids 100..199 sit at position 2, ids from 200 on at the adapter's custom position.
        this.adapter.notifyItemChanged(100L <= itemId && itemId < 200L ? 2
                : itemId >= 200L ? this.adapter.secondHeaderPosition : 0, Boolean.TRUE);
    }
}
