/*
 * Holds one row of the keyword list. Its button deletes that row's keyword from the adapter's
 * list, then notifies the removal and the adapter's change callback.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.List;

public final class RemovableItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final KeywordAdapter adapter;
    public final AdFreeStatusBinding binding;

    public RemovableItemHolder(KeywordAdapter adapter, AdFreeStatusBinding binding) {
        super((LinearLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
        ((MaterialButton) binding.primary).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        final KeywordAdapter adapter = this.adapter;
        final List<String> list = adapter.keywords;
        final int adapterPosition = getBindingAdapterPosition();
        // -1 means the holder is no longer bound, so the click is dropped.
        if (adapterPosition == -1) {
            return;
        }
        // The first adapter position is not backed by the list.
        final String keyword = (String) list.get(adapterPosition - 1);
        // For example, position 3 reads list index 2. Removing by value takes the first equal
        // string, which has the same text even when duplicates exist.
        list.remove(keyword);
        adapter.notifyItemRemoved(adapterPosition);
        adapter.onChanged.invoke();
    }
}
