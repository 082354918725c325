/*
 * Binds a currency country row and moves the adapter's single selection when the row is tapped.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class SelectableViewHolder(
  val adapter: CurrencyCountryAdapter,
  val binding: ListitemCurrencyCountryBinding,
  ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    var  selectedId: String? = null

    override fun onClick(v: View?) {
      val position = bindingAdapterPosition
      if (position == RecyclerView.NO_POSITION) return
      if (selectedId == adapter.selectedCode) return

      // Finds the previously selected row, so it is redrawn with payload false before the tapped
      // row gets payload true; if no row matches, previous stays -1.
      val currentList = adapter.currentList
      var previous = -1
      for (k in 0 until currentList.size) {
        if (currentList[k].code == adapter.selectedCode) {
          previous = k; break
        }
      }

      adapter.notifyItemChanged(previous, false)

      val currentSelectedId = adapter.currentList[position].code
      adapter.selectedCode = currentSelectedId
      adapter.notifyItemChanged(position, true)
    }

    init {
      binding.root.setOnClickListener(this)
    }
  }
