/*
 * Picks the shared StorageBackend once, at class load. It reflectively builds the named override
 * class through its public no-arg constructor. If that class is absent it falls back to
 * DefaultStorage.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public abstract class ContextStorage {
    public static final StorageBackend storage;

    static {
        AtomicReference<Throwable> deferredStorageFailure = new AtomicReference<>();
        StorageBackend temp;
        try {
            temp = Class.forName("io.grpc.override.ContextStorageOverride")
                    .asSubclass(StorageBackend.class).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // A missing class is only recorded here and is logged at FINE after storage has been
            // assigned.
            deferredStorageFailure.set(e);
            temp = new DefaultStorage();
        } catch (Exception e) {
            // Any other failure, such as a wrong type, no such constructor or a throwing
            // constructor, leaves storage null rather than the default.
            Preconditions2.log("Storage override failed to initialize", e);
            temp = null;
        }
        storage = temp;
        Throwable failure = deferredStorageFailure.get();
        if (failure != null) {
            Logging.logger
                    .log(Level.FINE,
                            "Storage override doesn't exist. Using default", failure);
        }
    }
}
