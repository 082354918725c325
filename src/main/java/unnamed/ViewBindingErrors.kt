package unnamed

/**
 * Fails a view binding whose required view is missing, as generated bindings do.
 */
object ViewBindingErrors {
    @JvmStatic
    fun fail(message: String) {
        throw NullPointerException(message)
    }
}
