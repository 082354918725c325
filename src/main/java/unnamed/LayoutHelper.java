package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutHelper {
    private LayoutHelper() {
    }

    /** Inflates layoutId with the context of contextView into root. */
    public static View inflateView(View contextView, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
