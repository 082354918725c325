/*
 * Focuses a view and then shows the soft keyboard for it. Type 0 requests focus and posts a type 1
 * copy; any other type opens the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ViewFocusRunnable implements Runnable {
    public final int type;

    public final View view;

    public ViewFocusRunnable(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                View view = this.view;
                view.requestFocus();
                // Posting lets the focus change take effect before the keyboard is requested.
                view.post(new ViewFocusRunnable(view, 1));
                return;
            }
            default:
                // Any type other than 0 lands here; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                ContextCompat.getSystemService(
                        this.view.getContext(),
                        InputMethodManager.class)
                        .showSoftInput(this.view, 1);
        }
    }
}
