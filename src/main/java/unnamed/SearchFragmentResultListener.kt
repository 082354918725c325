package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import net.torlatra.appsales.ui.search.SearchActivity

/**
 * Fragment-result listener of the search screen; kind 11: the app detail sheet was closed with
 * {packagename, is_watched}, so the row of that app shows the watch state the sheet ended with.
 */
class SearchFragmentResultListener(private val activity: SearchActivity, private val kind: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            else -> {
                val packageName = result.getString("packagename") ?: return
                activity.viewModel.updateWatchListStatus(packageName, result.getBoolean("is_watched"))
            }
        }
    }
}
