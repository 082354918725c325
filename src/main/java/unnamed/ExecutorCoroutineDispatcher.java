package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * Subclasses expose the executor that runs their work and must implement close.
 */
public abstract class ExecutorCoroutineDispatcher extends CoroutineDispatcher implements Closeable, AutoCloseable {

    static {
        // Builds the dispatcher context key; the instance is not kept
        new AbstractCoroutineContextKey(CoroutineDispatcher.Key, new IndexedLambda(28));
    }

    public abstract Executor getExecutor();
}
