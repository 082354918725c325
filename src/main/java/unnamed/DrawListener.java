/*
 * On every draw pass, posts a RunnableTask built with mode 1 and this listener onto the main
 * handler from TypeAdapter, so the work runs after onDraw returns.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListener implements ViewTreeObserver.OnDrawListener {
    public final ViewDrawMonitor owner;
    public final View view;

    public DrawListener(ViewDrawMonitor owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDraw() {
        RunnableTask runnableWrapper = new RunnableTask(1, this, this);
        TypeAdapter.getMainHandler().post(runnableWrapper);
    }
}
