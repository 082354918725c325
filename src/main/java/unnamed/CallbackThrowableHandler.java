/*
 * Adapts a Kotlin function into a continuation failure handler: onFailure passes the throwable to
 * the function, and isHandled always reports false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CallbackThrowableHandler extends ContinuationHandler {
    public final Function1 handler;

    public CallbackThrowableHandler(Function1 function1) {
        this.handler = function1;
    }

    @Override
    public final boolean isHandled() {
        return false;
    }

    @Override
    public final void onFailure(Throwable th) {
        this.handler.invoke(th);
    }
}
