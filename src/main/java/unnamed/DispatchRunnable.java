package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import net.torlatra.appsales.ui.main.MainActivity;
import net.torlatra.appsales.ui.settings.SettingsActivity;

/**
 * One Runnable for many deferred calls; type selects the action and fixes the types target,
 * argument and extra must have. Unlisted types do nothing.
 */
public final class DispatchRunnable implements Runnable {

    public final int type;

    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * Type comes last here, after the three payload objects.
     */
    public DispatchRunnable(Object target, Object argument, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Shorthand for type 4; the text goes in argument and the list in extra.
     */
    public DispatchRunnable(MainActivity activity, List list, String text) {
        this.type = 4;
        this.target = activity;
        this.extra = list;
        this.argument = text;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 4: {
                MainActivity activity = (MainActivity) this.target;
                List list = (List) this.extra;
                activity.onPurchasesVerified((String) this.argument, list);
                return;
            }
            case 5:
                handleButtonState((AlertDialog) this.target, (TextInputEditText) this.argument, (Context) this.extra);
                return;
            case 8:
                handleButtonState((AlertDialog) this.target, (TextInputEditText) this.argument, (SettingsActivity) this.extra);
                return;
        }
    }

    /**
     * Posts the delayed task on the main thread, then disables the positive button at once, so the
     * button starts disabled and the task runs 500 ms later.
     */
    private void handleButtonState(AlertDialog alertDialog, TextInputEditText editText, Context context) {
        Handler handler = new Handler(Looper.getMainLooper());

        // Focuses the field and opens the keyboard once the dialog is up
        handler.postDelayed(new DelayedPostTask(17, editText, context), 500); // Initial delay of 500 milliseconds

        // Disable the positive button by default
        View positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns null when the dialog has not been created yet, and then the button is
        // left as it is.
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
    }

    /**
     * Same as the Context overload, but posts task kind 20 with the activity.
     */
    private void handleButtonState(AlertDialog alertDialog, TextInputEditText editText, SettingsActivity activity) {
        Handler handler = new Handler(Looper.getMainLooper());

        // Focuses the field and opens the keyboard once the dialog is up
        handler.postDelayed(new DelayedPostTask(20, editText, activity), 500); // Initial delay of 500 milliseconds

        // Disable the positive button by default
        View positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
    }
}
