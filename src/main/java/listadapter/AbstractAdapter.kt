package listadapter

import androidx.recyclerview.widget.RecyclerView
import app.adapter.ModelAdapter

/**
 * Base class for adapters that plug into a [FastAdapter].
 */
@Suppress("UNCHECKED_CAST")
abstract class AbstractAdapter<Item : AdapterItem<out RecyclerView.ViewHolder>> : ItemFactory<Item> {
    var fastAdapter: FastAdapter<Item>? = null

    /**
     * Order of this adapter, set through [setOrder].
     */
    @JvmField
    var order: Int = -1

    /**
     * Works only when the subclass is a ModelAdapter; otherwise the cast throws
     * ClassCastException.
     */
    final override fun getItem(position: Int): Item = (this as ModelAdapter<*, *>).getItemAt(position) as Item

    /**
     * Until called, order stays -1.
     */
    final override fun setOrder(order: Int) {
        this.order = order
    }
}
