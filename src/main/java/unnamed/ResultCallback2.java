/*
 * Callback for a subscription: receives its disposable, emitted values and errors.
 */
package unnamed;

public interface ResultCallback2 {

    void onError(final Throwable error);

    void onNext(final Object value);

    void onSubscribe(final Disposable disposable);
}
