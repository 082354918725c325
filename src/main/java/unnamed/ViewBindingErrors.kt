package unnamed

/**
 * Fails a view binding whose required view is missing, as generated bindings do.
 */
object ViewBindingErrors {
    @JvmStatic
    fun fail(message: String) {
        throw NullPointerException(message)
    }

    /** The child with [id], or the generated bindings' "Missing required view" failure. */
    @JvmStatic
    fun <T : android.view.View> require(view: android.view.View, id: Int): T =
        androidx.viewbinding.ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
