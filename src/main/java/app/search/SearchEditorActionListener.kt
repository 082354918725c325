/*
 * Runs a search when the keyboard's search action fires: it passes the field's text to the view
 * model, hides the soft keyboard from the focused view and clears the field's focus.
 */
package app.search

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import net.torlatra.appsales.ui.search.SearchActivity

class SearchEditorActionListener(private val activity: SearchActivity) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val searchString = textView!!.text.toString()
                activity.viewModel.search(searchString)

                // Hide keyboard on search action
                val view = activity.currentFocus
                if (view != null) {
                    val inputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        view.windowToken,
                        0
                    )
                }
                textView.clearFocus()
            }
        }
        // Returns true for every action code, search or not, so the listener reports each editor
        // action as handled.
        return true
    }
}
