package unnamed

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the sales list adapters: rows whose holder shows an app can be swiped away. A swipe
 * shows the list's swipe background with a dismiss hint on the side the row moves away from
 * (SwipeCallback) and hands the row's position to onItemSwiped.
 */
abstract class BaseSaleAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemSwiped: (position: Int) -> Unit = {}

    init {
        ItemTouchHelper(SwipeCallback(this)).attachToRecyclerView(recyclerView)
    }

    abstract fun isSwipeable(holder: RecyclerView.ViewHolder): Boolean

    abstract fun swipeBackground(): View

    abstract fun leftSwipeIndicator(): View

    abstract fun rightSwipeIndicator(): View
}
