/*
 * When the bottom sheet reaches the hidden state, this sets a fragment result under the fragment's
 * result key, carrying the package name and the current watched flag.
 */
package unnamed

import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class HiddenSheetCallback(
  private val fragment: BottomSheetAppDetailFragment
) : BottomSheetBehavior.BottomSheetCallback() {
  override fun onSlide(bottomSheet: View, slideOffset: Float) {
  }

  override fun onStateChanged(
    bottomSheet: View,
    newState: Int
  ) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
      // Without a result key, nothing is sent. watched.value must already be set, because !!
      // throws on null.
      fragment.resultKey?.let { key ->
        fragment.setFragmentResult(
            key,
            bundleOf(
                "packagename" to fragment.packageName,
                "is_watched" to fragment.viewModel.watched.value!!
            )
        )
      }
    }
  }
}
