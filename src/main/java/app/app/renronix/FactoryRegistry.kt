/*
 * Holds one AdFactory per extension class in registration order; registering another factory for
 * the same class replaces the earlier one.
 */
package app.renronix

import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterExtension
import listadapter.AdapterItem

object FactoryRegistry {

    @JvmField
    val factories = LinkedHashMap<Class<out AdapterExtension<out AdapterItem<out RecyclerView.ViewHolder>>>, AdFactory<*>>()

    @JvmStatic
    fun register(factory: AdFactory<*>) {
        factories[factory.extensionClass()] = factory
    }
}
