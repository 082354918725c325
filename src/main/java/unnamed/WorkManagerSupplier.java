/*
 * Wraps one of two calls on a WorkManagerImpl as a no-argument Kotlin function, deferring the call
 * until invoke. Type 0 returns CancelWorkRunnable.e(manager), and any other type returns
 * WorkManagerImpl.a(manager).
 */
package unnamed;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import kotlin.jvm.functions.Function0;

public final class WorkManagerSupplier implements Function0 {
    public final int type;
    public final WorkManagerImpl manager;

    public WorkManagerSupplier(WorkManagerImpl manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        WorkManagerImpl m = this.manager;
        switch (i) {
            case 0:
                return CancelWorkRunnable.e(m);
            default:
                return WorkManagerImpl.a(m);
        }
    }
}
