/*
 * Updates an app bar's colors on each animation frame. A color is derived from the animator's
 * Float value, appBar.R_2 and the default color of backgroundColor. That color is set as a
 * single-color tint on backgroundDrawable, and is also applied to appBar.S when appBar.T equals
 * defaultTint. Afterwards the listeners in appBar.M may get onUpdate, and appBar.N is checked
 * last. All four fields are fixed at construction and read on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBar;
    public final ColorStateList backgroundColor;
    public final MaterialShapeDrawable backgroundDrawable;
    public final Integer defaultTint;

    public AppBarColorAnimatorListener(AppBarLayout appBar, ColorStateList backgroundColor, MaterialShapeDrawable backgroundDrawable, Integer defaultTint) {
        this.appBar = appBar;
        this.backgroundColor = backgroundColor;
        this.backgroundDrawable = backgroundDrawable;
        this.defaultTint = defaultTint;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AppBarLayout appBar = this.appBar;
        AbstractCollection progressListeners = appBar.N;
        ArrayList liftListeners = appBar.M;
        // getAnimatedValue is cast to Float, so the animator must animate floats; any other value
        // type throws ClassCastException here.
        int color = MaterialColors.f((Float) animator.getAnimatedValue(), appBar.R_2, this.backgroundColor.getDefaultColor());
        ColorStateList tintList = ColorStateList.valueOf(color);
        MaterialShapeDrawable backgroundDrawable = this.backgroundDrawable;
        backgroundDrawable.s(tintList);
        if (appBar.S != null && appBar.T != null && appBar.T.equals(this.defaultTint)) {
            appBar.S.setTint(color);
        }

        if (!liftListeners.isEmpty()) {
            int size = liftListeners.size();
            int index = 0;
            // size is read once before the loop, so exactly the listeners present at the start are
            // visited, in list order.
            while (index < size) {
                Object item = liftListeners.get(index);
                index++;
                AppBarLayout.LiftOnScrollListener listener = (AppBarLayout.LiftOnScrollListener) item;
                // The test does not depend on the listener, so in one frame either every listener
                // in the list gets onUpdate or none does.
                if (backgroundDrawable.c.c != null) {
                    listener.onUpdate();
                }
            }
        }

        if (!progressListeners.isEmpty()) {
            Iterator iterator = progressListeners.iterator();
            if (iterator.hasNext()) {
                ((AppBarLayout.LiftOnScrollProgressListener) iterator.next()).a();
                // Not expected to be reached.
                throw null;
            }
        }
    }
}
