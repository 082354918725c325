/*
 * Runnable that hands the same flag, future completer and callback to one of two library helpers,
 * chosen by kind. It holds no logic of its own, so its behaviour depends entirely on which helper
 * runs. The AtomicBoolean is passed by reference, so the caller and the helper see the same flag.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableFutureKt;
import androidx.work.WorkerKt;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class WorkerTask implements Runnable {

    // 0 runs the ListenableFutureKt variant, anything else the WorkerKt variant
    public final int kind;
    public final AtomicBoolean flag;
    public final CallbackToFutureAdapter.Completer completer;
    public final Function0 callback;

    public WorkerTask(AtomicBoolean atomicBoolean, CallbackToFutureAdapter.Completer completer, Function0 function0, int kind) {
        this.kind = kind;
        this.flag = atomicBoolean;
        this.completer = completer;
        this.callback = function0;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ListenableFutureKt.e(this.flag, this.completer, this.callback);
                return;
            default:
                WorkerKt.a(this.flag, this.completer, this.callback);
                return;
        }
    }
}
