/*
 * Disposable that runs a DeferredTask once, when it is disposed.
 */
package app.disposable;

import androidx.annotation.NonNull;

import functions.DeferredTask;
import util.ExceptionHelper;

public final class ActionDisposable extends AbstractDisposable<DeferredTask> {

    public ActionDisposable(final DeferredTask action) {
        super(action);
    }

    @Override
    public void onDisposed(@NonNull final DeferredTask value) {
        // Any Throwable from the task is rethrown through ExceptionHelper.asRuntime. The reference
        // was already cleared, so the object still counts as disposed.
        try {
            value.run();
        } catch (final Throwable e) {
            throw ExceptionHelper.asRuntime(e);
        }
    }
}
