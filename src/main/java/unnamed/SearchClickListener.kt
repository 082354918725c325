/*
 * Handles taps on the search screen: action 0 runs a search with the view model's current query,
 * and any other value clears the query field, focuses it and asks for the soft keyboard.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import net.torlatra.appsales.ui.search.SearchActivity

class SearchClickListener(val activity: SearchActivity, val action: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (action) {
      0 -> {
        val viewModel = activity.viewModel
        viewModel.search(viewModel.query)
      }
      else -> {
        activity.binding.searchQuery.setText("")
        activity.binding.searchQuery.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
          .showSoftInput(activity.binding.searchQuery, InputMethodManager.SHOW_IMPLICIT)
      }
    }
  }
}
