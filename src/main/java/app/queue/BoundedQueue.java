/*
 * Queue that reports remaining capacity and can also be disposed.
 */
package app.queue;

import app.disposable.Disposable;

public interface BoundedQueue<T> extends Queue<Object>, Disposable {

  int remainingCapacity();
}
