/*
 * Handles horizontal swipes on a sale list through ItemTouchHelper, using a shared swipe
 * background and left and right indicators supplied by the host adapter. While a row moves,
 * onChildDraw aligns the background with it, fades the background in once per gesture and sets the
 * indicator on the swipe side to an opacity that grows with distance. onSwiped fades these out and
 * reports the position to host.onItemSwiped. Rows the host marks unswipeable get no flags, drawing
 * or clearing.
 */
package unnamed

import android.graphics.Canvas
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class SwipeCallback(val host: BaseSaleAdapter) : ItemTouchHelper.SimpleCallback(
    0,
    ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
) {

    var revealed = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Rows are never reordered; only swiping is handled.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (!host.isSwipeable(viewHolder)) return
        // A single-item list fades only the background and leaves the indicator alphas as they
        // were.
        if (host.itemCount > 1) {
            host.swipeBackground().animate()
                .alpha(0f)
                .setDuration(200)
                .setStartDelay(300)
                .start()
            host.leftSwipeIndicator().animate()
                .alpha(0f)
                .setDuration(200)
                .setStartDelay(0)
                .start()
            host.rightSwipeIndicator().animate()
                .alpha(0f)
                .setDuration(200)
                .setStartDelay(0)
                .start()
        } else {
            host.swipeBackground().animate()
                .alpha(0f)
                .setDuration(200)
                .setStartDelay(300)
                .start()
        }

        revealed = false

        host.onItemSwiped.invoke(viewHolder.bindingAdapterPosition)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // START and END replace the constructor's LEFT and RIGHT here, because this override
        // bypasses the swipe directions SimpleCallback would use.
        return if (host.isSwipeable(viewHolder)) makeMovementFlags(
            0,
            ItemTouchHelper.START or ItemTouchHelper.END
        ) else 0
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (!host.isSwipeable(viewHolder)) return

        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(
            c, recyclerView, viewHolder.itemView, dX, dY,
            actionState, isCurrentlyActive
        )

        // A percentage from 0 to 100 that reaches 100 at half the row width. For a 400 px row, dX
        // of -100 gives 100 / 200 * 100 = 50, so the left indicator's alpha becomes 0.5.
        val alpha = min(
            (100f / (viewHolder.itemView.width / 2f)) * abs(dX),
            100f
        ).roundToInt()

        (host.swipeBackground().layoutParams as FrameLayout.LayoutParams).apply {
            // The background's top margin follows the row's y, so it lines up with the moving row.
            topMargin = viewHolder.itemView.y.toInt()
        }.also {
            host.swipeBackground().layoutParams = it
        }

        // revealed makes the fade-in run once per gesture instead of on every frame.
        if (!revealed && isCurrentlyActive) {
            host.swipeBackground().animate().alpha(1f).setDuration(50).setStartDelay(10).start()
            revealed = true
        }

        // A released row that is back at zero offset hides the background at once and rearms the
        // fade-in.
        if (!isCurrentlyActive && dX == 0f) {
            host.swipeBackground().alpha = 0f
            revealed = false
        }

        // A dX of zero takes the left branch with alpha 0, which hides both indicators.
        if (dX > 0f) {
            host.rightSwipeIndicator().alpha = alpha / 100f
            host.leftSwipeIndicator().alpha = 0f
        } else {
            host.leftSwipeIndicator().alpha = alpha / 100f
            host.rightSwipeIndicator().alpha = 0f
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if (!host.isSwipeable(viewHolder)) return
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(viewHolder.itemView)
    }
}
