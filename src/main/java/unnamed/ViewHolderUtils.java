package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderUtils {
    private ViewHolderUtils() {
    }

    /** The context of the holder's item view. */
    public static Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }
}
