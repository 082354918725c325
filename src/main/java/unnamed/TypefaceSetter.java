/*
 * Consumer that applies a received Typeface to the held text view, choosing the AppCompat helper
 * by kind: 0 for a button, 1 for an edit text, any other value for a plain text view.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Consumer;

public final class TypefaceSetter implements Consumer {
    public final int kind;
    public final TextView view;

    /**
     * Kind must match the view's real class: a mismatch throws ClassCastException on accept, as
     * does a non-Typeface argument.
     */
    public TypefaceSetter(TextView textView, int kind) {
        this.kind = kind;
        this.view = textView;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        TextView textView = this.view;
        switch (i) {
            case 0:
                AppCompatButton.a((AppCompatButton) textView, (Typeface) obj);
                return;
            case 1:
                AppCompatEditText.a((AppCompatEditText) textView, (Typeface) obj);
                return;
            // Handles every kind other than 0 and 1, including negatives.
            default:
                AppCompatTextView.a((AppCompatTextView) textView, (Typeface) obj);
                return;
        }
    }
}
