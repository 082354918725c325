/*
 * Accessibility command that passes a fixed state value to the side sheet behavior's a method.
 */
package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetCommand implements AccessibilityViewCommand {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetCommand(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        this.behavior.a(this.state);
        // Reports the action as handled every time; the view and arguments are ignored.
        return true;
    }
}
