package app.consent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the paged list adapters (charts, search). Watches its list's scrolling: onLoadMore runs
 * when the last row comes into view, onElevationToggle tells whether the list is scrolled away
 * from its top (first fully visible row past 0).
 */
abstract class AdapterBase(recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onLoadMore: () -> Unit = {}
    var onElevationToggle: (Boolean) -> Unit = {}

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                onElevationToggle(layoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
                    onLoadMore()
                }
            }
        })
    }
}
