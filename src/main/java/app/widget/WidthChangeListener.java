/*
 * Watches the layout passes of one view and calls the callback with that view each time its
 * measured width, with both sides above zero, differs from the last width reported. As soon as a
 * pass finds the stored width unchanged, the listener unregisters itself.
 */
package app.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function1;

public final class WidthChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final Function1 callback;
    public Integer lastWidth;

    public WidthChangeListener(View view, Function1 function) {
        this.view = view;
        this.callback = function;
    }

    @Override
    public final void onGlobalLayout() {
        Integer previousWidth = this.lastWidth;
        if (previousWidth != null) {
            int width = this.view.getMeasuredWidth();
            if (previousWidth != null && previousWidth == width) {
                // The width stayed the same since the last layout, so stop listening.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            }
        }

        // For example, a width of 0 is skipped and lastWidth stays null. A width of 480 then
        // reports and stores 480, and a later pass at 480 removes the listener.
        if (this.view.getMeasuredWidth() > 0 && this.view.getMeasuredHeight() > 0) {
            Integer storedWidth = this.lastWidth;
            int width = this.view.getMeasuredWidth();
            if (storedWidth == null || storedWidth != width) {
                this.lastWidth = this.view.getMeasuredWidth();
                this.callback.invoke(this.view);
            }
        }

    }
}
