package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * Fragment-result listener of an activity; kind 15: the app detail sheet of
 * AppDetailOverlayActivity was closed, so the overlay closes too.
 */
class FragmentResultCallback(private val activity: Activity, private val kind: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            else -> activity.finish()
        }
    }
}
