package unnamed

/**
 * Joins two texts with a separator between them.
 */
object TextJoiner {
    @JvmStatic
    fun join(first: String?, separator: String, second: String?): String = first + separator + second
}
