/*
 * Minimal RecyclerView holder that wraps a view, with no bound data or listeners.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(final View view) {
        super(view);
    }
}
