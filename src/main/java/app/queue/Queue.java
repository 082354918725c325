/*
 * Minimal generic queue contract with a boolean result from offer.
 */
package app.queue;

public interface Queue<T> {
  boolean offer(T item);

  T poll();

  void clear();

  boolean isEmpty();
}
