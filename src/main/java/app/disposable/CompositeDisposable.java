/*
 * Container of disposables kept in an OpenHashSet that is created on the first add. add, remove
 * and dispose check the disposed flag, then check it again inside this object's lock. Once
 * disposed, the container stays disposed and disposes anything added later. dispose() detaches the
 * set under the lock and disposes its members outside it.
 */
package app.disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import containers.DisposableContainer;
import io.reactivex.exceptions.CompositeException;
import text.ItemTextFormatter;
import util.ExceptionHelper;
import util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    @Nullable
    public OpenHashSet<Disposable> disposables;

    /**
     * Volatile, so the unlocked first check sees a disposal made on another thread; it is only
     * ever set to true.
     */
    public volatile boolean disposed;

    @Override
    public boolean add(@NonNull final Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> disposables = this.disposables;
                    if (disposables == null) {
                        disposables = new OpenHashSet<>();
                        this.disposables = disposables;
                    }
                    disposables.add(disposable);
                    return true;
                }
            }
        }

        // Reached when the container is already disposed: the new item is disposed at once and
        // false is returned, so an item added too late is still disposed.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(@NonNull final Disposable disposable) {
        if (disposable == null) {
            throw new NullPointerException("disposables is null");
        }
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            final OpenHashSet<Disposable> disposables = this.disposables;
            if (disposables == null) {
                return false;
            }

            // open addressing: probe from the spread hash until the entry or an empty slot is found
            final Object[] keys = disposables.table;
            final int mask = disposables.mask;
            // Example: with hashCode 1 and a 16-slot table (mask 15), the start slot is 14. If
            // slot 14 holds another entry, the probe moves to 15, then wraps to 0, and returns
            // false at the first empty slot.
            final int hash = disposable.hashCode() * -1640531527;
            int pos = (hash ^ hash >>> 16) & mask;
            Object current = keys[pos];
            if (current == null) {
                return false;
            }
            if (!current.equals(disposable)) {
                do {
                    pos = pos + 1 & mask;
                    current = keys[pos];
                    if (current == null) {
                        return false;
                    }
                } while (!current.equals(disposable));
            }
            // Only detaches the entry; unlike delete, remove does not dispose it.
            disposables.removeEntry(pos, mask, keys);
            return true;
        }
    }

    @Override
    public boolean delete(@NonNull final Disposable disposable) {
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }

        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        OpenHashSet<Disposable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }

            // The flag is set and the set detached while the lock is held, so member dispose calls
            // run after the lock is released.
            disposed = true;

            list = disposables;
            disposables = null;
        }

        disposeList(list);
    }

    public static void disposeList(final OpenHashSet set) {
        if (set == null) {
            return;
        }

        List<Throwable> errors = null;

        // Walks the raw hash table, where null slots fail the instanceof test. A failing member is
        // logged and collected, and the rest are still disposed.
        for(Object o: set.table) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (final Throwable ex) {
                    ItemTextFormatter.logError(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            // A single failure is rethrown alone; two or more are wrapped together in a
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.asRuntime(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
