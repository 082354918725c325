package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerHolderBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rootView;

    /**
     * The second RecyclerView is ignored. getRoot returns the first argument.
     */
    public RecyclerHolderBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView ignoredRecyclerView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
