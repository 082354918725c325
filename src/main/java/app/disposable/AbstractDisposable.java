/*
 * Holds a value in an atomic reference; clearing the reference to null marks the object disposed,
 * including when it was built with null.
 */
package app.disposable;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposable<T> extends AtomicReference<T> implements Disposable {

    public AbstractDisposable(final T instance) {
        super(instance);
    }

    public abstract void onDisposed(@NonNull T value);

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet lets only one of several racing callers take the value, so onDisposed runs
            // at most once.
            final T value = getAndSet(null);
            if (value != null) {
                onDisposed(value);
            }
        }
    }

    public final boolean isDisposed() {
        return get() == null;
    }
}
