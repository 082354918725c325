/*
 * Disposable that runs a Runnable once, when it is disposed.
 */
package app.disposable;

import androidx.annotation.NonNull;

public final class RunnableDisposable extends AbstractDisposable<Runnable> {

    public RunnableDisposable(final Runnable runnable) {
        super(runnable);
    }

    @Override
    public void onDisposed(@NonNull final Runnable value) {
        value.run();
    }

    @Override
    public String toString() {
        // After disposal get() is null, so the text reads RunnableDisposable(disposed=true, null).
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
