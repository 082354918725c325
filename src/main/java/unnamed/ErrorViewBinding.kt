/*
 * Binds the retry error layout. bind() looks up the retry button in the given view, so screens
 * reach both the view and the button through one object.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import net.torlatra.appsales.R

/**
 * View binding of the error view with its retry button (layout retry).
 */
class ErrorViewBinding(
    @JvmField val root: LinearLayout,
    @JvmField val retryButton: MaterialButton,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun bind(view: View): ErrorViewBinding {
            // A missing button fails at once with a NullPointerException that names the resource.
            val retry = view.findViewById<MaterialButton>(R.id.bt_retry)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bt_retry))
            // A root that is not a LinearLayout throws ClassCastException. bind() always sets kind
            // to 0.
            return ErrorViewBinding(view as LinearLayout, retry, 0)
        }
    }
}
