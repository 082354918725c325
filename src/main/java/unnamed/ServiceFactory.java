/*
 * Builds a service on demand. invoke passes the stored class to the wrapper's payload function and
 * wraps the result, so each call yields a new holder.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class ServiceFactory implements Function0 {
    public final KClass kClass;
    public final CallWrapper wrapper;

    public ServiceFactory(final CallWrapper wrapper, final KClass kClass) {
        this.wrapper = wrapper;
        this.kClass = kClass;
    }

    @Override
    public final Object invoke() {
        return new ServiceInstanceHolder((ServiceInstance) ((Function1)this.wrapper.payload).invoke(this.kClass));
    }
}
