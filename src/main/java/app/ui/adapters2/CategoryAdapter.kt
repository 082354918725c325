/*
 * Builds a two-group list of category chips from the game and app id lists, each group sorted by
 * display name and preceded by a header row. Row positions include both headers: position 0 heads
 * the first group and position groupOneSize + 1 heads the second. Chips show as checked when their
 * id is not in hiddenCategories. CategoryCheckListener edits that shared set and then refreshes
 * the matching header's active count.
 */
package app.ui.adapters2

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import constants.DeveloperNameFilter
import app.databinding.CategoryChipHeaderBinding
import app.databinding.FrameChipBinding
import net.torlatra.appsales.R
import java.util.Collections
import java.util.HashSet

/**
 * hiddenCategories is shared with CategoryCheckListener, which adds and removes ids in it
 * directly.
 */
class CategoryAdapter(
    private val context: Context,
    val hiddenCategories: HashSet<Long>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the first group followed by the second, without header rows.
     */
    private val categoryList = ArrayList<Category>()
    var groupOneSize: Int = 0
    var groupTwoSize: Int = 0

    init {
        val categoryList = ArrayList<Category>()
        val groupOneIds = DeveloperNameFilter.gameIds
        for (groupOneId in groupOneIds) {
            // An id with no category_<id> string resource gets 0 and is left out, so groupOneSize
            // can be smaller than the id list.
            val catStringId = context.resources.getIdentifier("category_$groupOneId", "string", context.packageName)
            if (catStringId > 0) {
                categoryList.add(Category(groupOneId, context.getString(catStringId)))
            }
        }
        Collections.sort(categoryList, CategoryNameComparator())
        groupOneSize = categoryList.size
        this.categoryList.addAll(categoryList)

        // The local list is reused for the second group after its contents were copied into the
        // field.
        categoryList.clear()
        val groupTwoIds = DeveloperNameFilter.appIds
        for (groupTwoId in groupTwoIds) {
            val catStringId: Int = context.resources.getIdentifier("category_$groupTwoId", "string", context.packageName)
            if (catStringId > 0) {
                categoryList.add(Category(groupTwoId, context.getString(catStringId)))
            }
        }
        Collections.sort(categoryList, CategoryNameComparator())
        groupTwoSize = categoryList.size
        this.categoryList.addAll(categoryList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val binding = CategoryChipHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
            CategoryHeaderViewHolder(binding)
        } else {
            val binding = FrameChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CategoryChipViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type can have only these 2 values
        if (getItemViewType(position) == TYPE_HEADER) {
            holder as CategoryHeaderViewHolder
            // set header title
            holder.binding.categoryNameView.text =
                if (position == 0) context.getString(R.string.template_category_header, context.getString(R.string.categorygroup_0))
                else context.getString(R.string.template_category_header, context.getString(R.string.categorygroup_1))
            // set active/total
            holder.binding.categoryStatusView.text =
                if (position == 0) {
                    // Hidden ids from 1 up to 199 count against the first group; with 10 shown
                    // categories and 3 such hidden ids the header shows 7 active, over the full
                    // size of the id list.
                    val activeCount = groupOneSize - hiddenCategories.filter { it in 1L.until(200L) }.size
                    context.getString(R.string.template_category_active_count, activeCount, DeveloperNameFilter.gameIds.size)
                } else {
                    val activeCount = groupTwoSize - hiddenCategories.filter { it > 200L }.size
                    context.getString(R.string.template_category_active_count, activeCount, DeveloperNameFilter.appIds.size)
                }
        } else {
            holder as CategoryChipViewHolder
            val category = getCategoryAt(position)
            holder.binding.chip.text = category.name
            holder.binding.chip.isChecked = !hiddenCategories.contains(category.id)
        }
    }

    /**
     * With groupOneSize 5, positions 0 and 6 are headers, and getCategoryAt maps position 3 to
     * categoryList[2] and position 7 to categoryList[5].
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0 || position == groupOneSize + 1) TYPE_HEADER else TYPE_ITEM

    /** @param index 0 based, including headers */
    fun getCategoryAt(index: Int): Category =
        if (index <= groupOneSize) categoryList[index - 1] else categoryList[index - 2]

    /**
     * Two extra rows for the headers, even when a group is empty.
     */
    override fun getItemCount(): Int = categoryList.size + 2

    inner class CategoryChipViewHolder(val binding: FrameChipBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.chip_text_size))
            // Each holder gets its own listener, which reads the holder's current position when
            // the check changes.
            binding.chip.setOnCheckedChangeListener(CategoryCheckListener(this, this@CategoryAdapter))
        }
    }

    inner class CategoryHeaderViewHolder(val binding: CategoryChipHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class Category(var id: Long, var name: String)

    private class CategoryNameComparator : Comparator<Category> {
        /**
         * Plain String comparison, so ordering is case-sensitive and not locale-aware.
         */
        override fun compare(o1: Category, o2: Category): Int = o1.name.compareTo(o2.name)
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 0
    }

}
