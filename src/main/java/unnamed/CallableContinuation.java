/*
 * Wraps one Callable so it can act both as a Task continuation and as a Completer that hands the
 * callable and the emitter to RxRoom.Companion.
 */
package unnamed;

import androidx.room.RxRoom;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public final class CallableContinuation implements Continuation, Completer  {

    public final Callable callable;

    public CallableContinuation(Callable callable) {
        super();
        this.callable = callable;
    }

    @Override
    public final void subscribe(Emitter emitter) throws Exception {
        ((RxRoom.Companion) null).b(this.callable, emitter);
    }

    @Override
    public final Object e(Task task) throws Exception {
        // The incoming task is ignored; whatever the callable returns is cast to Task.
        return (Task) this.callable.call();
    }
}
