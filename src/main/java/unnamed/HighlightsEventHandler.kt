package unnamed

import androidx.recyclerview.widget.RecyclerView
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment

/**
 * The highlights list's one-shot events: kind 0 (fetchingStatus, fired after the remote config's
 * first load) reloads the list, any other kind (scrollToTop) scrolls it to the top.
 */
class HighlightsEventHandler(private val fragment: HighlightsFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.viewModel.reload(true, null)
            else -> (fragment.binding!!.rvItemlist as RecyclerView).scrollToPosition(0)
        }
    }
}
