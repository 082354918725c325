/*
 * Pairs a NotificationCategoryAdapter with one row binding, using binding.rootView as the holder's
 * view. It attaches no listeners itself.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final NotificationCategoryAdapter adapter;
    public final ItemBinding binding;

    public ItemViewHolder(final NotificationCategoryAdapter adapter, final ItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
