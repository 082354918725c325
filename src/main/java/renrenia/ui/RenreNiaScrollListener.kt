/*
 * Raises the app bar once the list is scrolled past its first item.
 */
package renrenia.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity

class RenreNiaScrollListener(
    private val activity: RenreNiaActivity,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This is NO_POSITION (-1) when no item is fully visible, which also leaves the bar flat.
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        activity.setAppBarElevated(firstVisibleItemPosition > 0)
    }
}
