/*
 * Property reference whose get returns the simple Java class name of its bound receiver.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference0Impl

class SimpleNamePropertyReference(
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference0Impl(receiver, owner, name, signature, flags) {
    override fun get(): Any? = receiver.javaClass.simpleName
}
