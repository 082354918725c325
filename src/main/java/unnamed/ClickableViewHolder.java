/*
 * Holds one item row and wires its listeners once, at construction. Taps on the content and on the
 * action view go to ItemClickListener with codes 0 and 1, and long presses on the content go to
 * LongClickHandler with code 4; each listener gets this holder and the adapter.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickableViewHolder extends RecyclerView.ViewHolder
{
	public final ItemAdapter adapter;
	public final ItemRowBinding binding;
	
	public ClickableViewHolder(final ItemAdapter adapter, final ItemRowBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
        final View content = binding.content;
        content.setOnClickListener((View.OnClickListener)new ItemClickListener(this, adapter, 0));
        binding.action.setOnClickListener((View.OnClickListener)new ItemClickListener(this, adapter, 1));
        content.setOnLongClickListener((View.OnLongClickListener)new LongClickHandler(adapter, this, 4));
    }
}
