/*
 * Closed result with an optional cause; equality compares causes, and a null cause hashes to zero.
 */
package unnamed

class Closed(@JvmField val cause: Throwable?) : FailedResult() {
    override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
    override fun hashCode(): Int = cause.hashCode()
    override fun toString(): String = "Closed($cause)"
}
