/*
 * Shares one delegate field and one disposed flag across three uses. As an observer it unwraps
 * HTTP responses for an Observer3 delegate, turns an unsuccessful response into an HttpException
 * and then silences later terminal events. release recycles pooled resources directly or hands
 * them to a Handler delegate. logEvent sends billing events through a Transport delegate unless
 * disposed is set. The stored delegate type decides which of these methods can run without a
 * ClassCastException.
 */
package unnamed;

import android.os.Handler;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzkw;

import io.reactivex.exceptions.CompositeException;

import retrofit2.adapter.rxjava2.HttpException;

public final class SafeObserver implements Observer3 {

    public Object delegate;
    public boolean disposed;

    @Override
    public void onSubscribe(Disposable d) {
        ((Observer3) this.delegate).onSubscribe(d);
    }

    @Override
    public void onComplete() {
        if (!this.disposed) {
            ((Observer3) this.delegate).onComplete();
        }
    }

    @Override
    public void onNext(Object obj) {
        // After the first unsuccessful response disposed is set, so later onComplete calls are
        // dropped and a later onError is reported as an AssertionError.
        Observer3 observer3 = (Observer3) this.delegate;
        Response response = (Response) obj;

        if (response.rawResponse.isSuccessful()) {
            observer3.onNext(response.body);
        } else {
            this.disposed = true;
            HttpException httpException = new HttpException(response);
            try {
                observer3.onError(httpException);
            } catch (Throwable error) {
                SerialDescriptors.rethrowFatal(error);
                Markers.reportError(new CompositeException(httpException, error));
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        if (!this.disposed) {
            ((Observer3) this.delegate).onError(error);
        } else {
            Throwable assertionError = new AssertionError(
                    "This should never happen! Report as a bug with the full stacktrace.");
            assertionError.initCause(error);
            Markers.reportError(assertionError);
        }
    }

    public final synchronized void release(PooledResource pooledResource, boolean z) {
        // disposed acts as a reentrancy guard: it is true while recycle runs, so a nested release,
        // or one with z set, is posted to the Handler as message 1 instead.
        if (!disposed && !z) {
            disposed = true;
            pooledResource.recycle();
            disposed = false;
        } else {
            ((Handler) delegate).obtainMessage(1, pooledResource).sendToTarget();
        }
    }

    public final void logEvent(zzkw zzkw) {
        // Here disposed means logging setup failed, so events are skipped.
        if (this.disposed) {
            zzc.i("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }

        try {
            ((Transport) this.delegate).send(Event.g(zzkw));
        } catch (Throwable e) {
            zzc.i("BillingLogger", "logging failed.");
        }
    }
}
