/*
 * Builds a two-column RecyclerView of notification category chips with three sections. The general
 * section holds the hot sale and watchlist chips; the game and app sections take their names from
 * string resources. The constructor resolves and sorts both category lists and fixes where the app
 * header sits. getItemCount, getItemViewType and onBindViewHolder all derive positions from the
 * same halved-and-rounded list sizes, so they must change together. Binding reads the shared
 * enabledCategories set to check chips and count headers. The chip holders update that set on
 * toggles and refresh the affected header.
 */
package app.notifications.categories

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryChipHeaderBinding
import app.databinding.ChipPairBinding
import app.filter.DeveloperNameFilter
import kotlin.math.roundToInt
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

/**
 * Keeps the initial state of the two general notifications and the push-enabled category ids
 * together in one id set.
 */
class CategoryChipAdapter(
        private val context: MainActivity,
        isHotDealsEnabled: Boolean,
        isWatchlistEnabled: Boolean,
        _pushEnabledCategories: List<Long>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Pairs a category id with its resolved display label, which rows show and sorting uses.
     */
    private class CategoryItem(var id: Long, var label: String)
    /**
     * Uses plain String.compareTo, so ordering is case-sensitive and by character code, not
     * locale-aware.
     */
    private class LabelComparator : Comparator<CategoryItem> {
        override fun compare(o1: CategoryItem, o2: CategoryItem): Int =
                o1.label.compareTo(o2.label)
    }

    /**
     * Game categories that have a matching string resource, sorted by label; game row r (position
     * 3 + r) shows indices 2r and 2r+1.
     */
    private val gameCategories = ArrayList<CategoryItem>()
    private val appCategories = ArrayList<CategoryItem>()
    /**
     * Ids currently switched on: 0 and 1 for the general chips, 100 to 199 counted as games, 200
     * and above as apps. Being a set, a duplicate id in the constructor list is stored once.
     */
    private val enabledCategories = HashSet<Long>()
    /**
     * Fixed because the general header and its single chip row take positions 0 and 1.
     */
    private val gameHeaderPosition = 2
    /**
     * Assigned once in init, after the game list size is known.
     */
    private val appHeaderPosition: Int

    init {
        // Ids 0 and 1 stand for the hot sale and the watchlist notifications
        if (isHotDealsEnabled) enabledCategories.add(0L)
        if (isWatchlistEnabled) enabledCategories.add(1L)
        enabledCategories.addAll(_pushEnabledCategories)

        // Each id is looked up as a string resource named category_<id>; getIdentifier returns 0
        // when no such resource exists, so ids without a label are left out of the list.
        DeveloperNameFilter.gameIds.forEach { id ->
            val stringId =
                    context.resources.getIdentifier("category_$id", "string", context.packageName)
            if (stringId > 0) {
                val categoryName = context.getString(stringId)
                gameCategories.add(CategoryItem(id, categoryName))
            }
        }
        // Sorting after the loop makes rows follow label order rather than the order of the source
        // ids.
        gameCategories.sortWith(LabelComparator())
        DeveloperNameFilter.appIds.forEach { id ->
            val stringId =
                    context.resources.getIdentifier("category_$id", "string", context.packageName)
            if (stringId > 0) {
                val categoryName = context.getString(stringId)
                appCategories.add(CategoryItem(id, categoryName))
            }
        }
        appCategories.sortWith(LabelComparator())
        // The game section has ceil(size/2) rows because roundToInt rounds .5 up, and *2/2 cancels
        // out. For example, 17 games gives 8.5, rounded to 9 rows at positions 3 to 11, so the app
        // header lands at 12 and, with 32 apps, the item count is 4 + 9 + 16 = 29.
        appHeaderPosition = 3 + (gameCategories.size/2f).roundToInt()*2 / 2
    }

    // We use a list of chips (2 columns) for all the categories
    override fun getItemCount(): Int =
            4 + ((gameCategories.size/2f).roundToInt()*2 + (appCategories.size/2f).roundToInt()*2) / 2

    /**
     * View type 1 (TYPE_HEADER) gets the header layout; every other type gets a row holding two
     * chips.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Inf the header (general, games, apps etc.)
            1 -> {
                val binding = CategoryChipHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent)
                HeaderViewHolder(binding)
            }
            // Inf a row of chips
            else -> {
                val binding = ChipPairBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
                ChipPairViewHolder(binding)
            }
        }
    }

    /**
     * Positions map as: 0 general header, 1 general chip row, 2 games header, 3 up to
     * appHeaderPosition - 1 game rows, appHeaderPosition the apps header, and the rest app rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Bind the header
            TYPE_HEADER -> {
                holder as HeaderViewHolder
                when (position) {
                    // General header at the first position
                    0 -> {
                        holder.binding.categoryNameView.setText(
                                R.string.dialog_notifications_grouping_general)
                        // Counts which of the two general ids are in the set, shown against a
                        // total of 2.
                        val enabledOptions = 0 +
                                (if (enabledCategories.contains(0L))
                                    1 else 0) +
                                (if (enabledCategories.contains(1L))
                                    1 else 0)
                        holder.binding.categoryStatusView.text = context.getString(
                                R.string.template_category_active_count,
                                enabledOptions, 2)
                    }
                    // Games header
                    gameHeaderPosition -> {
                        holder.binding.categoryNameView.text = context.getString(
                            R.string.template_category_header,
                            context.getString(R.string.categorygroup_0))
                        // Counts enabled ids in 100 until 200; the total shown is the constant 17.
                        val enabledOptions =
                                enabledCategories.count { it in 100 until 200 }
                        holder.binding.categoryStatusView.text = context.getString(
                                R.string.template_category_active_count,
                                enabledOptions, 17)
                    }
                    // Apps header
                    else -> {
                        // Any header position other than 0 and 2 reaches here, which by
                        // getItemViewType can only be appHeaderPosition.
                        holder.binding.categoryNameView.text = context.getString(
                            R.string.template_category_header,
                            context.getString(R.string.categorygroup_1))
                        // Counts ids of 200 and above against a fixed total of 32.
                        val enabledOptions =
                                enabledCategories.count { it >= 200 }
                        holder.binding.categoryStatusView.text = context.getString(
                                R.string.template_category_active_count,
                                enabledOptions, 32)
                    }
                }
            }
            // Bind a row of chips
            else -> {
                // Fetch the data for this row
                holder as ChipPairViewHolder
                val firstCategory: CategoryItem?
                // General
                if (position == 1) {
                    // The general row uses the fixed ids 0 and 1 rather than list entries.
                    holder.leftCategoryId = 0L
                    holder.rightCategoryId = 1L
                    holder.binding.firstChip.setText(R.string.dialog_notifications_hot_sale)
                    holder.binding.firstChip.isChecked =
                            enabledCategories.contains(0L)
                    holder.binding.firstChip.visibility = View.VISIBLE

                    holder.binding.secondChip.setText(R.string.dialog_notifications_watchlist_notification)
                    holder.binding.secondChip.isChecked =
                            enabledCategories.contains(1L)
                    holder.binding.secondChip.visibility = View.VISIBLE
                }
                // Games and apps
                else {
                    // A row counts as a game row while position - 3 is at most the game row count.
                    // Position appHeaderPosition also passes that test, but it is a header and
                    // never arrives here.
                    val secondCategory: CategoryItem?
                    // Games
                    if (position - 3 <= (gameCategories.size/2f).roundToInt()*2 / 2) {
                        // Each row shows two consecutive entries. For example, position 11 with 17
                        // games gives index 16; index 17 is out of range, so the right chip stays
                        // empty.
                        val firstPosition = 2 * (position - 3)
                        firstCategory = gameCategories[firstPosition]
                        secondCategory = if (firstPosition + 1 < gameCategories.size)
                            gameCategories[firstPosition + 1] else null
                    }
                    // Apps
                    else {
                        // Subtracts the general rows, the games header, the game rows and the apps
                        // header. With 9 game rows, position 13 gives index 0 and position 14
                        // gives index 2.
                        val firstPosition =
                                2 * (position - 3 - (gameCategories.size/2f).roundToInt()*2 / 2 - 1)
                        firstCategory = appCategories[firstPosition]
                        secondCategory = if (firstPosition + 1 < appCategories.size)
                            appCategories[firstPosition + 1] else null
                    }
                    // Setup the chips
                    holder.leftCategoryId = firstCategory.id
                    holder.binding.firstChip.setText(firstCategory.label)
                    holder.binding.firstChip.isChecked = enabledCategories.contains(firstCategory.id)
                    // An odd-sized list leaves its last row with only a left entry.
                    if (secondCategory != null) {
                        holder.rightCategoryId = secondCategory!!.id
                        holder.binding.secondChip.visibility = View.VISIBLE
                        holder.binding.secondChip.setText(secondCategory!!.label)
                        holder.binding.secondChip.isChecked =
                                enabledCategories.contains(secondCategory.id)
                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the left
                        // chip stays in its column.
                        holder.binding.secondChip.visibility = View.INVISIBLE
                        // -1 marks that this row has no right category.
                        holder.rightCategoryId = -1
                    }
                }
            }
        }
    }

    /**
     * Inner so it can read context and enabledCategories and call notifyItemChanged on the
     * adapter.
     */
    inner class ChipPairViewHolder(val binding: ChipPairBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Ids shown by this row's chips, rewritten on every bind because holders are reused for
         * other rows.
         */
        var leftCategoryId: Long = 0
        var rightCategoryId: Long = 0
        init {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX.
            binding.firstChip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chip_text_size_small))
            binding.secondChip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chip_text_size_small))
            // Listeners are attached once per holder, not per bind. Each receives this holder, and
            // with LEFT or RIGHT (both 0) each takes its toggle branch.
            binding.firstChip.setOnCheckedChangeListener(CategoryCheckListener(
                CategoryCheckListener.LEFT,
                this
            ))
            binding.secondChip.setOnCheckedChangeListener(FilterCheckListener(
                FilterCheckListener.RIGHT,
                this
            ))
        }
        /**
         * Updates the shared set only when membership actually changes, so a state that is merely
         * restated causes no header refresh.
         */
        fun toggleCategory(isEnabled: Boolean, categoryId: Long) {
            var changed = false
            if (isEnabled) {
                if (!enabledCategories.contains(categoryId)) {
                    enabledCategories.add(categoryId)
                    changed = true
                }
            } else {
                if (enabledCategories.contains(categoryId)) {
                    enabledCategories.remove(categoryId)
                    changed = true
                }
            }
            if (changed) {
                // Picks the header whose count covers this id: 150 maps to position 2 and 250 to
                // appHeaderPosition. Ids 0, 1 and any other id below 100 map to the general header
                // at 0.
                val header = when (categoryId) {
                    /** Check if it's a games filter **/
                    in 100 until 200 -> gameHeaderPosition
                    /** Check if it's an apps filter **/
                    in 200..Long.MAX_VALUE -> appHeaderPosition
                    /** Else it must be a general filter **/
                    else -> 0
                }
                // Rebinds just that header so its active count reflects the new set.
                notifyItemChanged(header)
            }
        }
    }

    inner class HeaderViewHolder(val binding: CategoryChipHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Must match the 1 checked in onCreateViewHolder; chip rows use type 0.
         */
        private const val TYPE_HEADER = 1
    }

    /**
     * Only the three header positions return TYPE_HEADER; every other position is a chip row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            gameHeaderPosition -> TYPE_HEADER
            appHeaderPosition -> TYPE_HEADER
            else -> 0
        }
    }
}
