/*
 * Wraps a Callable as a reactive source. On each subscription it runs the callable synchronously
 * and delivers one value, a completion or an error to the observer.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableSubscriber extends Task3 implements Callable {
   public final Callable callable;

   public CallableSubscriber(Callable callable) {
      this.callable = callable;
   }

   @Override
   public final void subscribeActual(ResultObserver observer) {
      RunnableTask task = TraceUtil.scheduler;
      ActionDisposable disposable = new ActionDisposable(task, 1);
      observer.onSubscribe(disposable);
      // Disposal is checked before the call, so an observer that disposes inside onSubscribe never
      // causes the callable to run.
      if(!disposable.isDisposed()) {
         Object value;
         try {
            value = this.callable.call();
         } catch (Throwable e) {
            // Fatal errors are rethrown first. A non-fatal error that arrives after disposal goes
            // to the global hook instead of the observer.
            SerialDescriptors.rethrowFatal(e);
            if(disposable.isDisposed()) {
               ErrorHooks.onError(e);
            } else {
               observer.onError(e);
            }

            return;
         }

         if(!disposable.isDisposed()) {
            // A null result is treated as empty, so the observer gets completion instead of a
            // value.
            if(value == null) {
               observer.onComplete();
            } else {
               observer.onNext(value);
            }
         }
      }

   }

   @Override
   public final Object call() throws Exception {
      return this.callable.call();
   }
}
