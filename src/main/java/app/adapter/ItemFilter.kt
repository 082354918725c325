/*
 * Runs a search constraint against a ModelAdapter's items and writes the result back through the
 * adapter's replaceItems. performFiltering copies the adapter's current list the first time a
 * non-empty constraint arrives. It returns the current list while the constraint stays non-empty.
 * It returns that copy, and drops it, once the constraint becomes empty. publishResults then hands
 * the chosen list to the adapter.
 */
package app.adapter

import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import listadapter.k_2

class ItemFilter<Model, Item : k_2<out RecyclerView.ViewHolder>>(val itemAdapter: ModelAdapter<Model, Item>) : Filter() {
    var originalItems: ArrayList<Item>? = null
    var constraint: CharSequence? = null
    public override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        // With no saved copy and an empty constraint, nothing is done and the results keep null
        // values, so publishResults changes nothing.
        if (originalItems != null || !constraint.isNullOrEmpty()) {
            itemAdapter.a?.let { fastAdapter ->
                fastAdapter.f.values?.forEach { it.j() }
            }
            this.constraint = constraint
            //save original items, just the first time, or again after the filter was cleared
            if (originalItems == null) {
                originalItems = ArrayList(itemAdapter.itemList.f())
            }
            val nonNullOriginalItems = originalItems!!
            if (constraint.isNullOrEmpty()) {
                results.values = nonNullOriginalItems
                results.count = nonNullOriginalItems.size
                // Dropping the copy lets the next non-empty constraint take a fresh one from the
                // list as it is then.
                originalItems = null
            } else {
                val filteredItems = itemAdapter.itemList.f()
                results.values = filteredItems
                results.count = filteredItems.size
            }
        }
        return results
    }

    public override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        (results.values as List<Item>?)?.let{
            // Passing false keeps replaceItems from calling performFiltering again while a filter
            // result is being published.
            itemAdapter.replaceItems(it, false)
        }
    }
}
