package app.selection

import androidx.recyclerview.widget.RecyclerView
import app.renronix.AdFactory
import listadapter.AdapterExtension
import listadapter.AdapterItem
import listadapter.FastAdapter

/**
 * Select Extension factory
 */
class SelectExtensionFactory : AdFactory {
    /**
     * @param fastAdapter the main FastAdapter instance
     * @return the new instance of the [AdapterExtension] which will be used for the fastAdapter
     */
    override fun createExtension(fastAdapter: FastAdapter<AdapterItem<out RecyclerView.ViewHolder>>): AdapterExtension<AdapterItem<out RecyclerView.ViewHolder>> {
        // Each call builds a new extension bound to the given adapter, so adapters never share
        // selection flags.
        return SelectExtension(fastAdapter)
    }

    /**
     * @return the class of the Extension which this factory produces
     */
    override fun getItemClass(): Class<out AdapterExtension<*>> {
        // Returns the class of the extension this factory builds, not of an item.
        return SelectExtension::class.java
    }
}
