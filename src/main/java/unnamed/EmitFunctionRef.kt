/*
 * A suspend function reference of arity three that calls EmittingCollector.emit, with one shared
 * INSTANCE that carries the owner class, name and JVM signature.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [EmittingCollector.emit], taking the collector, the value and the continuation.
 */
class EmitFunctionRef(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int)
    : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function3<Any?, Any?, Any?, Any?>,
    SuspendFunction {

    /**
     * The first argument must be an EmittingCollector and the third a Continuation, and emit's
     * result is returned as is.
     */
    override fun invoke(collector: Any?, value: Any?, continuation: Any?): Any? =
        (collector as EmittingCollector).emit(value, continuation as Continuation<*>)

    companion object {
        @JvmField
        val INSTANCE = EmitFunctionRef(3, EmittingCollector::class.java, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)
    }
}
