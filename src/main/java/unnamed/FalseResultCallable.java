/*
 * Constant source of Boolean.FALSE. A subscriber first receives an empty disposable and then a
 * single FALSE, and call returns the same value synchronously.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FalseResultCallable extends Task3 implements Callable<Object>{

    @Override
    public void onSubscribe(ResultObserver observer) {
        EmptyDisposable disposable = EmptyDisposable.INSTANCE;
        observer.onSubscribe(disposable);
        observer.onNext(Boolean.FALSE);
    }

    @Override
    public Object call() {
        return Boolean.FALSE;
    }
}
