/*
 * Supplies two stateless constants that act as an empty queue and disposable: clear and dispose do
 * nothing, poll returns null, and offer throws.
 */
package unnamed;

public enum EmptyDisposable implements Countable {
   INSTANCE,
   NEVER;

   @Override
   public final void clear() {
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final int size() {
      return 2;
   }

   @Override
   public final boolean isEmpty() {
      return true;
   }

   @Override
   public final boolean offer(Object value) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public final Object poll() {
      return null;
   }
}
