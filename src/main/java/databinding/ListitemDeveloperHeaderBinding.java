/*
 * Wraps the header row, whose whole layout is a single TextView, so the root is also the only view
 * the binding exposes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.torlatra.appsales.R;

/** View binding of listitem_developer_header. */
public final class ListitemDeveloperHeaderBinding implements ViewBinding {
    @NonNull
    public final TextView root;

    private ListitemDeveloperHeaderBinding(@NonNull TextView root) {
        this.root = root;
    }

    @NonNull
    public static ListitemDeveloperHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the new TextView instead of the parent.
        // addView then attaches it only when asked.
        View view = inflater.inflate(R.layout.listitem_developer_header, parent, false);
        if (attachToParent) parent.addView(view);
        // No child lookup is needed here. The cast throws ClassCastException if the root is not a
        // TextView.
        return new ListitemDeveloperHeaderBinding((TextView) view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
