/*
 * Observer contract for a source that may subscribe, succeed with a value, fail or complete.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ResultObserver {

  public void onSubscribe(Disposable disposable);

  public void onSuccess(Object value);

  public void onError(Throwable error);

  public void onComplete();
}
