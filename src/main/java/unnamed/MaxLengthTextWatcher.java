/*
 * Enables the dialog's positive button only while the edited text, after trimming, is between 3
 * and maxLength characters long, both ends included. Only afterTextChanged does anything.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

public final class MaxLengthTextWatcher implements TextWatcher {
    public final AlertDialog dialog;
    public final int maxLength;

    public MaxLengthTextWatcher(AlertDialog dialog, int maxLength) {
        this.dialog = dialog;
        this.maxLength = maxLength;
    }

    public void afterTextChanged(Editable editable) {
        boolean z;
        // -1 is DialogInterface.BUTTON_POSITIVE.
        Button button = this.dialog.getButton(-1);
        int length = 0;
        CharSequence trimmed;
        // Null text counts as length 0, which disables the button.
        if (!(editable == null || (trimmed = StringsKt.trim(editable)) == null)) {
            length = trimmed.length();
        }
        // For example, with maxLength 20, "  ab " trims to 2 characters and disables the button,
        // while "abcd" (4) enables it.
        if (3 > length || length > this.maxLength) {
            z = false;
        } else {
            z = true;
        }
        button.setEnabled(z);
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
