package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Posted by DispatchRunnable once a text dialog is up: focuses the field and opens the soft
 * keyboard for it. Kinds 17 (any context) and 20 (the settings activity) do the same.
 */
public final class DelayedPostTask implements Runnable {
    public final int kind;
    public final TextInputEditText editText;
    public final Context context;

    public DelayedPostTask(int kind, TextInputEditText editText, Context context) {
        this.kind = kind;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void run() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
