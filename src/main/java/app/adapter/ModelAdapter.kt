/*
 * Holds items built from models and serves them by position to the adapter stored in a. setItems
 * turns models into items with itemFactory, then runs preprocessor on them when preprocessEnabled
 * is set, and only then hands them to itemList. Writes that add or replace items pass a?.g(b) as
 * their last argument, or 0 while no adapter is attached. The ItemFilter created here reads
 * itemList and writes its results back through replaceItems.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import listadapter.a_2
import listadapter.b_2
import listadapter.i_2
import listadapter.k_2
import listadapter.l_2
import listadapter.m_2

open class ModelAdapter<Model, Item : k_2<out RecyclerView.ViewHolder>>(initialCapacity: Int) :
    a_2<Item>(), l_2<Model, Item> {
    val itemList: m_2<Item> = d2.e_2<Item>(0)
    var itemFactory: (Model) -> Item? = d2.j.a_5 as (Model) -> Item?
    @JvmField
    var visible = true
    var filter: ItemFilter<Model, Item> = ItemFilter(this)
    var preprocessor: i_2<Item> = i_2.a
    var preprocessEnabled = true
    /**
     * A hidden adapter reports zero items while keeping its list, so showing it again needs no
     * reload.
     */
    public override fun f(): Int = if (visible) itemList.size() else 0

    /**
     * Any null slot throws rather than returning null to the caller.
     */
    public override fun g(position: Int): Item = itemList[position] ?: throw RuntimeException("A normal ModelAdapter does not allow null items.")

    /**
     * itemList gets the same adapter when it is a d2.d, so attach before adding items if the last
     * argument of writes should come from the adapter rather than 0.
     */
    override fun e(fastAdapter: b_2<Item>) {
        if (itemList is d2.d<*>) {
            (itemList as d2.d<Item>).a = fastAdapter
        }
        a=fastAdapter
    }

    override fun b(items: List<Item>, position: Int): ModelAdapter<Model, Item> {
        if (preprocessEnabled) preprocessor.a(items)
        // An empty list skips the insert, but preprocessor has already seen it.
        if (items.isNotEmpty()) {
            itemList.e(items, position, a?.g(b) ?: 0)
        }
        return this
    }

    override fun d(fromPosition: Int, toPosition: Int): ModelAdapter<Model, Item> {
        // The last argument is 0 with no adapter or when its d is 0; otherwise it is the key in c
        // at the index b_2.a_2.a finds for fromPosition.
        itemList.g(fromPosition, toPosition, a?.takeUnless {
            it.d == 0
        }?.let {
            it.c.keyAt(b_2.a_2.a(it.c, fromPosition))
        } ?: 0)
        return this
    }

    fun setItems(vararg models: Model) {
        val res = mapModels(models.toList())
        if (preprocessEnabled) preprocessor.a(res)
        a?.let {
            itemList.c(res, it.g(b))
        } ?: itemList.c(res, 0)
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        // itemList is told first, then a?.i() runs on the attached adapter.
        itemList.d(visible)
        a?.i()
    }

    /**
     * Order matters: preprocess, optionally reset the filter, tell every extension in a?.f about
     * the new list, and only then swap itemList.
     */
    fun replaceItems(items: List<Item>, refreshFilter: Boolean) {
        if (preprocessEnabled) preprocessor.a(items)
        if (refreshFilter) {
            // performFiltering(null) with a saved copy returns that copy and drops it, so the next
            // search copies the new list instead.
            if (filter.constraint != null) filter.performFiltering(null)
        }
        //notify all extensions that the item list is changed
        a?.f?.values?.forEach {
            it.a(items)
        }
        // replace items
        itemList.a(items, a?.g(b) ?:0)
    }

    /**
     * Models for which itemFactory returns null are dropped, so three models with one null give a
     * list of two items.
     */
    fun mapModels(models: List<Model>): ArrayList<Item> {
        return models.mapNotNull {
            itemFactory(it)
        }.toCollection(ArrayList())
    }
}
