package unnamed;

import android.widget.CompoundButton;

/**
 * Check listener of a notification chip: kinds 0 and 2 select the left chip's id (itemId), kinds 1
 * and 3 the right chip's id (stableId).
 */
public final class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChipViewHolder holder;
    public final int kind;

    public CategoryCheckListener(ChipViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.setSelected(kind == 0 || kind == 2 ? holder.itemId : holder.stableId, isChecked);
    }
}
